/*
 * Binds a UAVTaskListViewModel as one singleton per Fragment and builds it from the
 * EquipmentManagerAPI that the container provides.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.equipment.viewmodel.UAVTaskListViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.*

const val UAV_TASK_LIST_MODULE = "UAV_TASK_LIST_MODULE"

val uavTaskListModule = Kodein.Module(name = UAV_TASK_LIST_MODULE) {
    bind<UAVTaskListViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // Resolving the view model fails if no EquipmentManagerAPI binding is reachable from this
        // container.
        UAVTaskListViewModel(instance<EquipmentManagerAPI>())
    }
}
