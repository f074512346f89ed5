/*
 * Groups the loading, finish and toast flags with the toast text into one mutable value.
 */
package com.cynelia.gsp.data

data class StatusData(
    var isLoading: Boolean,
    var finish: Boolean,
    var isShowToast: Boolean,
    var toastContent: String,
) {
    companion object {
        /**
         * Starting state: all flags false and the toast text empty.
         */
        fun initial() = StatusData(
            isLoading = false,
            finish = false,
            isShowToast = false,
            toastContent = "",
        )
    }
}
