/*
 * Shows one UAV's details as two swipeable pages under a tab indicator: a task list keyed by
 * serial number and an equipment page keyed by id. The companion instance factory puts both
 * strings into the arguments bundle, and onViewCreated reads them back before building the pages,
 * so the fragment should be created through that factory. Indicator and pager are kept in step
 * both ways: ViewPagerHelper passes pager movement to the indicator, and onClickIndicator moves
 * the pager when a tab is tapped.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.ViewPagerAdapter
import com.cynelia.gsp.ui.environment.adapter.StationRankIndicatorAdapter
import com.cynelia.gsp.ui.equipment.module.uavDetailModule
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.base.viewmodel.BaseViewModel

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

class UAVDetailFragment : BaseFragment<BaseViewModel>(), ViewPager.OnPageChangeListener, StationRankIndicatorAdapter.OnStationRankIndicatorListener {

    /**
     * Built lazily, on first lookup, so childFragmentManager is read then rather than at
     * construction. The container extends the parent bindings, adds uavDetailModule and exposes
     * the child manager to injected code.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(uavDetailModule)
        bind<FragmentManager>() with instance(childFragmentManager)
    }

    /**
     * Resolved from the kodein container above, so the concrete type is whatever that container
     * binds for BaseViewModel.
     */
    override val viewModel by instance<BaseViewModel>()
    private var mId : String? = null

    private lateinit var mIndicatorAdapter: StationRankIndicatorAdapter

    private var mSerialNumber: String? = null

    override val layoutId: Int get() {
        return R.layout.fragment_uav_detail_layout
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_SERIAL_NUMBER = "serialNumber"


        fun instance(id : String, serialNumber : String) : UAVDetailFragment {
            val bundle = Bundle().apply {
                putString(EXTRA_ID, id)
                putString(EXTRA_SERIAL_NUMBER, serialNumber)
            }
            return UAVDetailFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mId = arguments?.getString(EXTRA_ID)
        mSerialNumber = arguments?.getString(EXTRA_SERIAL_NUMBER)

        val navigator = CommonNavigator(requireContext())
        // Tab titles come from R.array.uav_detail_list, and their order must match the fragments
        // list below, since tab i labels page i. This fragment is the listener, so taps arrive at
        // onClickIndicator.
        mIndicatorAdapter = StationRankIndicatorAdapter(resources.getStringArray(R.array.uav_detail_list), this)
        navigator.adapter = mIndicatorAdapter
        navigator.isAdjustMode = true // distribute indicator evenly

        requireView().findViewById<MagicIndicator>(R.id.viewIndicator).navigator = navigator

        // Missing arguments turn into empty strings, so both child factories always receive a
        // non-null value. Page 0 is the task list and page 1 the equipment page.
        val fragments = listOf<BaseFragment<*>>(
            UAVTaskListFragment.instance(mSerialNumber ?: ""),
            AddUAVEquipmentFragment.instance(mId ?: "", false)
        )

        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            ViewPagerAdapter(childFragmentManager, fragments)
        // With only two pages, a limit of 2 keeps both child fragments alive while swiping instead
        // of recreating them.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)

        // Forwards pager scroll and selection events to the indicator so its highlight follows
        // swipes.
        ViewPagerHelper.bind(requireView().findViewById(R.id.viewIndicator),
            requireView().findViewById(R.id.viewPager))
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The position is already the current item here, so this assignment does not start another
     * page change.
     */
    override fun onPageSelected(position: Int) {
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = position
    }

    override fun onClickIndicator(index: Int) {
        // The tab index maps straight to a page index because titles and fragments share the same
        // order.
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = index
    }
}
