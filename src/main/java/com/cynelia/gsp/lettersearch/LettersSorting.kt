/*
 * Comparator for LettersModel lists, usable with sortedWith or Collections.sort.
 */
package com.cynelia.gsp.lettersearch

import java.util.Comparator

/**
 * 按索引字母排序，"#" 排在最后；字母相同时按拼音排序
 */
class LettersSorting : Comparator<LettersModel> {
    override fun compare(o1: LettersModel, o2: LettersModel): Int {
        if (o1.letter == o2.letter) {
            return o1.pinyin.compareTo(o2.pinyin)
        }
        // When the letters differ and one of them is "#", that entry goes last, e.g. "#" against
        // "b" gives 1.
        if (o1.letter == "#") {
            return 1
        }
        if (o2.letter == "#") {
            return -1
        }
        return o1.letter.compareTo(o2.letter)
    }
}
