/*
 * Holds a list of EvolutionItem in LiveData and a factor string for a Fragment-scoped screen.
 * instance() obtains it through ViewModelProvider using the nested factory, so callers read and
 * write listLiveData and factor on one shared instance.
 */
package com.cynelia.gsp.ui.evolution.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.evolution.model.EvolutionItem
import com.cynelia.library.base.viewmodel.BaseViewModel

class EvolutionPlayViewModel: BaseViewModel() {

    var listLiveData = MutableLiveData<ArrayList<EvolutionItem>>()

    var factor = ""

    fun setList(list: ArrayList<EvolutionItem>) {
        // Uses value rather than postValue, so the call must happen on the main thread, and
        // observers get the same list object.
        listLiveData.value = list
    }

    class ViewModelFactory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
             // Ignores modelClass and always builds an EvolutionPlayViewModel.
             return EvolutionPlayViewModel() as T
        }
    }

    companion object {
        fun instance(fragment: Fragment): EvolutionPlayViewModel {
            // The provider returns the existing instance for this fragment's store, so repeated
            // calls share state.
            var vm = ViewModelProvider(fragment,
                ViewModelFactory()
            )[EvolutionPlayViewModel::class.java]
            return vm
        }

    }
}
