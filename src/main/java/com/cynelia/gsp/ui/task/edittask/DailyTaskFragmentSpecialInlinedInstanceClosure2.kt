/*
 * Captures CommonSelectDialog as a Kodein type token for instance lookup.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.dialog.CommonSelectDialog
import org.kodein.di.TypeReference

class DailyTaskFragmentSpecialInlinedInstanceClosure2 : TypeReference<CommonSelectDialog>()
