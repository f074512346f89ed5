/*
 * Captures PictureSelectionModel as a Kodein type token for instance lookup.
 */
package com.cynelia.gsp.ui.task.edittask

import com.luck.picture.lib.PictureSelectionModel
import org.kodein.di.TypeReference

class DailyTaskFragmentSpecialInlinedInstanceClosure6 : TypeReference<PictureSelectionModel>()
