/*
 * Gives each subclass one lazily built set of UI event channels that a screen can observe to show
 * or dismiss a dialog, toast, handle session timeout or close.
 */
package com.cynelia.library.base.viewmodel

import androidx.lifecycle.ViewModel
import com.cynelia.library.state.SingleLiveEvent

/**
 *
 * BaseViewModel
 * 基本ViewModel
 *
 */
open class BaseViewModel : ViewModel() {

    val uiChange: UiChange by lazy { UiChange() }

    /**
     * 通知界面的UI事件
     */
    inner class UiChange {
        val showDialog: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
        /**
         * Void events carry no payload; only the signal matters.
         */
        val dismissDialog: SingleLiveEvent<Void> by lazy { SingleLiveEvent<Void>() }
        val sessionTimeout: SingleLiveEvent<Void> by lazy { SingleLiveEvent<Void>() }
        val toast: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
        val close: SingleLiveEvent<Void> by lazy { SingleLiveEvent<Void>() }
    }

}
