/*
 * Supplies Kodein bindings for the station ranking screen: page fragments built per type, plus a
 * view model, indicator, pager and page list per fragment. Scoped bindings keep one instance per
 * Fragment for its lifecycle, so lookups from the same fragment share them.
 */
package com.cynelia.gsp.ui.home.module

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.fragment.StationRankListSingleFragment
import com.cynelia.gsp.ui.environment.viewmodel.StationRankViewModel
import com.cynelia.gsp.ui.home.fragment.StationRankListFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val STATION_RANK_MODULE_TAG = "STATION_RANK_MODULE_TAG"

/**
 * Tag that keeps the page list apart from any other List<Fragment> binding.
 */
const val STATION_RANK_LIST_FRAGMENT = "STATION_RANK_LIST_FRAGMENT"

val stationRankModule = Kodein.Module(STATION_RANK_MODULE_TAG) {

    // The factory makes a new fragment on every lookup and caches nothing.
    bind<StationRankListSingleFragment>() with factory { type: String ->
        StationRankListSingleFragment.instance(type)
    }

    bind<StationRankViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
            StationRankViewModel.instance(context)
    }


    // The scoping fragment must be a StationRankListFragment whose view already exists; the first
    // lookup caches the found view, so it must come after the view is created.
    bind<MagicIndicator>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        (context as StationRankListFragment).view!!.findViewById<MagicIndicator>(R.id.viewIndicator)
    }

    bind<ViewPager>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        (context as StationRankListFragment).view!!.findViewById<ViewPager>(R.id.viewPager)
    }

    // One page fragment per tag 0, 1 and 2
    bind<List<Fragment>>(STATION_RANK_LIST_FRAGMENT) with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        listOf<Fragment>(
            instance<StationRankListSingleFragment>(0),
            instance<StationRankListSingleFragment>(1),
            instance<StationRankListSingleFragment>(2)
        )
    }

}
