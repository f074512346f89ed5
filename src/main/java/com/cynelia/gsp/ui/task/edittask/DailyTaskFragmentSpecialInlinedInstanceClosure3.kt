/*
 * Captures NewGridCenterTreeDialog as a Kodein type token for instance lookup.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.utils.NewGridCenterTreeDialog
import org.kodein.di.TypeReference

class DailyTaskFragmentSpecialInlinedInstanceClosure3 : TypeReference<NewGridCenterTreeDialog>()
