/*
 * Initializer for the step-two adapter, which starts from a new, empty BreakDownTime list on each
 * invocation.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.adapter.DailyTaskStepAdapter

object DailyTaskFragmentStep2AdapterClosure2 : () -> DailyTaskStepAdapter {
    override fun invoke(): DailyTaskStepAdapter {
        return DailyTaskStepAdapter(arrayListOf<BreakDownTime>())
    }
}
