/*
 * Captures PhotoPopupWindow as a Kodein type token for instance lookup.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.widget.PhotoPopupWindow
import org.kodein.di.TypeReference

class DailyTaskFragmentSpecialInlinedInstanceClosure5 : TypeReference<PhotoPopupWindow>()
