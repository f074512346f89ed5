/*
 * Holds a patrol repository but exposes no state or requests of its own.
 */
package com.cynelia.gsp.ui.patrol.viewmodel

import com.cynelia.gsp.ui.patrol.PatrolRepository
import com.cynelia.library.base.viewmodel.BaseViewModel

class PatrolRecordListViewModel(private val repository: PatrolRepository) : BaseViewModel() {
}
