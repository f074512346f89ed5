/*
 * Kodein module binding a BaseViewModel and two fragments, each kept once per scoping Fragment
 * under the Android lifecycle scope.
 */
package com.cynelia.gsp.ui.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.coordination.CoordinationFragment
import com.cynelia.gsp.ui.equipment.fragment.EquipmentManagerFragment
import com.cynelia.library.base.viewmodel.BaseViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val COORDINATION_MANAGER_MODULE_TAG = "COORDINATION_MANAGER_MODULE_TAG"

val coordinationManagerModule = Kodein.Module(COORDINATION_MANAGER_MODULE_TAG) {
    // multiItem keeps a separate singleton for each Fragment context, so different fragments never
    // share one BaseViewModel.
    bind<BaseViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton { BaseViewModel() }

    // The fragments use the same scope, so each host Fragment gets its own instance.
    bind<CoordinationFragment>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton { CoordinationFragment() }
    bind<EquipmentManagerFragment>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton { EquipmentManagerFragment() }
}
