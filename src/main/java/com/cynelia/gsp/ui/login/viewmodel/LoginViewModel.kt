/*
 * Runs login against LoginAPI and publishes results through one-shot live events. doLogin posts
 * the credentials as a JSON body, then on success stores the operator id and grid in the shared
 * TempInfo and caches the push switch. It then fires the user-info and micro-station-type
 * requests, which also write TempInfo. Login errors show a toast, and errors from the other
 * requests are dropped.
 */
package com.cynelia.gsp.ui.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.LoginData
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.LoginAPI
import com.cynelia.gsp.utils.ACache
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.cynelia.library.state.SingleLiveEvent
import com.alibaba.fastjson.JSONObject

class LoginViewModel(private val api: LoginAPI) : BaseViewModel() {

    var stateLiveData: SingleLiveEvent<Void> = SingleLiveEvent()

    var infoLiveData: SingleLiveEvent<LoginData> = SingleLiveEvent()

    var detailLiveData: SingleLiveEvent<LoginData> = SingleLiveEvent()

    fun doLogin(userName: String, pwd: String, deviceToken: String) {
        val jsonObj = JSONObject().apply {
            this["loginName"] = userName
            this["loginPassword"] = pwd
            this["deviceToken"] = deviceToken
        }
        val body = RequestBodyBuilder.build(jsonObj.toString())

        request(
            { api.httpLogin(body) },
            {
                TempInfo.userId = it.operatorId
                TempInfo.belongGrid = it.belongGrid
                // The key embeds the user id set just above, so the switch is stored per user, and
                // this line must stay after that assignment.
                ACache.get(GSPApplication.applicationCtx).put("${TempInfo.userId}_post_on_off", it.msgPushSwitch)
                // These follow-up requests are only issued after a successful login.
                requestInfo()
                requestMicroStationType()
            },
            { uiChange.toast.value = it.errorMsg },
            true
        )
    }

    private fun requestInfo() {

        request(
            { api.requestInfo() },
            {
                // A missing area falls back to the configured city code and a missing level to 2.
                // This runs before infoLiveData fires, so observers see the area already set.
                TempInfo.setUserBelongAreaInfo(
                    it.belongArea ?: AreaConfigure.cityCode,
                    it.belongAreaLevel ?: 2
                )
                infoLiveData.value = it

            },
            {

            },
            false
        )
    }

    private fun requestMicroStationType() {
        request(
            { api.getMicroStationTypeList() },
            {
                TempInfo.microStationTypeModels = it
            },
            {

            },
            false
        )
    }

    /**
     * Loads one user's detail by id into detailLiveData, and on failure observers receive nothing.
     */
    fun reqquestUserDetail(id:String) {
        request(
            { api.requestInfo(id) },
            {
                detailLiveData.value = it
            },
            {

            },
            false
        )
    }

    /**
     * 简单的Factory
     * */
    class LoginViewModelFactory(private val api: LoginAPI) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a LoginViewModel with the injected api.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LoginViewModel(api) as T
        }

    }

}
