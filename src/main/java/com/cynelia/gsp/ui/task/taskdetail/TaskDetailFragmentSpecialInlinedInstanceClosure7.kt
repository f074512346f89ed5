/*
 * Captures BtnActionViewModel as a generic type token for Kodein instance lookups.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.cynelia.gsp.ui.coordination.btnaction.BtnActionViewModel
import org.kodein.di.TypeReference

class TaskDetailFragmentSpecialInlinedInstanceClosure7 : TypeReference<BtnActionViewModel>()
