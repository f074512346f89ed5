/*
 * Captures SingleActionDialog as a Kodein TypeReference so its generic type survives erasure.
 */
package com.cynelia.gsp.ui.coordination.task

import com.cynelia.gsp.ui.coordination.btnaction.SingleActionDialog
import org.kodein.di.TypeReference

class TaskFragmentSpecialInlinedInstanceClosure6 : TypeReference<SingleActionDialog>()
