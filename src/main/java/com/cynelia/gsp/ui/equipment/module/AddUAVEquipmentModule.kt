/*
 * Declares a Kodein module that supplies the add-UAV-equipment view model, built from an
 * EquipmentManagerAPI resolved from the container.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.viewmodel.AddUAVEquipmentViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val ADD_UAV_EQUIPMENT_MODULE = "ADD_UAV_EQUIPMENT_MODULE"

val addUAVEquipmentModule = Kodein.Module(ADD_UAV_EQUIPMENT_MODULE) {

    // Scoped singleton: each Fragment gets one view model for its lifecycle, created on first
    // request.
    bind<AddUAVEquipmentViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Resolved from the container when the view model is first created.
        val api: EquipmentManagerAPI = instance()
        AddUAVEquipmentViewModel(api)
    }

}
