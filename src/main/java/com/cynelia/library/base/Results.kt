/*
 * Holds an operation's outcome as either a Success with data or a Failure with a Throwable, and
 * can be passed on as view state.
 */
package com.cynelia.library.base

import com.cynelia.library.base.viewstate.IViewState

sealed class Results<out T> : IViewState {
    data class Success<out T>(val data: T) : Results<T>()
    data class Failure(val error: Throwable) : Results<Nothing>()

    companion object {
        fun <T> success(result: T): Results<T> {
            return Success(result)
        }

        /**
         * Failure is Results<Nothing>, so covariance lets it fit any T.
         */
        fun <T> failure(error: Throwable): Results<T> {
            return Failure(error)
        }
    }
}
