/*
 * Subclassing Kodein's TypeReference keeps the PictureSelectionModel type available at runtime.
 */
package com.cynelia.gsp.ui.task.edittask

import com.luck.picture.lib.PictureSelectionModel
import org.kodein.di.TypeReference

class LeaderAndOtherTaskFragmentSpecialInlinedInstanceClosure5 : TypeReference<PictureSelectionModel>()
