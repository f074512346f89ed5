/*
 * Holds one listed entry's descriptive fields as strings; setStatus writes one of two fixed status
 * values, which isForbidden then reads back.
 */
package com.cynelia.gsp.data.response

import android.text.TextUtils

data class PollutantListBean(
    var corporationPhone: String,
    var enterpriseScale: String,
    var epPeople: String,
    var id: String,
    var industryCategory: String,
    var name: String,
    var sewageType: String,
    var supervisionLevel: String,
    var type: String,
    var status: String,
    var address: String
) {
    /**
     * True only when status exactly equals DISABLED; ENABLED or any other string counts as not
     * forbidden.
     */
    val isForbidden: Boolean
        get() = TextUtils.equals(status, DISABLED)

    fun setStatus(isForbidden: Boolean) {
        status = if (isForbidden) DISABLED else ENABLED
    }

    companion object {
        private const val ENABLED = "ENABLED"
        private const val DISABLED = "DISABLED"
    }
}
