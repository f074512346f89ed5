/*
 * Fetches a patrol's detail and downloads its trail text file, publishing each result through its
 * own LiveData. requestDetail goes through the shared request helper, posting the detail on
 * success and a toast message on failure. downLoadTrailTxt reads the file on the IO dispatcher,
 * saves it under an app files directory and then posts the saved path.
 */
package com.cynelia.gsp.ui.patrol.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynelia.gsp.ui.patrol.PatrolDataSource
import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.gsp.utils.FileUtil
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PatrolTrailViewModel(private val repository: PatrolRepository) : BaseViewModel() {

    val mPatrolDetailLiveData: MutableLiveData<SavePatrolResponse> = MutableLiveData()
    val mPatrolTrailPath: MutableLiveData<String> = MutableLiveData()

    fun requestDetail(patrolId: String) {
        request({
            repository.remoteDataSource.let {
                // The cast throws if the repository's remote source is not a PatrolDataSource.
                it as PatrolDataSource
                it.getPatrolDetail(patrolId)
            }
        }, {
            mPatrolDetailLiveData.postValue(it)
        }, {
            // Failures reach the user only as a toast; the detail LiveData keeps its previous
            // value.
            uiChange.toast.postValue(it.errorMsg)
        }, true)
    }

    fun downLoadTrailTxt(url: String, context: Context) {
        val fileName = FileUtil.getFileNameByPath(url)
        val baseDir = FileUtil.getExternalFilesDir(context, "cache_search_record_data")
        baseDir.absolutePath.let { baseDirPath ->
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val messageBody =
                        (repository.remoteDataSource as PatrolDataSource).downLoadSingleFile(
                            url
                        )
                    FileUtil.save(baseDirPath, fileName, messageBody.bytes())
                    withContext(Dispatchers.Main) {
                        // The path joins directory and file name with a slash, so "/files/dir" and
                        // "a.txt" give "/files/dir/a.txt".
                        mPatrolTrailPath.postValue("${baseDirPath}/${fileName}")
                    }
                } catch (e: Exception) {
                    // a failed download or save leaves the trail path unchanged
                }
            }
        }
    }

}
