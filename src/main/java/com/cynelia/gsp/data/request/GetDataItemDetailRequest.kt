/*
 * Three mutable strings; pubtime is stored as given and is never parsed or checked.
 */
package com.cynelia.gsp.data.request

data class GetDataItemDetailRequest(
    var id: String,
    var source: String,
    var pubtime: String

)
