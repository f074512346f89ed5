/*
 * Subclasses Kodein's TypeReference so that PictureSelectionModel is kept as a type token.
 */
package com.cynelia.gsp.ui.event.edit

import com.luck.picture.lib.PictureSelectionModel

import org.kodein.di.TypeReference

class EditEventFragmentSpecialInlinedInstanceClosure5 : TypeReference<PictureSelectionModel>()
