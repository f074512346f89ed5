/*
 * Lets a ViewModelProvider build EnvironmentViewModel with an EnvironmentRepository. create
 * returns that model whatever class is requested, cast to the requested type.
 */
package com.cynelia.gsp.ui.environment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cynelia.gsp.ui.environment.EnvironmentRepository

class EnvironmentViewModelFactory(
    private val environmentRepo: EnvironmentRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EnvironmentViewModel(environmentRepo) as T
    }
}
