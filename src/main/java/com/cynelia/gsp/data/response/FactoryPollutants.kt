/*
 * Pairs a pollutant id with its name; either may be null.
 */
package com.cynelia.gsp.data.response

data class FactoryPollutants(
    var id: String?,
    var name: String?
)
