/*
 * Queues patrol search records and uploads them one at a time on a dedicated max-priority
 * HandlerThread, saving the result of each upload. receiveData adds a record to a shared list
 * under mLockObject and posts MSG_SUBMIT. The handler then runs doUploadThread. That loop takes
 * the head of the list, starts a save request through the view model, and waits on the lock until
 * onSuccess or onFail signals completion through onUploadRecordCompleted. Both callbacks update
 * the database and post a refresh event. stop ends the loop, wakes any waiting thread and quits
 * the thread.
 */
package com.cynelia.gsp.ui.patrol.thread

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.db.SearchData
import com.cynelia.gsp.db.helper.SearchDataHelper
import com.cynelia.gsp.ui.patrol.event.UploadPatrolRecordRefreshEvent
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolUnUploadViewModel
import com.cynelia.gsp.utils.FileUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class UploadSearchRecordThread(context: Context): PatrolUnUploadViewModel.OnUploadPatrolListener {

    /**
     * Guards mSearchDataList and is the monitor the upload loop waits on and the callbacks notify.
     */
    private val mLockObject = Object()

    /**
     * True means the last request has finished and the next record may be sent; it is written
     * outside the lock in onUploadRecordCompleted.
     */
    @Volatile
    private var mIsCurrentUploadCompleted = false
    @Volatile
    private var mIsRunning = false
    private var mSearchDataList: MutableList<SearchData>? = null
    private var mCurrentSearchData: SearchData? = null

    private var logPath = ""

    private val mViewModel by lazy {
        PatrolUnUploadViewModel()
    }

    private var mThread: HandlerThread? = HandlerThread(THREAD_NAME, Thread.MAX_PRIORITY)
    private var mHandler: Handler? = null

    init {
        mThread?.start()
        mHandler = SubmitHandler(mThread!!.looper)
        logPath = FileUtil.getExternalCacheDir(context, "search_log").absolutePath
        logPath += "/${TempInfo.userId}_log.txt"
        mViewModel.setOnUploadPatrolListener(this)
    }

    fun receiveData(searchData: SearchData) {
        synchronized(mLockObject) {
            if (mSearchDataList == null) {
                mSearchDataList = ArrayList()
            }
            mSearchDataList?.let { dataList ->
                if (!dataList.contains(searchData)) {
                    dataList.add(searchData)
                }
            }
        }
        // Each call posts one message, so a later message that finds the list drained ends its
        // loop on the first pass.
        mHandler?.let { handler ->
            handler.sendMessage(handler.obtainMessage(MSG_SUBMIT))
        }
    }

    inner class SubmitHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when(msg.what) {
                MSG_SUBMIT -> {
                    doUploadThread()
                }
            }
        }
    }

    private fun doUploadThread() {
        mIsRunning = true
        // Starting as completed lets the first record go out without waiting.
        mIsCurrentUploadCompleted = true
        Timber.d("xfchen%s", "doUploadThread start---")
        // With [A, B] queued, the first pass sends A, and the second waits for A's callback and
        // then sends B. The third waits for B's callback, finds the list empty and ends the loop.
        while (mIsRunning) {
            synchronized(mLockObject) {
                if (!mIsCurrentUploadCompleted) {
                    try {
                        // wait releases the lock, so receiveData can keep adding records while a
                        // request is in progress.
                        mLockObject.wait()
                    } catch (e: InterruptedException) {
                    }
                }
                mIsCurrentUploadCompleted = false
                mSearchDataList?.let { dataList ->
                    if (dataList.isNotEmpty()) {
                        mCurrentSearchData = dataList[0]
                        Timber.d("xfchen%s", "mCurrentSearchData赋值")
                        dataList.removeAt(0)
                        mCurrentSearchData?.let { currentSearchData ->
                            val userId = TempInfo.userId
                            mViewModel.requestSavePatrol(userId, currentSearchData)
                        } ?: run {
                            onUploadRecordCompleted()
                            return
                        }
                    } else {
                        mIsRunning = false
                    }
                } ?: run {
                    mIsRunning = false
                }
            }
        }
    }

    override fun onSuccess(localId: Long, localPath: String) {
        // On success, the local file and the database row for localId are removed, and a refresh
        // event with status 3 is posted.
        FileUtil.delete(localPath)
        SearchDataHelper.instance.deleteSingleSearchData(localId)
        EventBus.getDefault().post(UploadPatrolRecordRefreshEvent(localId, 3))
        onUploadRecordCompleted()
    }

    override fun onFail(errorMsg: String) {
        // mCurrentSearchData is the record sent last, so the failure is stored on it with
        // uploadStatus 1.
        mCurrentSearchData?.uploadStatus = 1
        SearchDataHelper.instance.insertOrUpdateSingleSearchData(mCurrentSearchData!!)
        EventBus.getDefault().post(UploadPatrolRecordRefreshEvent(mCurrentSearchData!!.id, mCurrentSearchData!!.uploadStatus))
        onUploadRecordCompleted()
    }

    private fun onUploadRecordCompleted() {
        mIsCurrentUploadCompleted = true
        synchronized(mLockObject, {
            mLockObject.notifyAll()
        })
    }

    fun stop() {
        // Cleared before notifying, so the woken loop exits at its next while check.
        mIsRunning = false
        synchronized(mLockObject,  {
            mLockObject.notifyAll()
        })
        mThread?.quitSafely()
    }

    companion object {
        private const val THREAD_NAME = "UploadSearchRecordTd"
        private const val MSG_SUBMIT = 0x1000
    }
}
