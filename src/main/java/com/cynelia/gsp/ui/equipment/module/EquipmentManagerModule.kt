/*
 * Wires the equipment manager screen for Kodein, with every binding a singleton scoped to a
 * Fragment's lifecycle, so each fragment gets its own instances. The indicator and pager come from
 * the EquipmentManagerFragment's view, and the two list fragments are combined into one page list.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.EquipmentManagerFragment
import com.cynelia.gsp.ui.equipment.fragment.HandDeviceListFragment
import com.cynelia.gsp.ui.equipment.fragment.UAVListFragment
import com.cynelia.library.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val EQUIPMENT_MANAGER_MODULE = "EQUIPMENT_MANAGER_MODULE"
const val EQUIPMENT_LIST_FRAGMENT="EQUIPMENT_LIST_FRAGMENT"
val equipmentManagerModule = Kodein.Module(EQUIPMENT_MANAGER_MODULE) {
    bind<BaseViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        BaseViewModel()
    }
    // The scope context must be an EquipmentManagerFragment whose view already exists, because
    // otherwise the cast or the view!! check throws.
    bind<MagicIndicator>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        (context as EquipmentManagerFragment).view!!.findViewById<MagicIndicator>(R.id.viewIndicator)
    }
    bind<ViewPager>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        (context as EquipmentManagerFragment).view!!.findViewById<ViewPager>(R.id.viewPager)
    }
    bind<UAVListFragment>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        UAVListFragment()
    }
    bind<HandDeviceListFragment>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        HandDeviceListFragment()
    }
    // The list order sets the page order, with the UAV list at index 0 and the hand device list at
    // index 1, reusing the scoped instances above.
    bind<List<Fragment>>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        listOf<Fragment>(
            instance<UAVListFragment>(),
            instance<HandDeviceListFragment>()
            )
    }
}
