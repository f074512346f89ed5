/*
 * Gathers a sign-in record (reason, status, location and attachments) into one mutable SignModel,
 * then on reportEvent uploads each attached picture and posts the record along with the uploaded
 * file list. The setters setLocation, setStatus and setAttachment need to run before reportEvent,
 * because doSign reads signData only when it sends. Success fires resultLiveData, and failure
 * shows a toast through uiChange.
 */
package com.cynelia.gsp.ui.sign.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.data.request.UploadFileRequest
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.SignAPI
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.utils.toJson
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.checkEmpty
import com.cynelia.library.ext.requestSuspend
import com.cynelia.library.state.SingleLiveEvent
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocation
import com.luck.picture.lib.entity.LocalMedia

import java.text.SimpleDateFormat

import kotlinx.coroutines.launch

class SignInViewModel(private val api: SignAPI, private val fileAPI: UploadFileAPI) : BaseViewModel() {

    /**
     * Status defaults to "NORMAL"; the location fields stay as empty strings if setLocation is
     * never called or only receives null.
     */
    private val signData: SignModel = SignModel("", "", "NORMAL", "", "", null)

    /**
     * Carries no value; observers learn only that the sign request succeeded.
     */
    val resultLiveData = SingleLiveEvent<Void>()

    companion object {

        fun instance(fragment: Fragment, api: SignAPI, fileAPI: UploadFileAPI): SignInViewModel {
            return ViewModelProvider(fragment, SignInViewModelFactory(api, fileAPI)).get(SignInViewModel::class.java)
        }

    }

    fun reportEvent(reason: String) {
        signData.reason = reason
        // Upload and sign run in order inside one coroutine, so the sign request waits until every
        // upload has finished.
        viewModelScope.launch {
            //上传文件
            val d = uploadFile()
            //上报数据
            doSign(d)
        }
    }

    private suspend fun uploadFile(): List<Pic>? {
        val files: MutableList<Pic> = mutableListOf()
        // With no attachments this returns null, which makes doSign leave out attachmentList.
        if(signData.picList.isNullOrEmpty()){
            return null
        }
        // Uploads run one after another, and a failed upload is dropped without notice, so the
        // returned list can be shorter than picList.
        signData.picList?.forEach { d ->
            requestSuspend({
                // Uses the compressed file when a compressed path is set, otherwise the original
                // path.
                val uri = if (d.compressPath.checkEmpty()) d.path else d.compressPath
                val request = UploadFileRequest(uri)
                val body = request.getAllFileBody(d.mimeType)
                fileAPI.uploadSingleFile("sign",body)
            },{ r ->
                files.add(Pic(d.fileName,r))
            },{
            })
        }
        return files
    }

    private suspend fun doSign(d: List<Pic>?) {
        val data = JSONObject()
        // Minute precision, formatted in the device's default locale and time zone.
        data["createTime"] = SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()).toString()
        data["userId"] = TempInfo.userId.toString()
        data["reason"] = signData.reason
        data["status"] = signData.status
        data["address"] = signData.location
        data["longitude"] = signData.lng
        data["latitude"] = signData.lat
        if(!d.isNullOrEmpty()) {
            // Round-trips the Pic list through JSON so that fastjson stores it as a JSONArray of
            // objects.
            data["attachmentList"] = JSONArray.parseArray(d.toJson())
        }
        requestSuspend({
            api.sign(RequestBodyBuilder.build(data.toString()))
        },{
            resultLiveData.call()
        },{
            uiChange.toast.value = "签到失败"
        },true)
    }

    fun setLocation(l: AMapLocation?) {
        l?.let { l ->
            signData.lat = l.latitude.toString()
            signData.lng = l.longitude.toString()
            signData.location = l.address
        }
    }

    fun setStatus(s: String) {
        signData.status = s
    }

    fun setAttachment(d: List<LocalMedia>) {
        signData.picList = d
    }

    class SignInViewModelFactory(private val api: SignAPI, private val fileAPI: UploadFileAPI): ViewModelProvider.Factory {
        /**
         * Builds a SignInViewModel whatever modelClass is asked for; the unchecked cast depends on
         * callers requesting that class.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SignInViewModel(api,fileAPI) as T
        }

    }

}
