/*
 * Handles the string from a successful event upload: when neither a patrol id nor a warning id is
 * set it shows a success toast and closes the screen, otherwise it posts the result onward.
 */
package com.cynelia.gsp.ui.event.edit

internal class EditEventViewModelUploadEventInlinedLetLambda2(
    private val eventData: EditEventData,
    private val viewModel: EditEventViewModel,
    private val handler: String,
    private val urls: List<*>?,
    private val finish: List<*>?,
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (eventData.patrolId.isNullOrBlank() && eventData.warnId.isNullOrBlank()) {
            viewModel.uiChange.toast.value = "提交成功"
            viewModel.uiChange.close.call()
        } else {
            viewModel.updatePatrolEventLiveData.postValue(it)
        }
    }
}
