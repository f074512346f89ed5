/*
 * Subclassing Kodein's TypeReference keeps the CommonSelectDialog type available at runtime.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.dialog.CommonSelectDialog
import org.kodein.di.TypeReference

class LeaderAndOtherTaskFragmentSpecialInlinedInstanceClosure2 : TypeReference<CommonSelectDialog>()
