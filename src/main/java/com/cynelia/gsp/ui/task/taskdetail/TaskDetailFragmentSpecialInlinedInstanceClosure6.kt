/*
 * Captures SingleActionDialog as a generic type token for Kodein instance lookups.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.cynelia.gsp.ui.coordination.btnaction.SingleActionDialog
import org.kodein.di.TypeReference

class TaskDetailFragmentSpecialInlinedInstanceClosure6 : TypeReference<SingleActionDialog>()
