/*
 * Declares a Kodein module that gives each Fragment lifecycle one BaseViewModel, plus the
 * MagicIndicator and ViewPager taken from UAVDetailFragment's layout.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.fragment.UAVDetailFragment
import com.cynelia.library.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val UAV_DETAIL_MODULE = "UAV_DETAIL_MODULE"

val uavDetailModule = Kodein.Module(UAV_DETAIL_MODULE) {
    // Takes no dependencies, and everything that resolves BaseViewModel within the same Fragment
    // shares this instance.
    bind<BaseViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        BaseViewModel()
    }

    // Views are looked up in the layout of the scoping UAVDetailFragment
    bind<MagicIndicator>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        (context as UAVDetailFragment).view!!.findViewById<MagicIndicator>(R.id.viewIndicator)
    }


    // As with the indicator, the scoping Fragment must be a UAVDetailFragment whose view already
    // exists. Resolve this only after that view is created, or the cast or the !! throws.
    bind<ViewPager>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        (context as UAVDetailFragment).view!!.findViewById<ViewPager>(R.id.viewPager)
    }

}
