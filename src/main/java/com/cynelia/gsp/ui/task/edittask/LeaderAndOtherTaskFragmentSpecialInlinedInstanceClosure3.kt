/*
 * Subclassing Kodein's TypeReference keeps the NewGridCenterTreeDialog type available at runtime
 * for lookup.
 */
package com.cynelia.gsp.ui.task.edittask

import com.cynelia.gsp.utils.NewGridCenterTreeDialog
import org.kodein.di.TypeReference

class LeaderAndOtherTaskFragmentSpecialInlinedInstanceClosure3 : TypeReference<NewGridCenterTreeDialog>()
