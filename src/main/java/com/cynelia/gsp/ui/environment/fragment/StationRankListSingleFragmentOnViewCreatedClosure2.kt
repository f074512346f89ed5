/*
 * Subclassing Gson's TypeToken keeps List<GetCompareStationListPollutantRequest> at runtime, so
 * Gson can deserialize that generic list type.
 */
package com.cynelia.gsp.ui.environment.fragment

import com.cynelia.gsp.ui.environment.model.request.GetCompareStationListPollutantRequest
import com.google.gson.reflect.TypeToken

class StationRankListSingleFragmentOnViewCreatedClosure2 internal constructor() : TypeToken<List<GetCompareStationListPollutantRequest>>()
