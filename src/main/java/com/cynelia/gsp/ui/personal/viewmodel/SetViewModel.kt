/*
 * Sends an enabled or disabled status for the current user through the login API's pushOnOff call
 * and signals success through a single live event that carries no value. The companion gets a
 * fragment-scoped instance through its factory.
 */
package com.cynelia.gsp.ui.personal.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.LoginAPI
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.cynelia.library.state.SingleLiveEvent
import com.alibaba.fastjson.JSONObject

class SetViewModel(
    private val api: LoginAPI
) : BaseViewModel() {

    var stateLiveData = SingleLiveEvent<Void>()

    /**
     * A checked switch maps to "ENABLED" and an unchecked one to "DISABLED". The operator id is
     * read from TempInfo when the JSON is built, before the request block runs.
     */
    fun changeStatus(isChecked: Boolean) {
        val json = JSONObject().apply {
            put("status", if (isChecked) "ENABLED" else "DISABLED")
            put("operatorId", TempInfo.userId)
        }
        request({
            val requestBody = RequestBodyBuilder.build(json.toString())
            api.pushOnOff(requestBody)
        }, {
            // Fires the event with no value, so observers only learn that the call succeeded.
            stateLiveData.call()
        }, {}, true)
    }

    class SetViewModelFactory(private val api: LoginAPI) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SetViewModel(api) as T
        }
    }

    companion object {
        fun instance(fragment: Fragment, api: LoginAPI): SetViewModel {
            return ViewModelProvider(
                fragment,
                SetViewModelFactory(api)
            )[SetViewModel::class.java]
        }
    }
}
