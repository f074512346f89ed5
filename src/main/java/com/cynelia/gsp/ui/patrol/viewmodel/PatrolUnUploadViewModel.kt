/*
 * Sends a locally stored patrol record to the server in two steps, reporting the result through a
 * listener. requestSavePatrol first checks that the record's trail file exists. It then uploads
 * the file as a "patrol" txt file and, only after that succeeds, saves the patrol data with the
 * returned remote path. Any failure in either step calls onFail. The listener must be set before
 * any upload starts.
 */
package com.cynelia.gsp.ui.patrol.viewmodel

import android.text.TextUtils
import com.cynelia.gsp.data.request.UploadFileRequest
import com.cynelia.gsp.db.SearchData
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.ui.patrol.PatrolAPI
import com.cynelia.gsp.ui.patrol.PatrolDataSource
import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import java.io.File

class PatrolUnUploadViewModel : BaseViewModel() {

    interface OnUploadPatrolListener {
        fun onSuccess(localId: Long, localPath: String)
        fun onFail(errorMsg: String)
    }

    /**
     * This must be set through setOnUploadPatrolListener before requestSavePatrol runs; otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnUploadPatrolListener

    fun setOnUploadPatrolListener(listener: OnUploadPatrolListener) {
        mListener = listener
    }

    /**
     * Both APIs are created when the view model is built, so NetworkManager.retrofit must already
     * be non-null at that point or the !! throws.
     */
    private var uploadFileAPI: UploadFileAPI =
        NetworkManager.retrofit!!.create(UploadFileAPI::class.java)
    private var patrolRepository = PatrolRepository(
        remoteDataSource = PatrolDataSource(
            NetworkManager.retrofit!!
                .create(PatrolAPI::class.java)
        )
    )

    fun requestSavePatrol(userId: Long, data: SearchData) {
        val path = data.path
        // An empty path or a missing file fails at once with an empty message, and no network call
        // is made.
        if (!TextUtils.isEmpty(path) && File(path).exists()) {
            // The callback receives the path returned by the server, not the local path, and that
            // value becomes the url saved with the patrol.
            uploadPatrolTxt(path) { localPath ->
                savePatrolData(userId, localPath, data)
            }
        } else {
            mListener.onFail("")
        }
    }

    private fun savePatrolData(userId: Long, url: String, data: SearchData) {
        request({
            // Null task and stagnation lists are sent as empty lists, so the save call always gets
            // non-null lists.
            val taskIds = data.taskIds ?: arrayListOf()
            val stagnationPoints = data.stagnationPointList ?: arrayListOf()
            patrolRepository.remoteDataSource.let {
                it as PatrolDataSource
                it.savePatrolData(
                    data.patrolId,
                    userId,
                    false,
                    data.distance,
                    taskIds,
                    url,
                    stagnationPoints
                )
            }
        }, {
            // On success, the listener gets the local id and local file path rather than the
            // uploaded url, so the caller can find the local record.
            mListener.onSuccess(data.id, data.path)
        }, {
            mListener.onFail(it.errorMsg)
        }, true, "")
    }

    private fun uploadPatrolTxt(path: String, successMethod: (String) -> Unit) {
        request({
            uploadFileAPI.uploadSingleFile("patrol", UploadFileRequest(path).getTxtFileBody())
        }, {
            // The upload response string is passed on unchanged as the remote path for
            // savePatrolData.
            successMethod.invoke(it)
        }, {
            mListener.onFail(it.errorMsg)
        }, false, "")
    }

}
