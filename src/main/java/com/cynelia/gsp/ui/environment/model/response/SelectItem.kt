/*
 * Holds a warning screen's code, name and count; the selection flag sits in the class body, so
 * data-class equality and copy ignore it.
 */
package com.cynelia.gsp.ui.environment.model.response

data class SelectItem(
    var totalCount:Int,
    var warnScreenCode: String,
    var warnScreenName: String) {

    @set:JvmName("setSelect")
    var isSelected:Boolean = false
}
