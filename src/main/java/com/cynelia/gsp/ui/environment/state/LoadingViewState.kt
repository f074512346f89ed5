/*
 * Carries a loading flag and an error message as a LiveData whose single setter updates both and
 * posts this same instance to observers.
 */
package com.cynelia.gsp.ui.environment.state

import androidx.lifecycle.LiveData

class LoadingViewState : LiveData<LoadingViewState>() {
    companion object {
        fun initial(): LoadingViewState {
            return LoadingViewState()
        }
    }
    var isLoading: Boolean = false
    var errorMsg: String? = null
    fun setLoadingThrowable(isLoading: Boolean, errorMsg: String?) {
        this.isLoading = isLoading
        this.errorMsg = errorMsg
        postValue(this)
    }
}
