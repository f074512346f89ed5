/*
 * Holds the state for a task detail screen: routing values stored by setTransmission, and a
 * TaskDetail whose list of Head sections is filled from a TaskDetailModel. The model comes from
 * the network in getTaskDetail or straight from the caller in setPreview. Both then run
 * decorateData and post the same mutated TaskDetail again so observers redraw. The detailsPage
 * value decides which handling section is added, so setTransmission should run before either entry
 * point.
 */
package com.cynelia.gsp.ui.task.taskdetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request

class TaskDetailViewModel(
    private val api: CoordinationAPI,
) : BaseViewModel() {

    /**
     * Last model received; decorateData does nothing while it is null.
     */
    private var eventDetailModel: TaskDetailModel? = null

    private var _taskDetailLiveData =
        MutableLiveData(TaskDetail.initial())
    val taskDetailLiveData: MutableLiveData<TaskDetail> = _taskDetailLiveData

    private var _transmissionLiveData =
        MutableLiveData(Transmission.initial())
    val transmissionLiveData: MutableLiveData<Transmission> = _transmissionLiveData

    /**
     * The id is read from the transmission when the request starts, so setTransmission must
     * already have run. On success the model is stored, decorated into the existing TaskDetail and
     * that same object is posted; the failure lambda does nothing.
     */
    fun getTaskDetail() {
        request(
            { api.requestTaskDetail(_transmissionLiveData.value!!.id) },
            {
                eventDetailModel = it; decorateData(); _taskDetailLiveData.postValue(
                    _taskDetailLiveData.value
                        ?: throw NullPointerException("MutableLiveData<${TaskDetail::class.java}> not contain value.")
                )
            },
            {},
            true
        )
    }

    fun setPreview(data: TaskDetailModel) {
        eventDetailModel = data;
        decorateData();
        // The TaskDetail was changed in place, so posting the same instance again is what notifies
        // observers.
        _taskDetailLiveData.postValue(
            _taskDetailLiveData.value
                ?: throw NullPointerException("MutableLiveData<${TaskDetail::class.java}> not contain value.")
        )
    }

    fun setTransmission(
        id: String,
        btnStatus: String,
        gridType: String,
        gridCode: String,
        detailsPage: String
    ) {
        // Uses setValue, so it has to run on the main thread.
        _transmissionLiveData.value = Transmission(id, btnStatus, gridType, gridCode, detailsPage)
    }

    /**
     * Appends sections in order: registration, then supervision when operators exist, then one
     * handling section chosen by detailsPage. The list is appended to and never cleared here, so a
     * second call adds the sections again after the first set. A detailsPage outside "1" to "4"
     * adds no handling section.
     */
    private fun decorateData() {
        eventDetailModel ?: return

        // A null name becomes an empty string, and url is always reset to empty.
        _taskDetailLiveData.value!!.name = eventDetailModel!!.name ?: ""

        _taskDetailLiveData.value!!.url = ""

        _taskDetailLiveData.value!!.status = eventDetailModel!!.statusName

        val list = _taskDetailLiveData.value!!.list

        list.add(
            Head(
                mutableListOf(RegisterInfo.initial(eventDetailModel!!)),
                "登记信息"
            )
        )

        // A null or empty operator list skips the section; each operator becomes one
        // SuperviseInfo, with empty strings for a missing name or time.
        eventDetailModel!!.overseeOperatorList?.takeIf { it.isNotEmpty() }?.let {
            list.add(
                Head(
                    it.map { item ->
                        SuperviseInfo(childNode = null, person = item.operatorName ?: "", time = item.createTime ?: "")
                    }.toMutableList(),
                    "督办信息"
                )
            )
        }

        //根据详情页类型添加办理信息
        when (_transmissionLiveData.value!!.detailsPage) {
            "1" -> {
                // The whole record object becomes a single HandleDetail; only null is checked, not
                // emptiness.
                eventDetailModel!!.nonDailyHandleRecords?.let {
                    list.add(
                        Head(
                            mutableListOf(HandleDetail.initial(it)),
                            "办理信息"
                        )
                    )
                }
            }
            "2" -> {
                // Each daily record becomes one HandleInfo, with a missing color falling back to
                // BLACK.
                eventDetailModel!!.dailyHandleRecords?.takeIf { it.isNotEmpty() }?.let {
                    list.add(
                        Head(
                            it.map { item ->
                                HandleInfo(
                                    childNode = null,
                                    processingTime = item.processingTime,
                                    process = item.process,
                                    currentProcessColor = item.currentProcessColor ?: "BLACK"
                                )
                            }.toMutableList(),
                            "办理信息"
                        )
                    )
                }
            }
            "3" -> {
                // isRated is true only when the field equals "0"; null or any other value gives
                // false. Inside this branch detailsPage is always "3", so records is always null.
                eventDetailModel!!.registrarHandlingRecords?.takeIf { it.isNotEmpty() }?.let {
                    list.add(
                        Head(
                            it.map { item ->
                                MultipleHandleInfo(
                                    childNode = null,
                                    progress = item.process,
                                    time = item.createTime ?: "",
                                    isRated = item.isRated == "0",
                                    userName = item.userName ?: "",
                                    userId = item.userId ?: "",
                                    status = item.status,
                                    currentProcessColor =  item.currentProcessColor ?: "",
                                    records = if (_transmissionLiveData.value!!.detailsPage == "3") null else mutableListOf(
                                        PersonHandleDetail(
                                            process = item.process,
                                            processingTime = item.createTime,
                                            handlingRecords = mutableListOf(HandleRecord.initial(item)),
                                            isSingle = true
                                        )
                                    )
                                )
                            }.toMutableList(), "办理信息"
                        )
                    )
                }
            }
            "4" -> {
                // Same mapping as above, but here detailsPage is "4", so each item gets one
                // PersonHandleDetail holding a single HandleRecord built from that item.
                eventDetailModel!!.registrarHandlingRecords?.takeIf { it.isNotEmpty() }?.let {
                    list.add(
                        Head(
                            it.map { item ->
                                MultipleHandleInfo(
                                    childNode = null,
                                    progress = item.process,
                                    time = item.createTime ?: "",
                                    isRated = item.isRated == "0",
                                    userName = item.userName ?: "",
                                    userId = item.userId ?: "",
                                    status = item.status,
                                    currentProcessColor =  item.currentProcessColor ?: "",
                                    records = if (_transmissionLiveData.value!!.detailsPage == "3") null else mutableListOf(
                                        PersonHandleDetail(
                                            process = item.process,
                                            processingTime = item.createTime,
                                            handlingRecords = mutableListOf(HandleRecord.initial(item)),
                                            isSingle = true
                                        )
                                    )
                                )
                            }.toMutableList(), "办理信息"
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * ViewModelProvider keeps one instance per fragment, so later calls for the same fragment
         * return the first instance, with the api it was created with.
         */
        fun instance(fragment: Fragment, api: CoordinationAPI): TaskDetailViewModel {
            return ViewModelProvider(fragment, TaskDetailViewModelFactory(api)).get(
                TaskDetailViewModel::class.java
            )
        }
    }

    class TaskDetailViewModelFactory(
        private val api: CoordinationAPI
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the unchecked cast holds only when TaskDetailViewModel is
            // requested, as instance does.
            return TaskDetailViewModel(api) as T
        }
    }
}
