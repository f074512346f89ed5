/*
 * Lets a ViewModelProvider build StationRankListViewModel with a HomeRepository. create returns
 * that model for any requested class, cast to the requested type.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.home.HomeRepository

class StationRankListViewModelFactory(
    private val homeRepo: HomeRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return StationRankListViewModel(homeRepo) as T
    }
}
