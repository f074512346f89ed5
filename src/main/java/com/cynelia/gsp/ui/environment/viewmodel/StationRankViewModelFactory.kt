/*
 * A single shared factory that builds a new StationRankViewModel, with no arguments, for any
 * requested class.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object StationRankViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return StationRankViewModel() as T
    }
}
