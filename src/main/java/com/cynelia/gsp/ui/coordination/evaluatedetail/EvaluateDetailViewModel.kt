/*
 * Holds the query for one evaluation record and loads its detail into a two-level tree for the
 * list. setTransmission must run before the other calls: setType throws without a value, and
 * getDetail does nothing. getDetail asks the repository, and on success decorate turns each model
 * into a head node that wraps one body node and posts the result. Errors and non-success results
 * leave the list unchanged. The view model is built through initial and the nested factory, scoped
 * to a fragment.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.cynelia.library.base.Results
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.chad.library.adapter.base.entity.node.BaseNode

import kotlinx.coroutines.launch

class EvaluateDetailViewModel(
    private val repo: EvaluateDetailRepository
) : BaseViewModel() {
    private var _transmission = MutableLiveData<Transmission>()
    val transmission = _transmission
    /**
     * Starts as an empty mutable list so that decorate can cast it and refill it in place; the
     * same list object is posted on every load.
     */
    private var _listLiveData: MutableLiveData<List<BaseNode>> = MutableLiveData(mutableListOf())
    val listLiveData = _listLiveData
    fun setTransmission(id: String, type: String, scorer: String, name: String) {
        this._transmission.value = Transmission(id, type, scorer, name)
    }

    fun setType(type: String) {
        // Throws if setTransmission was never called.
        val value = _transmission.value
            ?: throw NullPointerException("MutableLiveData<${Transmission::class.java}> not contain value.")
        // postValue applies the change later on the main thread, so a getDetail made right after
        // this call in the same frame can still read the old type.
        _transmission.postValue(value.copy(type = type))
    }

    fun getDetail() {
        viewModelScope.launch {
            try {
                // When no transmission is set, no request is made.
                _transmission.value?.let {
                    val results = repo.getDetail(it)
                    when (results) {
                        is Results.Success -> decorate(results.data)
                        else -> {
                        }
                    }
                }
            } catch (e: Exception) {
                // request errors are ignored
            }
        }
    }

    private fun decorate(data: List<EvaluateDetailModel>) {
        val list = mutableListOf<BaseNode>()
        data.forEach {
            val l = mutableListOf<BaseNode>()
            // Each body gets its position from data.indexOf, which returns the first equal
            // element. For three distinct models the indices are 0, 1 and 2. Its entered score
            // starts as "".
            val body = EvaluateDetailBody(
                null,
                it.attendanceNum,
                it.fenceWarningNum,
                it.taskDistributionNum,
                it.taskEvaluationScore,
                it.eventRegisterNum,
                it.eventArchivedNum,
                it.btnStatus,
                data.indexOf(it),
                "",
                it.timestamp
            )
            l.add(body)
            val root =
                EvaluateDetailHead(l, it.score, it.scoreRank, it.scorer, it.belongTime).apply {
                    // Only the first head starts expanded, so the first record shows its body and
                    // the others are collapsed.
                    isExpanded = data.indexOf(it) == 0
                }
            list.add(root)
        }

        val value = _listLiveData.value
            ?: throw NullPointerException("MutableLiveData<${List::class.java}> not contain value.")
        // The cast relies on the list from the initial value. The list is cleared and refilled in
        // place, so observers receive the same instance each time.
        _listLiveData.postValue((value as MutableList<BaseNode>).apply {
            clear()
            addAll(list)
        })
    }

    companion object {
        fun initial(
            fragment: Fragment,
            repo: EvaluateDetailRepository
        ): EvaluateDetailViewModel {
            return ViewModelProvider(
                fragment,
                EvaluateDetailViewModelFactory(repo)
            ).get(EvaluateDetailViewModel::class.java)
        }
    }

    class EvaluateDetailViewModelFactory(
        private val repo: EvaluateDetailRepository
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds this view model with the stored repository.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return EvaluateDetailViewModel(repo) as T
        }
    }
}
