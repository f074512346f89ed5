/*
 * Shows a task's details as two swipeable pages, a monitor-info list and a file list, under a tab
 * indicator. The id and the start and end times travel through the arguments bundle built by
 * instance(), are read back in onViewCreated and are handed to the child pages. A tab tap moves
 * the ViewPager to that page, and ViewPagerHelper keeps the indicator in step while the pages
 * scroll.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.ViewPagerAdapter
import com.cynelia.gsp.ui.environment.adapter.StationRankIndicatorAdapter
import com.cynelia.gsp.ui.equipment.module.uavTaskDetailModule
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

class UAVTaskDetailFragment: BaseFragment<BaseViewModel>(), ViewPager.OnPageChangeListener,
    StationRankIndicatorAdapter.OnStationRankIndicatorListener, KodeinAware {
    /**
     * Lazy, so childFragmentManager is read only when the graph is first used, since it throws
     * before the fragment is attached; with allowSilentOverride false, rebinding a type the parent
     * already binds fails instead of silently replacing it.
     */
    override val kodein: Kodein = Kodein.lazy(allowSilentOverride = false) {
        extend(parentKodein)
        import(uavTaskDetailModule)
        bind<FragmentManager>() with instance(childFragmentManager)
    }

    /**
     * Resolved lazily from the graph above on first access.
     */
    override val viewModel: BaseViewModel by instance()
    override val layoutId: Int = R.layout.fragment_uav_detail_layout
    private var mId: String? = null
    private var mEndTime: String? = null
    private var mStartTime: String? = null
    private lateinit var mIndicatorAdapter: StationRankIndicatorAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, all three stay null and reach the child pages as empty strings.
        mId = arguments?.getString(EXTRA_ID)
        mStartTime = arguments?.getString(EXTRA_START_TIME)
        mEndTime = arguments?.getString(EXTRA_END_TIME)
        val commonNavigator = CommonNavigator(requireContext()).apply {
            adapter = StationRankIndicatorAdapter(
                resources.getStringArray(R.array.uav_task_detail_list),
                this@UAVTaskDetailFragment
            ) .also {
                mIndicatorAdapter = it
            }
            // Spreads the tabs evenly across the indicator's width instead of letting them scroll.
            isAdjustMode = true
        }
        requireView().findViewById<MagicIndicator>(R.id.viewIndicator)
            .navigator = commonNavigator
        requireView().findViewById<ViewPager>(R.id.viewPager).run {
            // Page order must match the order of titles in uav_task_detail_list, because a tab
            // index is used directly as a page index.
            adapter = ViewPagerAdapter(
                childFragmentManager,
                listOf(
                    UAVMonitorInfoListFragment.instance(mId ?: "", mStartTime ?: "", mEndTime ?: ""),
                    UAVFileListFragment.instance(mId ?: "")
                )
            )
            // There are only two pages, so both stay alive and keep their state when the user
            // switches tabs.
            offscreenPageLimit = 2
            addOnPageChangeListener(this@UAVTaskDetailFragment)
        }
        // Runs after both the navigator and the adapter are set, so the indicator can follow page
        // scrolls and selections.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.viewIndicator),
            requireView().findViewById<ViewPager>(R.id.viewPager)
        )
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }


    override fun onPageSelected(position: Int) {
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = position
    }

    override fun onClickIndicator(index: Int) {
        // The index is the tab's position in the title array, for example 1 selects the file list.
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = index
    }



    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_START_TIME = "startTime"
        private const val EXTRA_END_TIME = "endTime"

        /**
         * Stores all three values under the keys that onViewCreated reads back.
         */
        fun instance(
            id: String,
            startTime: String,
            endTime: String
        ): UAVTaskDetailFragment {
            val bundle = Bundle().apply {
                putString(EXTRA_ID, id)
                putString(EXTRA_START_TIME, startTime)
                putString(EXTRA_END_TIME, endTime)
            }

            return UAVTaskDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
