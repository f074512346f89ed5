/*
 * Maps text to pinyin initials for the contact index and search. initialOf handles one character,
 * and convert and convertAll differ only in what they write when it finds no initial.
 * getFirstPosition finds where a letter's block starts in a list.
 */
@file:JvmName("Pinyin")

package com.cynelia.gsp.lettersearch

import java.nio.charset.Charset

/*
 * 汉字的拼音首字母：GB2312 一级汉字按拼音排序，由各声母首字的区位码边界即可得出首字母
 * （二级汉字按部首排序，无法得出，记为 "#"）。
 */
private val GB2312 = Charset.forName("GB2312")

// 每个首字母第一个汉字的 GB2312 编码（啊 芭 擦 搭 蛾 发 噶 哈 击 喀 垃 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝），以一级汉字末尾为界
private val BOUNDARIES = intArrayOf(
    0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
    0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA
)
/**
 * Twenty-three initials against twenty-four boundaries, so BOUNDARIES[i + 1] is always in range;
 * i, u and v never occur.
 */
private const val INITIALS = "abcdefghjklmnopqrstwxyz"

/**
 * 一个字符的首字母：汉字取拼音首字母，英文字母取其小写，其他字符为 null
 */
private fun initialOf(c: Char): Char? {
    if (c in 'a'..'z' || c in 'A'..'Z') {
        return c.lowercaseChar()
    }
    if (c !in '\u4e00'..'\u9fa5') {
        return null
    }
    val bytes = c.toString().toByteArray(GB2312)
    // Anything not encoded as exactly two bytes gets no initial.
    if (bytes.size != 2) {
        return null
    }
    // Masks each signed byte to 0..255 before combining, so a byte of -1 counts as 255.
    val code = (bytes[0].toInt() and 0xff) * 256 + (bytes[1].toInt() and 0xff)
    for (i in INITIALS.indices) {
        if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
            return INITIALS[i]
        }
    }
    return null
}

/**
 * 各字的拼音首字母（小写），无首字母的字符记为 "#"
 */
fun convert(str: String?): String? {
    if (str == null) {
        return null
    }
    val builder = StringBuilder()
    for (c in str) {
        // convert("A1") gives "a#", while convertAll below gives "a1".
        builder.append(initialOf(c) ?: '#')
    }
    return builder.toString()
}

/**
 * 用于搜索的拼音串：汉字换为拼音首字母，其他字符保留（小写）
 */
fun convertAll(str: String?): String {
    if (str == null) {
        return ""
    }
    val builder = StringBuilder()
    for (c in str) {
        builder.append(initialOf(c) ?: c.lowercaseChar())
    }
    return builder.toString()
}

/**
 * 列表中第一个索引字母为 letter 的位置，没有时为 -1
 */
fun getFirstPosition(list: List<LettersModel>, letter: Char): Int {
    for (i in list.indices) {
        if (list[i].letter.isNotEmpty() && list[i].letter[0] == letter) {
            return i
        }
    }
    return -1
}
