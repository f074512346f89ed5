/*
 * Fetches achievement data for a month, a quarter and a year by sending one request per period
 * through the shared request helper. Each result is published on a single live event, keyed by the
 * period type and its start time. The companion builds the view model through its factory, so it
 * is scoped to the given fragment.
 */
package com.cynelia.gsp.ui.personal.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.AchievementData
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.AchievementAPI
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.cynelia.library.state.SingleLiveEvent
import com.alibaba.fastjson.JSONObject

class AchievementViewModel(
    private val api: AchievementAPI
) : BaseViewModel() {
    /**
     * Each value is a one-entry map whose key is itself a one-entry map from type to time, e.g.
     * {{"QUARTER" to quarter} to data}.
     */
    var _requestLiveData = SingleLiveEvent<Map<Map<String, String>, AchievementData>>()

    /**
     * Sends three separate requests, for MONTH, QUARTER and YEAR. Each success sets the live event
     * again, so observers must tell the results apart by the key.
     */
    fun firstRequest(month: String, quarter: String, year: String) {
        request(month, "MONTH")
        request(quarter, "QUARTER")
        request(year, "YEAR")
    }

    fun request(time: String, type: String) {
        val json = JSONObject().apply {
            put("startTime", time)
            put("operatorId", TempInfo.userId)
            put("type", type)
        }
        val requestBody = RequestBodyBuilder.build(json.toString())
        request(
            {
                api.getAchievement(requestBody)
            }, {
                _requestLiveData.setValue(mapOf(Pair(mapOf(Pair(type, time)), it)))
            }, {}, true
        )
    }

    class AchievementViewModelFactory(private val api: AchievementAPI) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns an AchievementViewModel, hence the unchecked
            // cast.
            return AchievementViewModel(api) as T
        }
    }

    companion object {
        fun instance(fragment: Fragment, api: AchievementAPI): AchievementViewModel {
            return ViewModelProvider(
                fragment,
                AchievementViewModelFactory(api)
            )[AchievementViewModel::class.java]
        }
    }
}
