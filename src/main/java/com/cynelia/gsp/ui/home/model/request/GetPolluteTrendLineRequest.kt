/*
 * Request model holding one mutable area code string.
 */
package com.cynelia.gsp.ui.home.model.request

class GetPolluteTrendLineRequest(var areaCode: String
)
