/*
 * Holds an id and source with page and limit integers, all mutable and unchecked.
 */
package com.cynelia.gsp.data.request

data class GetDataDetailRequest(
    var id: String,
    var source: String,
    var page: Int,
    var limit: Int
)
