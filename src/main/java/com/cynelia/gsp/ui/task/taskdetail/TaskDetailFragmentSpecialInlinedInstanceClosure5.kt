/*
 * Captures VerifyDialog as a generic type token for Kodein lookups.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.cynelia.gsp.ui.coordination.btnaction.VerifyDialog
import org.kodein.di.TypeReference

class TaskDetailFragmentSpecialInlinedInstanceClosure5 : TypeReference<VerifyDialog>()
