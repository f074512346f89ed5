/*
 * Mutable contact entry; letter and pinyin start empty and phone may be null.
 */
package com.cynelia.gsp.lettersearch

/**
 * 通讯录联系人：姓名、电话、索引字母、拼音（首字母）
 */
class LettersModel {
    var name: String = ""
    var phone: String? = null
    var letter: String = ""
    var pinyin: String = ""
}
