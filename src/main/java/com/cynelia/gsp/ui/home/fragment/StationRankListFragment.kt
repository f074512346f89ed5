/*
 * Shows station rankings as three StationRankListSingleFragment pages in a ViewPager under a
 * MagicIndicator tab bar, with titles from the station_rank_title array. ViewPagerHelper.bind
 * keeps the indicator in step with swipes, and tab taps move the pager through onClickIndicator.
 * The Kodein container extends the parent container, adds stationRankModule and exposes the child
 * fragment manager.
 */
package com.cynelia.gsp.ui.home.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.ViewPagerAdapter
import com.cynelia.gsp.ui.environment.adapter.StationRankIndicatorAdapter
import com.cynelia.gsp.ui.environment.fragment.StationRankListSingleFragment
import com.cynelia.gsp.ui.environment.viewmodel.StationRankViewModel
import com.cynelia.gsp.ui.home.module.stationRankModule
import com.cynelia.library.base.view.fragment.BaseFragment

import kotlin.collections.listOf

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

//站点的排名
class StationRankListFragment : BaseFragment<StationRankViewModel>(), ViewPager.OnPageChangeListener, StationRankIndicatorAdapter.OnStationRankIndicatorListener {
    private lateinit var mIndicatorAdapter: StationRankIndicatorAdapter
    override val layoutId: Int
        get() = R.layout.fragment_station_rank_layout
    override val viewModel: StationRankViewModel by instance()

    override val kodein: Kodein = Kodein.lazy(allowSilentOverride = false) {
        extend(this@StationRankListFragment.parentKodein)
        import(stationRankModule)
        // Makes this fragment's child FragmentManager resolvable from the container, so bindings
        // in stationRankModule can obtain it.
        bind<FragmentManager>() with instance(this@StationRankListFragment.childFragmentManager)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val commonNavigator = CommonNavigator(requireContext())
        mIndicatorAdapter = StationRankIndicatorAdapter(resources.getStringArray(R.array.station_rank_title), this)
        commonNavigator.adapter = mIndicatorAdapter
        commonNavigator.isAdjustMode = true
        requireView().findViewById<MagicIndicator>(R.id.viewIndicator).apply {
            navigator = commonNavigator
        }
        // Pages are created with arguments 0, 2 and 1 in that order, so the second tab shows
        // instance(2) and the third shows instance(1); the title array order must follow this.
        val fragments = listOf(StationRankListSingleFragment.instance(0), StationRankListSingleFragment.instance(2), StationRankListSingleFragment.instance(1))
        requireView().findViewById<ViewPager>(R.id.viewPager).apply {
            this.adapter = ViewPagerAdapter(childFragmentManager, fragments)
        }
        // With three pages, a limit of 3 keeps every page alive while switching.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        ViewPagerHelper.bind(requireView().findViewById(R.id.viewIndicator), requireView().findViewById(R.id.viewPager))



    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position)
    }

    /**
     * The tab index equals the page index, so a tap selects the matching page directly.
     */
    override fun onClickIndicator(index: Int) {
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = index

    }
}
