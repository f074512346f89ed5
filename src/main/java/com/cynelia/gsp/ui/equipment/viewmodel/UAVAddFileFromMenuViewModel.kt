/*
 * ViewModel behind the screen for adding UAV files: it loads equipment names, the task start times
 * for a chosen serial number and a task's file list, uploads single files, and saves the collected
 * files against an id. Every call goes through the `request` helper, and each success is posted to
 * its own LiveData. Load failures become toasts, while upload and save failures go to
 * `mLoadViewState`. `mLoadViewState` is shared by `uploadFile` and `saveAllData`.
 */
package com.cynelia.gsp.ui.equipment.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cynelia.gsp.data.PollutantFileModel
import com.cynelia.gsp.data.request.UploadFileRequest
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.model.UAVCommonModel
import com.cynelia.gsp.ui.equipment.model.request.AddUAVFileModel
import com.cynelia.gsp.ui.equipment.model.request.AddUAVFileRequest
import com.cynelia.gsp.ui.equipment.model.response.GetUAVTaskFileResponse
import com.cynelia.gsp.utils.FileUtil
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.cynelia.library.network.AppException
import com.luck.picture.lib.config.PictureMimeType

class UAVAddFileFromMenuViewModel(
    private val equipmentManagerAPI: EquipmentManagerAPI,
    private val uploadFileAPI: UploadFileAPI,
) : BaseViewModel() {

    /**
     * Loading state shared by the upload and save flows. It is set to loading when an upload
     * starts, and set back with an error message, or with none when a save succeeds.
     */
    val mLoadViewState by lazy {
        LoadingViewState.initial()
    }
    val mAllUAVEquipNameListLiveData = MutableLiveData<List<UAVCommonModel>>()
    val mAllUAVTaskStartTimeListLiveData = MutableLiveData<List<UAVCommonModel>>()
    val mUploadFileResult = MutableLiveData<AddUAVFileModel>()
    val mUAVListDataLiveData = MutableLiveData<GetUAVTaskFileResponse>()

    /**
     * Failures here only show a toast and leave `mLoadViewState` as it is.
     */
    fun getAllEquipmentNameList() {
        request({
            equipmentManagerAPI.getAllUAVNameList()
        }, {
            mAllUAVEquipNameListLiveData.postValue(it)
        }, {
            uiChange.toast.postValue(it.errorMsg)
        }, true)
    }

    /**
     * Start times are fetched per serial number, and each new call posts a fresh list.
     */
    fun getAllUAVTaskStartTimeList(serialNumber: String) {
        request({
            equipmentManagerAPI.getAllUAVTaskStartTimeList(serialNumber)
        }, {
            mAllUAVTaskStartTimeListLiveData.postValue(it)
        }, {
            uiChange.toast.postValue(it.errorMsg)
        }, true)
    }

    fun getUAVFileList(id: String) {
        request({
            equipmentManagerAPI.getUAVFileListData(id)
        }, {
            mUAVListDataLiveData.postValue(it)
        }, {
            uiChange.toast.postValue(it.errorMsg)
        }, true)
    }

    /**
     * The loading flag is set inside the request block, so it is raised right before the upload
     * runs. The posted result pairs the local `path` with the server response, so the caller can
     * tell which file finished.
     */
    fun uploadFile(isShowLoading: Boolean, path: String, type: String) {
        request({
            if (isShowLoading) {
                mLoadViewState.setLoadingThrowable(true, null)
            }
            val request = UploadFileRequest(path)
            val body = request.getAllFileBody(type)
            uploadFileAPI.uploadSingleFile("uav", body)
        }, {
            mUploadFileResult.postValue(AddUAVFileModel(path, it))
        }, {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false, "")
    }

    /**
     * Files are sorted by MIME type. For example, one "image/jpeg" file and one "video/mp4" file
     * give one entry in each list. Any type that is not an image goes to the video list, and a
     * null `url` is sent as an empty string.
     */
    fun saveAllData(id: String, fileModels: List<PollutantFileModel>) {
        request({
            val picList = mutableListOf<AddUAVFileModel>()
            val videoList = mutableListOf<AddUAVFileModel>()
            fileModels.forEach {
                if (PictureMimeType.eqImage(it.mimeType)) {
                    picList.add(
                        AddUAVFileModel(
                            FileUtil.getFileNameByPath(it.localPath), it.url
                                ?: ""
                        )
                    )
                } else {
                    videoList.add(
                        AddUAVFileModel(
                            FileUtil.getFileNameByPath(it.localPath), it.url
                                ?: ""
                        )
                    )
                }
            }
            equipmentManagerAPI.addUAVFileData(AddUAVFileRequest(id, picList, videoList))
        }, {
            // Clearing loading with a null message marks the save as finished without an error.
            mLoadViewState.setLoadingThrowable(false, null)
        }, {
            mLoadViewState.setLoadingThrowable(false, it.errorMsg)
        }, false)
    }
}
