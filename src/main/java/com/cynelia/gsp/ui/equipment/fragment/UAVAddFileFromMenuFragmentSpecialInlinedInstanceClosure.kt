/*
 * Captures UAVAddFileFromMenuViewModel as a full generic type token for Kodein lookups.
 */
package com.cynelia.gsp.ui.equipment.fragment

import com.cynelia.gsp.ui.equipment.viewmodel.UAVAddFileFromMenuViewModel

import org.kodein.di.TypeReference

class UAVAddFileFromMenuFragmentSpecialInlinedInstanceClosure : TypeReference<UAVAddFileFromMenuViewModel>() {
}
