/*
 * Names the record to delete by its id, source and pubtime, all non-null strings.
 */
package com.cynelia.gsp.data.request

data class DeleteDataRequest(
    var id: String,
    var source: String,
    var pubtime: String
)
