/*
 * Binds AddHandDeviceDataFromMenuViewModel in a Kodein module so that each Fragment gets its own
 * instance. The instance is built on first retrieval, with the EquipmentManagerAPI taken from the
 * container.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.viewmodel.AddHandDeviceDataFromMenuViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val ADD_HAND_DEVICE_DATA_FROM_MENU_MODULE = "ADD_HAND_DEVICE_DATA_FROM_MENU_MODULE"
val addHandDeviceDataFromMenuModule = Kodein.Module(ADD_HAND_DEVICE_DATA_FROM_MENU_MODULE) {
    // A multiItem scope keeps one instance per Fragment and releases it when that Fragment's
    // lifecycle is destroyed.
    bind<AddHandDeviceDataFromMenuViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // Retrieval throws if the container holds no EquipmentManagerAPI binding.
        val equipmentManagerAPI: EquipmentManagerAPI = instance()
        AddHandDeviceDataFromMenuViewModel(equipmentManagerAPI)
    }
}
