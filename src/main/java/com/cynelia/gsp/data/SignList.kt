/*
 * Holds one page of sign records with paging counts and a nullable list.
 */
package com.cynelia.gsp.data

data class SignList(
    var pageNum: Int,
    var pageSize: Int,
    var total: Int,
    var list: ArrayList<SignItem>?,
)
