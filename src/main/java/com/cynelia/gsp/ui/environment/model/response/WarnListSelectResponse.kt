/*
 * Carries one heading's code and name together with its selectable items.
 */
package com.cynelia.gsp.ui.environment.model.response

data class WarnListSelectResponse(
    var broadHeadingCode: String,//目录ID
    var broadHeadingName: String,//目录名称
    var warnScreenVOList: List<SelectItem>,//关键字词条
)
