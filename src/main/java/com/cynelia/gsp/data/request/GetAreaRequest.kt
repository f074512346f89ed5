/*
 * Groups four mutable strings as one value with generated equals, hashCode and toString.
 */
package com.cynelia.gsp.data.request

data class GetAreaRequest(
    var areaName: String,
    var areaCode: String,
    var province: String,
    var type: String

)
