/*
 * Groups an area name with its pollutant items, which may be null.
 */
package com.cynelia.gsp.data

data class Pollutant(
    var areaName: String,
    var pollutions: List<Item>?
)
