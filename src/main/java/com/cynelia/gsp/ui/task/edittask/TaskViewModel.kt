/*
 * Holds the state of a task being created or edited as one TaskData in live data and turns UI
 * edits into new state, mostly by copying it and posting the copy, while the name and frequency
 * are changed in place and reposted after a 500 ms pause. Setting a modify id loads an existing
 * task into that state, and each step change asks the server for break-down times, cached by start
 * time, end time and interval so unchanged input is not asked again. Submitting uploads the
 * selected pictures first, then sends the whole state with the returned pictures as one JSON body.
 * The nested factory and the companion build one instance per fragment.
 */
package com.cynelia.gsp.ui.task.edittask

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.data.StatusData
import com.cynelia.gsp.event.ExpendChoosenEvent
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.utils.toJson
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.checkEmpty
import com.cynelia.library.ext.request
import com.cynelia.library.ext.requestSuspend
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/** Returns the current value, failing when the live data holds none. */
private inline fun <reified T> MutableLiveData<T>.requireValue(): T =
    value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")

class TaskViewModel(internal val api: CoordinationAPI, internal val uploadAPI: UploadFileAPI) :
    BaseViewModel() {
    // Gate read by needRequestBreakTime; while true no break-time request is made, and a
    // successful break-time reply sets it back to false.
    internal var isRequesting = false
    private val _stateLiveData: MutableLiveData<TaskData> = MutableLiveData(TaskData.initial())
    fun getStateLiveData(): LiveData<TaskData> = _stateLiveData

    private var _statusLiveData: MutableLiveData<StatusData> = MutableLiveData(StatusData.initial())
    val statusLiveData: MutableLiveData<StatusData> = _statusLiveData

    // Last requested start time, end time, interval and the JSON of the received break-down times
    private val compareStringArray: ArrayList<String> = ArrayList(4)
    // Set by setModifyId and used only to load the detail; reportTask sends the id held in the
    // state object instead.
    internal var id: String = ""

    // The no-argument Handler binds to the Looper of the thread that builds the view model, so the
    // debounced repost runs there.
    private val handler: Handler = Handler()
    // Reposts the same state object so observers see fields that setName and setFrequency changed
    // in place; requireValue throws if the live data holds no value.
    private val runnable: Runnable = Runnable { _stateLiveData.postValue(_stateLiveData.requireValue()) }

    // Request again only if the parameters changed since the last result or that result was empty
    private fun needRequestBreakTime(body: TaskData): Boolean {
        // Example: with the cache holding start "08:00", end "17:00" and interval "2", changing
        // only the interval to "3" makes the third comparison differ and returns true, while
        // identical input and a non-empty cached result return false.
        if (!isRequesting &&
            (compareStringArray.isEmpty() ||
                    body.timeLimitList?.timeLimitStartTime != compareStringArray[0] ||
                    body.timeLimitList?.timeLimitEndTime != compareStringArray[1] ||
                    body.taskInterval != compareStringArray[2] ||
                    compareStringArray[3].isEmpty())
        ) return true
        return false
    }

    fun setModifyId(data: String) {
        // Only a non-empty id triggers a detail load.
        if (data.checkEmpty()) return
        this.id = data
        getTaskDetail()
    }

    private fun getTaskDetail() {
        // The detail is copied onto the current state, so fields it does not set keep their
        // values, and the step is forced to 1. User ids come from the personnel codes, which must
        // parse as Long, and each attachment URL becomes an image LocalMedia with zero size
        // values.
        request(
            block = { api.requestTaskDetail(id) },
            success = {
                _stateLiveData.postValue(
                    _stateLiveData.requireValue().copy(
                        id = it.id,
                        step = 1,
                        description = it.name,
                        level = it.taskPriority,
                        type = it.type,
                        timeLimitList = it.timeLimitList,
                        taskInterval = it.taskInterval,
                        frequency = it.frequency,
                        content = it.content,
                        breakDownTimeList = it.breakDownTimeList,
                        userId = it.gridPersonnelList?.map { it.code.toLong() }?.toMutableList(),
                        gridCode = it.gridCode,
                        gridPersonnelList = it.gridPersonnelList?.map { per ->
                            GridPerson(
                                per.code,
                                per.value
                            )
                        }?.toMutableList(),
                        selectList = it.attachmentList?.map { at ->
                            LocalMedia(at.url, 0, 0, "image")
                        }?.toMutableList()
                    )
                )
            },
            error = TaskViewModelGetTaskDetailClosure3,
            isShowDialog = true
        )
    }

    private fun requestBreakTime() {
        val body = AtomicReference<TaskData?>(_stateLiveData.value)
        // The state is read once here; the success handler uses this snapshot for the cache and
        // the frequency, even if the state changes before the reply.
        val current = body.get() ?: return
        if (needRequestBreakTime(current)) {
            val json = AtomicReference<JSONObject?>(JSONObject())
            // Start time, end time and interval must all be set, otherwise the double-bang
            // operators throw before any request is sent.
            json.get()!!.put("startTime", current.timeLimitList!!.timeLimitStartTime!!)
            json.get()!!.put("endTime", current.timeLimitList!!.timeLimitEndTime!!)
            json.get()!!.put("taskInterval", current.taskInterval!!)
            // On success the cache is rebuilt in order start, end, interval and result JSON. Each
            // returned item is paired with the snapshot's frequency, which must be non-null.
            request(
                block = TaskViewModelRequestBreakTimeInlinedLetLambda1(json, this, body),
                success = {
                    compareStringArray.clear()
                    compareStringArray.add(0, body.get()!!.timeLimitList!!.timeLimitStartTime!!)
                    compareStringArray.add(1, body.get()!!.timeLimitList!!.timeLimitEndTime!!)
                    compareStringArray.add(2, body.get()!!.taskInterval!!)
                    compareStringArray.add(3, it.toJson())

                    isRequesting = false
                    _stateLiveData.postValue(
                        _stateLiveData.requireValue().copy(
                            breakDownTimeList = it.map { t -> BreakDownTime(t, body.get()!!.frequency!!) }
                                .toMutableList()
                        )
                    )
                },
                error = TaskViewModelRequestBreakTimeClosure1x3,
                isShowDialog = false
            )
        }
    }

    fun setStep(s: Long) {
        // The break-time check runs on the state before this step change is posted.
        requestBreakTime()
        _stateLiveData.postValue(_stateLiveData.requireValue().copy(step = s))
    }

    fun setName(d: String) {
        // Changes the description in place and only schedules the debounced repost, so rapid
        // typing leads to one notification.
        _stateLiveData.value?.description = d;checkPostValue()
    }

    fun setTaskDuration(d: String) {
        // Example: "09:00~18:00" splits into ["09:00", "18:00"], and "18:00" fills the first
        // constructor parameter of the time-limit copy. Input without "~" throws
        // IndexOutOfBoundsException, and a null time-limit list stays null.
        val list = d.split("~")
        _stateLiveData.postValue(
            _stateLiveData.requireValue().let { data ->
                data.copy(
                    timeLimitList = data.timeLimitList?.copy(
                        list[1],
                        list[0]
                    )
                )
            }
        )
    }

    fun setPriority(d: String) {
        _stateLiveData.postValue(_stateLiveData.requireValue().copy(level = d))
    }

    fun setType(d: String) {
        _stateLiveData.postValue(_stateLiveData.requireValue().copy(type = d))
    }

    fun setInterval(d: String) {
        _stateLiveData.postValue(_stateLiveData.requireValue().copy(taskInterval = d))
    }

    fun setFrequency(d: String) {
        _stateLiveData.value?.frequency = d;checkPostValue()
    }

    fun setChoosenPerson(choosenEvent: List<ExpendChoosenEvent>) {
        val personList = choosenEvent.map { chi -> GridPerson(chi.code, chi.name) }.toMutableList()
        // The grid code comes from the first chosen entry, so an empty list throws, and every code
        // must parse as Long.
        val gridCode = choosenEvent[0].parent
        _stateLiveData.postValue(
            _stateLiveData.requireValue().copy(
                userId = choosenEvent.map { chi -> chi.code.toLong() }.toMutableList(),
                gridCode = gridCode,
                gridPersonnelList = personList
            )
        )
    }

    private fun checkPostValue() {
        // Removing the pending runnable before posting it again means only the last call within
        // 500 ms leads to a repost.
        handler.removeCallbacks(runnable);handler.postDelayed(runnable, 500)
    }

    fun setContent(d: String) {
        // Changes the content in place without notifying observers; reportTask reads it at submit
        // time.
        _stateLiveData.value?.content = d
    }

    fun setBreakDownTime(d: List<BreakDownTime>) {
        _stateLiveData.postValue(_stateLiveData.requireValue().copy(breakDownTimeList = d))
    }

    fun setUsers(d: List<Long>) {
        _stateLiveData.postValue(_stateLiveData.requireValue().copy(userId = d))
    }

    fun submitTask() {
        // Any exception from the upload or the report is swallowed, and a failed upload skips the
        // report.
        viewModelScope.launch {
            try {
                val urls = uploadFile()
                reportTask(urls)
            } catch (e: Exception) {
            }
        }
    }

    internal suspend fun reportTask(urls: List<Pic>?) {
        val body = _stateLiveData.value
        // Inside run, this is the state object, so id and the other fields come from the task
        // data, and a null state sends nothing.
        body?.run {
            val json = AtomicReference<JSONObject?>(JSONObject())
            json.get()!!.put("id", this.id)
            json.get()!!.put("type", this.type)
            json.get()!!.put("gridCode", this.gridCode)
            json.get()!!.put("frequency", this.frequency)
            json.get()!!.put("content", this.content)
            json.get()!!.put("taskInterval", this.taskInterval)
            json.get()!!.put("taskPriority", this.level)
            json.get()!!.put("attachmentList", urls)
            json.get()!!.put("name", this.description)
            json.get()!!.put("timeLimitList", this.timeLimitList)
            json.get()!!.put("breakDownTimeList", this.breakDownTimeList)
            // User ids sent to the server come from the personnel list's codes, not from the
            // separate userId field.
            val p = this.gridPersonnelList?.map { it.code.toLong() }
            json.get()!!.put("userId", p)
            // Success shows a toast and closes the screen; an error shows its message only when
            // errCode is 9999 and is otherwise silent.
            request(
                block = TaskViewModelReportTaskInlinedLetLambda1(json, this@TaskViewModel, urls),
                success = {
                    uiChange.toast.value = "任务提交成功";uiChange.close.call()
                },
                error = {
                    if (it.errCode == 9999) {
                        uiChange.toast.value = it.errorMsg
                    }
                },
                true
            )
        }
    }


    internal suspend fun uploadFile(): List<Pic>? {
        val list = AtomicReference<MutableList<Pic>?>(mutableListOf())
        // A missing state returns an empty list, while no selected media returns null, so the
        // report gets either an empty or a null attachment list.
        val data = _stateLiveData.value ?: return list.get()
        val selects = data.selectList
        if (selects.isNullOrEmpty()) {
            return null
        }
        // Each selected item goes through requestSuspend in list order, and its block and success
        // handlers share the same list reference, which is returned after the loop.
        selects.forEach {
            requestSuspend(
                block = TaskViewModelUploadFileInlinedLetLambda1(it, this@TaskViewModel, list),
                success = TaskViewModelUploadFileInlinedLetLambda2(it, this@TaskViewModel, list),
                error = TaskViewModelUploadFileClosure2x1x3
            )
        }
        return list.get()
    }

    fun removeAt(i: Int) {
        val d = _stateLiveData.requireValue()
        // Changes the list in place and posts the same object; an index outside the list throws.
        d.selectList?.removeAt(i)
        _stateLiveData.postValue(d)
    }

    fun setPics(d: List<LocalMedia>) {
        _stateLiveData.postValue(_stateLiveData.requireValue().copy(selectList = d.toMutableList()))
    }

    fun addPics(d: LocalMedia?) {
        if (d == null) return
        val body = _stateLiveData.requireValue()
        val list = body.selectList
        // New media goes to the front; when the selection list is null nothing is added and it
        // stays null.
        list?.add(0, d)
        _stateLiveData.postValue(body.copy(selectList = list))
    }

    class DailyTaskViewModelFactory(
        private val api: CoordinationAPI,
        private val uploadAPI: UploadFileAPI
    ) :
        ViewModelProvider.Factory {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores the requested class and always builds a TaskViewModel.
            return TaskViewModel(api, uploadAPI) as T
        }

    }

    companion object {
        /**
         * ViewModelProvider scoped to the fragment returns the same instance for that fragment
         * while its store lives.
         */
        fun instance(fragment: Fragment, api: CoordinationAPI, uploadAPI: UploadFileAPI) =
            ViewModelProvider(
                fragment,
                DailyTaskViewModelFactory(api, uploadAPI)
            ).get(TaskViewModel::class.java)
    }
}
