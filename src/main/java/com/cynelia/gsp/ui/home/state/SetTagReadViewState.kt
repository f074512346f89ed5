/*
 * Keeps a tag-read result in a LiveData that emits itself: setValue overwrites the three fields,
 * then posts this same instance to observers.
 */
package com.cynelia.gsp.ui.home.state

import androidx.lifecycle.LiveData

class SetTagReadViewState: LiveData<SetTagReadViewState>() {
    var isAllRead = false
    var id: String? = null
    var errorMsg: String? = null

    fun setValue(isAllRead: Boolean, id: String, errorMsg: String?) {
        this.isAllRead = isAllRead
        this.id = id
        this.errorMsg = errorMsg
        postValue(this)
    }

    companion object {
        fun initial(): SetTagReadViewState {
            return SetTagReadViewState()
        }
    }
}
