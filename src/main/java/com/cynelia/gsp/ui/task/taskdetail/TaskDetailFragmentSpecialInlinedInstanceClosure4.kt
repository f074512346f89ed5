/*
 * Captures HandleDialog as a generic type token for Kodein lookups.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.cynelia.gsp.ui.coordination.btnaction.HandleDialog
import org.kodein.di.TypeReference

class TaskDetailFragmentSpecialInlinedInstanceClosure4 : TypeReference<HandleDialog>()
