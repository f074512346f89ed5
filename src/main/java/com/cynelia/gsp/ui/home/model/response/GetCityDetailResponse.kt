/*
 * Plain holder for station details; every field is mutable and non-null, with a Long id.
 */
package com.cynelia.gsp.ui.home.model.response

data class GetCityDetailResponse(
    var address: String,
    var belongArea: String,
    var constructDepartment: String,
    var id: Long,
    var stationCode: String,
    var stationName: String,
    var cityCode: String
)
