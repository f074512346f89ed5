/*
 * Captures AddUAVEquipmentViewModel as a Kodein TypeReference, keeping its full generic type for
 * lookups.
 */
package com.cynelia.gsp.ui.equipment.fragment

import com.cynelia.gsp.ui.equipment.viewmodel.AddUAVEquipmentViewModel

import org.kodein.di.TypeReference

class AddUAVEquipmentFragmentSpecialInlinedInstanceClosure : TypeReference<AddUAVEquipmentViewModel>()
