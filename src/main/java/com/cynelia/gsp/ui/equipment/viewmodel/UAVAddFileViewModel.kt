/*
 * Uploads files for a UAV record one at a time, then saves the whole set against the record's id.
 * uploadFile sends a single local file under the "uav" category and posts the local path, paired
 * with the upload result, to mUploadFileResult. saveAllData later takes the collected files, sorts
 * them by MIME type and submits them in one call. Both methods report failures through
 * mLoadViewState.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cynelia.gsp.data.PollutantFileModel
import com.cynelia.gsp.data.request.UploadFileRequest
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.request.AddUAVFileModel
import com.cynelia.gsp.ui.equipment.model.request.AddUAVFileRequest
import com.cynelia.gsp.utils.FileUtil
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.luck.picture.lib.config.PictureMimeType

class UAVAddFileViewModel(private val equipmentManagerAPI: EquipmentManagerAPI,private val uploadFileAPI: UploadFileAPI) : BaseViewModel(){

    val mLoadViewState by lazy { LoadingViewState.initial() }

    val mUploadFileResult = MutableLiveData<AddUAVFileModel>()

    fun uploadFile(isShowLoading: Boolean, path: String, type: String){
        request({
            if (isShowLoading) {
                // Loading is raised inside the request block, so it is shown only when that block
                // runs.
                mLoadViewState.setLoadingThrowable(true, null)
            }
            val requestFile = UploadFileRequest(path).getAllFileBody(type)
            uploadFileAPI.uploadSingleFile("uav",requestFile)
        }, {
            // The local path is paired with the upload result so the caller can tell which picked
            // file each result belongs to.
            mUploadFileResult.postValue(AddUAVFileModel(path,it))
        }, {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false, "")
    }

    fun saveAllData(id: String,fileModels: MutableList<PollutantFileModel>){
        request({
            // images go into the first list, all other files into the second
            val photoList = ArrayList<AddUAVFileModel>()
            val videoList = ArrayList<AddUAVFileModel>()
            fileModels.forEach {
                if (PictureMimeType.eqImage(it.mimeType)) {
                    // The name is taken from the local path, not the url, and a null url is sent
                    // as an empty string.
                    photoList.add(AddUAVFileModel(FileUtil.getFileNameByPath(it.localPath), it.url?:""))
                } else {
                    videoList.add(AddUAVFileModel(FileUtil.getFileNameByPath(it.localPath), it.url?:""))
                }
            }
            // Both lists go out in one request, so nothing is saved until every file has been
            // sorted.
            equipmentManagerAPI.addUAVFileData(AddUAVFileRequest(id,photoList,videoList))
        }, {
            mLoadViewState.setLoadingThrowable(false, null)
        }, {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }
}
