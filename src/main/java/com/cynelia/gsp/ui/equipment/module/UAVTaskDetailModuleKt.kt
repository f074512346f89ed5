/*
 * Binds a BaseViewModel plus the ViewPager and MagicIndicator found in a UAVTaskDetailFragment's
 * view, each as a singleton per Fragment in AndroidLifecycleScope.multiItem, so each fragment gets
 * one shared instance of each.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.UAVTaskDetailFragment
import com.cynelia.library.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import androidx.viewpager.widget.ViewPager
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.*

const val UAV_TASK_DETAIL_MODULE = "UAV_TASK_DETAIL_MODULE"

val uavTaskDetailModule = Kodein.Module(name = UAV_TASK_DETAIL_MODULE) {
    bind<BaseViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton { BaseViewModel() }

    // Resolve this only from a UAVTaskDetailFragment whose view already exists, because the cast
    // and view!! throw otherwise.
    bind<ViewPager>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        (context as UAVTaskDetailFragment).view!!.findViewById<ViewPager>(R.id.viewPager)
    }
    bind<MagicIndicator>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        (context as UAVTaskDetailFragment).view!!.findViewById<MagicIndicator>(R.id.viewIndicator)
    }
}
