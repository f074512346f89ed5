/*
 * Carries one pollutant source to add, including its position as lat and lng strings.
 */
package com.cynelia.gsp.data.request

/**
 * Of the fifteen fields, only corporationPhone, attachmentList and id may be null.
 */
data class AddPollutantRequest(
    var address: String,
    var name: String,
    var type: String,
    var industryCategory: String,
    var enterpriseScale: String,
    var supervisionLevel: String,
    var belongArea: String,
    var gridCode: String,
    var sewageType: String,
    var epPeople: String,
    var corporationPhone: String?,
    var attachmentList: List<EnterprisePlane>?,
    var id: String?,
    var lat: String,
    var lng: String
)
