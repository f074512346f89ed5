/*
 * Holds one equipment record whose status string also serves as the enabled/disabled flag that the
 * members below read and write.
 */
package com.cynelia.gsp.data.response

import android.text.TextUtils

data class EquipmentResponse(
    var id: String,
    var name: String,
    var source: String,
    var serialNumber: String,
    var status: String,
    var typeName: String
) {

    companion object {
        // 启用
        private const val ENABLED = "ENABLED"

        // 禁用
        private const val DISABLED = "DISABLED"
    }

    /**
     * True only for an exact DISABLED match; any other or unknown status reads as not forbidden.
     */
    val isForbidden: Boolean
        get() = TextUtils.equals(status,DISABLED)

    fun setStatus(isForbidden:Boolean) {
        status = if(isForbidden) DISABLED else ENABLED
    }
}
