/*
 * Holds the list of tab labels for the coordination screen as LiveData. The list is filled once,
 * when the model is created.
 */
package com.cynelia.gsp.ui.coordination

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cynelia.library.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class CoordinationViewModel : BaseViewModel() {

    private val _stateLiveData = MutableLiveData<List<String>>()
    val stateLiveData: LiveData<List<String>> = _stateLiveData

    init {
        // postValue sends the list to the main thread, so observers receive it after construction,
        // not during it.
        viewModelScope.launch {
            _stateLiveData.postValue(listOf("待办", "任务", "事件", "人员评价", "部门评价"))
        }
    }

    /**
     * Returns a CoordinationViewModel whatever class is requested.
     */
    class CoordinationViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CoordinationViewModel() as T
        }
    }
}
