/*
 * Carries a single nullable station code for a pollutant trend request.
 */
package com.cynelia.gsp.ui.environment.model.request

data class GetPollutantTrendRequest (var stationCode:String?)
