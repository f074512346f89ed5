/*
 * Kodein type token that captures PictureSelectionModel as its generic type.
 */
package com.cynelia.gsp.ui.event.detail

import com.luck.picture.lib.PictureSelectionModel

import org.kodein.di.TypeReference

class EventDetailFragmentSpecialInlinedInstanceClosure3 : TypeReference<PictureSelectionModel>()
