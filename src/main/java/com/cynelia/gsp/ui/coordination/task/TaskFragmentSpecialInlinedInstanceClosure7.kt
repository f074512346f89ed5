/*
 * Captures BtnActionViewModel as a Kodein TypeReference so its generic type survives erasure.
 */
package com.cynelia.gsp.ui.coordination.task

import com.cynelia.gsp.ui.coordination.btnaction.BtnActionViewModel
import org.kodein.di.TypeReference

class TaskFragmentSpecialInlinedInstanceClosure7 : TypeReference<BtnActionViewModel>()
