/*
 * Holds the handling-detail list for one task and user and submits a star rating for that task.
 * The list is filled in one of two ways: from records handed over by the caller, or by a server
 * request. setTransmission writes the task and user ids into the shared Transmission object, and
 * getHandleDetail and evaluate read the ids from there. For a server response, decorate turns each
 * person's entry into a HandleDetailModel head node whose handling records become HandleDetailBody
 * children. The same MutableList instance is changed in place and posted again, so observers
 * always receive one list object.
 */
package com.cynelia.gsp.ui.task.handledetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.ui.task.taskdetail.HandleRecord
import com.cynelia.gsp.ui.task.taskdetail.PersonHandleDetail
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.cynelia.library.state.SingleLiveEvent
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.entity.node.BaseNode

class HandleDetailViewModel(private val api: CoordinationAPI) :
    BaseViewModel() {

    /**
     * Last server response, which decorate reads to build the nodes.
     */
    private var eventDetailModel: List<PersonHandleDetail>? = null

    /**
     * Starts with an empty list, which the non-null reads in decorate and setTransmission rely on.
     */
    private var _handleDetailLiveData =
        MutableLiveData<MutableList<BaseNode>>(
            mutableListOf()
        )
    /**
     * Exposes the same LiveData object to the view, not a copy.
     */
    val handleDetailLiveData: MutableLiveData<MutableList<BaseNode>> = _handleDetailLiveData
    /**
     * Ids are overwritten on every setTransmission call, and requests read them at build time.
     */
    val transmission = Transmission.initial()
    /**
     * Fires once for each successful rating and carries no value.
     */
    var evaluateLiveData = SingleLiveEvent<Void>()

    private fun getHandleDetail() {
        val map =
            JSONObject().fluentPut("taskId", transmission.taskId).fluentPut(
                "userId",
                transmission.userId
            )
        // The first block builds the JSON body and calls the API. The second receives the list of
        // PersonHandleDetail on success. The error block does nothing.
        request({
            val body = RequestBodyBuilder.build(map.toJSONString())
            api.requestHandleDetail(body)
        }, {
            eventDetailModel = it
            decorate()
        }, {

        }, false)

    }

    private fun decorate() {
        eventDetailModel?.let { models ->
            val baseNodes = _handleDetailLiveData.value
            // Two persons with three and zero records give two head nodes; the first has three
            // body children and the second has none.
            models.forEach { model ->
                baseNodes?.let {
                    // Appends to the nodes already present without clearing them first.
                    it.add(
                        HandleDetailModel(
                            model.handlingRecords
                                .map { record ->
                                    return@map HandleDetailBody.initial(
                                        record
                                    )
                                }.toMutableList(),
                            model.process,
                            model.processingTime
                        )
                    )
                }
            }
            // Posting the same list instance notifies observers of the in-place additions, and
            // postValue may be called from any thread.
            _handleDetailLiveData.let { data ->
                data.postValue(
                    data.value!!
                )
            }
        }
    }

    // Without handed-over records the details are loaded from the server.
    fun setTransmission(taskId: String, userId: String, data: MutableList<HandleRecord>?) {
        transmission.taskId = taskId
        transmission.userId = userId
        if (data.isNullOrEmpty()) {
            getHandleDetail()
        } else {
            val nodes = _handleDetailLiveData.value
            // Earlier nodes are removed, and only the first handed-over record is shown, as a
            // single body node without a head.
            nodes!!.clear()
            nodes.add(HandleDetailBody.initial(data[0]))
            _handleDetailLiveData.postValue(
                nodes
            )
        }
    }

    /**
     * Sends the score as star, together with gridTaskId and userId. On failure, a message is shown
     * through the base class dialog LiveData.
     */
    fun evaluate(score: String) {
        val map = JSONObject(
            mapOf(
                "gridTaskId" to transmission.taskId,
                "userId" to transmission.userId,
                "star" to score
            )
        )
        request({
            val body =
                RequestBodyBuilder.build(map.toJSONString())
            api.giveStar(body)
        }, {
            evaluateLiveData.call()
        }, {
            uiChange.showDialog.value = "评分失败"
        },true)
    }

    class TaskDetailViewModelFactory(private val api: CoordinationAPI) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a HandleDetailViewModel, so the unchecked cast
         * holds only for that class.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return HandleDetailViewModel(
                api
            ) as T
        }
    }

    companion object {
        fun instance(
            fragment: Fragment,
            api: CoordinationAPI
        ): HandleDetailViewModel {
            // ViewModelProvider returns an instance already stored for this fragment, and the api
            // of a later call then goes unused.
            return ViewModelProvider(fragment, TaskDetailViewModelFactory(api))[HandleDetailViewModel::class.java]
        }
    }
}
