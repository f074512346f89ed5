/*
 * Step is one immutable progress entry; every field defaults to null, so any subset can be given.
 */
package com.cynelia.gsp.data

/**
 * 协调详情的处理进度
 */
class CoordinationDetail {
    data class Step(
        val status: String? = null,
        val personal: String? = null,
        val createTime: String? = null,
        val processDescription: String? = null,
        val resources: List<Pic>? = null
    )
}
