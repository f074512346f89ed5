/*
 * Captures PictureSelectionModel as a generic type token for Kodein lookups.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.luck.picture.lib.PictureSelectionModel
import org.kodein.di.TypeReference

class TaskDetailFragmentSpecialInlinedInstanceClosure3 : TypeReference<PictureSelectionModel>()
