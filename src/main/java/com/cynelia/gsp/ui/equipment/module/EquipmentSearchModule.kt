/*
 * Declares a named Kodein module that supplies EquipmentSearchViewModel to fragments. The view
 * model is built from the EquipmentManagerAPI that the importing container provides.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.viewmodel.EquipmentSearchViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val EQUIPMENT_SEARCH_MODULE = "EQUIPMENT_SEARCH_MODULE"

val equipmentSearchModule = Kodein.Module(EQUIPMENT_SEARCH_MODULE) {
    // Scoped to each Fragment's lifecycle, so there is one view model per fragment, discarded when
    // that fragment is destroyed.
    bind<EquipmentSearchViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        EquipmentSearchViewModel(instance<EquipmentManagerAPI>())
    }
}
