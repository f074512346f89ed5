/*
 * Function object that builds a new TaskDetailAdapter on each call.
 */
package com.cynelia.gsp.ui.task.taskdetail

internal object TaskDetailFragmentDetailAdapterClosure2 : () -> TaskDetailAdapter {
    override operator fun invoke(): TaskDetailAdapter = TaskDetailAdapter()
}
