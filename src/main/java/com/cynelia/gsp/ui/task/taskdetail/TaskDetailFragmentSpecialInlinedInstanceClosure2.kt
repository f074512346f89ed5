/*
 * Captures PhotoPopupWindow as a generic type token for Kodein lookups.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.cynelia.gsp.widget.PhotoPopupWindow
import org.kodein.di.TypeReference

class TaskDetailFragmentSpecialInlinedInstanceClosure2 : TypeReference<PhotoPopupWindow>()
