/*
 * Holds the search filter and the merged results for the coordination search screen. The filter
 * starts as type "all" with an empty second field. setType swaps the type. search sends the
 * current filter to the repository and, on success, merges the three result lists into the one
 * list the screen observes through result.
 */
package com.cynelia.gsp.ui.coordination.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.cynelia.library.base.Results
import com.cynelia.library.base.viewmodel.BaseViewModel

import kotlinx.coroutines.launch

/**
 * 协同搜索 ViewModel
 */
class SearchViewModel(
    private val repo: SearchRepository
) : BaseViewModel() {
    private val _searchInfo = MutableLiveData(Search(mutableListOf("all"), ""))
    val searchInfo: LiveData<Search> = _searchInfo
    private val _result = MutableLiveData<List<SearchItem>>()
    val result: LiveData<List<SearchItem>> = _result

    /**
     * 切换搜索类型：all / operator / event / task
     */
    fun setType(type: String) {
        val value = _searchInfo.value
            ?: throw NullPointerException("MutableLiveData<${Search::class.java}> not contain value.")
        // copy builds a new Search, so searchInfo observers receive a new object, and the type
        // list holds exactly one entry after this call.
        _searchInfo.value = value.copy(dataType = mutableListOf(type))
    }

    fun search() {
        val value = _searchInfo.value ?: return
        viewModelScope.launch {
            try {
                // A result other than Success, or any exception from the request, leaves result
                // untouched, so the screen keeps its previous list.
                when (val results = repo.search(value)) {
                    is Results.Success -> decorate(results.data)
                    else -> {
                    }
                }
            } catch (e: Exception) {
                // request errors are ignored
            }
        }
    }

    /**
     * 人员 0，事件 2，任务 3
     */
    private fun decorate(data: SearchData) {
        // Operators come first, then events, then tasks, each stamped with its layout type. For
        // example, 2 operators and 1 task give layout types 0, 0, 3. postValue lets this run off
        // the main thread.
        val list = mutableListOf<SearchItem>()
        list.addAll(data.operatorSearchList.map { it.copy(layoutType = 0) })
        list.addAll(data.eventSearchList.map { it.copy(layoutType = 2) })
        list.addAll(data.taskSearchList.map { it.copy(layoutType = 3) })
        _result.postValue(list)
    }

    companion object {
        fun initial(
            fragment: Fragment,
            repo: SearchRepository
        ): SearchViewModel {
            // The provider is scoped to the fragment, so repeated calls for the same fragment
            // return the same instance.
            return ViewModelProvider(
                fragment,
                SearchViewModelFactory(repo)
            ).get(SearchViewModel::class.java)
        }
    }

    class SearchViewModelFactory(
        private val repo: SearchRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SearchViewModel(repo) as T
        }
    }
}
