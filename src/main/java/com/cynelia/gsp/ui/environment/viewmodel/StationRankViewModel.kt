/*
 * Supplies a fragment-scoped instance: ViewModelProvider with StationRankViewModelFactory returns
 * the same StationRankViewModel for repeated calls on one fragment while its store lives.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynelia.library.base.viewmodel.BaseViewModel

class StationRankViewModel : BaseViewModel() {
    companion object {
        fun instance(fragment: Fragment): StationRankViewModel {
            return ViewModelProvider(
                fragment,
                StationRankViewModelFactory
            ).get(
                StationRankViewModel::class.java
            )
        }
    }
}
