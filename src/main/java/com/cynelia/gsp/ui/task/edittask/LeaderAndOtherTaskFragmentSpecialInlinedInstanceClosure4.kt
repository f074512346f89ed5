/*
 * Subclassing Kodein's TypeReference keeps the PhotoPopupWindow type available at runtime.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.widget.PhotoPopupWindow
import org.kodein.di.TypeReference

class LeaderAndOtherTaskFragmentSpecialInlinedInstanceClosure4 : TypeReference<PhotoPopupWindow>()
