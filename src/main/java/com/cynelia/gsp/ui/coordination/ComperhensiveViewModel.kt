/*
 * Loads the comprehensive score list, loads the grid list used as a department filter, and submits
 * score edits through CoordinationAPI. Every list result, success or failure, goes into one
 * LiveData as a ListDataUiState marked as a refresh with no more pages, while a successful
 * evaluation fires a one-shot event. Callers set type and time before requestList, because both
 * are read when the body is built. allGrid only has real entries once requestDepartment has
 * succeeded.
 */
package com.cynelia.gsp.ui.coordination

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.ComprehensiveItem
import com.cynelia.gsp.dialog.CommonSelectData
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.ui.coordination.evaluatedialog.EvaluateDialogData
import com.cynelia.gsp.utils.toJson
import com.cynelia.library.ListDataUiState
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import com.cynelia.library.state.SingleLiveEvent
import com.alibaba.fastjson.JSONObject

class ComperhensiveViewModel(private val api: CoordinationAPI) : BaseViewModel() {

    private var _departmentLiveData = MutableLiveData<ListDataUiState<ComprehensiveItem>>()
    var departmentLiveData = _departmentLiveData
    var evaluateLiveData = SingleLiveEvent<Void>()

    var type = ""

    var time = ""



    /**
     * Posts the current state again so observers redraw it; throws if no list result has been
     * stored yet.
     */
    fun reloadList() {
        val currentValue = _departmentLiveData.value
            ?: throw NullPointerException("MutableLiveData<${ListDataUiState::class.java}> not contain value.")
        _departmentLiveData.postValue(currentValue)
    }



    /**
     * The argument goes into the scorer field, and operatorId comes from TempInfo.userId.
     */
    fun requestList(t:String) {
        val requestBody = JSONObject()
        requestBody["scorer"] = t
        requestBody["type"] = type
        requestBody["operatorId"] = "${TempInfo.userId}"
        requestBody["startTime"] = time

        // On failure the list is replaced with an empty one, but isEmpty and isFirstEmpty stay
        // false and the error message is carried along.
        request(
            block = {
                api.getComprehensiveList(RequestBodyBuilder.build(requestBody.toString()))
            },
            success = {
                _departmentLiveData.value =
                    ListDataUiState(
                        isSuccess = true,
                        listData = it,
                        isRefresh = true,
                        isEmpty = it.isEmpty(),
                        hasMore = false,
                        isFirstEmpty = it.isEmpty()
                    )
            },
            error = {
                _departmentLiveData.value =
                    ListDataUiState(isSuccess = false, errMessage = it.errorMsg, isRefresh = true, isEmpty = false, isFirstEmpty = false, listData = arrayListOf())
            }
            ,false
        )
    }

    /**
     * Each successful requestDepartment appends to this list, so calling it twice holds every grid
     * twice.
     */
    private val allGrids = mutableListOf<GridInfo>()

    fun requestDepartment(){
        request(
            {api.queryAllGrid("${TempInfo.userId}") },
            { allGrids.addAll(it) },
            {},
            isShowDialog = false
        )
    }

    /**
     * Built once on first access from whatever allGrids holds then, with the preselected
     * all-departments entry at index 0.
     */
    private val list by lazy {
        allGrids.map {
            CommonSelectData(
                it.gridCode,
                it.gridName,
                false,
                "grid"
            )
        }.toMutableList().apply {
            add(0,CommonSelectData("", "全部部门",true,"grid"))
        }
    }
    /**
     * Rebuilds only while the list holds just the placeholder; e.g. read before grids arrive gives
     * size 1, a later read after 5 grids gives 6. Once filled, the same mutable list is returned,
     * so later grid loads are not shown and selection changes made by callers persist.
     */
    val allGrid: MutableList<CommonSelectData> get() {
        if (list.size <= 1) {
            list.clear()
            list.addAll(allGrids.map {
                CommonSelectData(
                    it.gridCode,
                    it.gridName,
                    false,
                    "grid"
                )
            }.toMutableList().apply {
                add(0,CommonSelectData("", "全部部门",true,"grid"))
            })
        }
        return list

    }

    fun evaluate(data: EvaluateDialogData) {
        // toFloat throws on non-numeric text; "100" passes while "100.5" shows the toast and sends
        // nothing.
        if(data.score.toFloat()>100){
            uiChange.toast.value = "分数不能超过100"
            return
        }

        request(
            {
                api.evaluateModify(RequestBodyBuilder.build(data.toJson()))
            },
            {
                evaluateLiveData.call()
            },
            {
                uiChange.showDialog.value = "评分失败"
            },
            true)
    }


    companion object {
        /**
         * Scoped to the fragment, so the same instance comes back while that fragment lives and
         * the factory runs only on first creation.
         */
        fun initial(fragment: Fragment, api: CoordinationAPI) : ComperhensiveViewModel {
            return ViewModelProvider(fragment, DepartmentViewModelFactory(api)).get(ComperhensiveViewModel::class.java)
        }
    }

    class DepartmentViewModelFactory(private val api: CoordinationAPI) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored; this always builds ComperhensiveViewModel and casts it
            // unchecked.
            return ComperhensiveViewModel(api) as T
        }
    }

}
