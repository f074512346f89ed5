/*
 * Captures TaskPreviewDialog as a Kodein type token for instance lookup.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.dialog.TaskPreviewDialog
import org.kodein.di.TypeReference

class DailyTaskFragmentSpecialInlinedInstanceClosure4 : TypeReference<TaskPreviewDialog>()
