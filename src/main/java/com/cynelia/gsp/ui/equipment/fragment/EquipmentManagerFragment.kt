/*
 * Shows a two-page equipment screen, with a tab indicator over a ViewPager holding a UAV list and
 * a hand device list, and sends add and search clicks to the screen that matches the current page.
 * Dependencies come from a Kodein container that extends the parent's and also binds the child
 * fragment manager. Tapping a tab sets the pager's page through onClickIndicator, and
 * ViewPagerHelper moves the indicator when the user swipes. The add and search actions read
 * viewPager.currentItem, so page 0 means UAV and any other page means hand device.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.ViewPagerAdapter
import com.cynelia.gsp.ui.environment.adapter.StationRankIndicatorAdapter
import com.cynelia.gsp.ui.environment.adapter.StationRankIndicatorAdapter.OnStationRankIndicatorListener
import com.cynelia.gsp.ui.equipment.activity.AddHandDeviceEquipmentActivity
import com.cynelia.gsp.ui.equipment.activity.AddUAVEquipmentActivity
import com.cynelia.gsp.ui.equipment.activity.EquipmentSearchActivity
import com.cynelia.gsp.ui.equipment.module.equipmentManagerModule
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.base.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.fragment_equipment_manager_layout.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

class EquipmentManagerFragment : BaseFragment<BaseViewModel>(),
    ViewPager.OnPageChangeListener, OnStationRankIndicatorListener {

    private lateinit var mIndicatorAdapter : StationRankIndicatorAdapter


    /**
     * Lazy, so childFragmentManager is only read on first use of kodein, after the fragment is
     * attached.
     */
    override val kodein: Kodein by Kodein.lazy {
        extend(parentKodein)
        import(equipmentManagerModule)
        bind<FragmentManager>() with instance(childFragmentManager)
    }

    override val viewModel: BaseViewModel by instance()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mMagicIndicatorHelper = CommonNavigator(requireContext())

        val titles = resources.getStringArray(R.array.equipment_manager_type_list)

        // Title order must match page order, because a tapped tab's index goes straight to
        // viewPager.currentItem.
        mIndicatorAdapter = StationRankIndicatorAdapter(titles,this)
        mMagicIndicatorHelper.adapter = mIndicatorAdapter
        mMagicIndicatorHelper.isAdjustMode = true

        viewIndicator.navigator = mMagicIndicatorHelper

        // Page 0: UAV list, page 1: hand device list
        viewPager.adapter = ViewPagerAdapter(childFragmentManager,
            listOf(UAVListFragment(), HandDeviceListFragment())
        )

        // With only two pages, a limit of 2 keeps both list fragments alive when switching tabs.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(this)

        ViewPagerHelper.bind(viewIndicator, viewPager)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
    }

    override fun onPageSelected(position: Int) {
        viewPager.currentItem = position
    }

    override fun onPageScrollStateChanged(state: Int) {}



    /**
     * For example, on page 1 this opens the hand device add screen.
     */
    fun clickAddEquipment(){
        if (viewPager.currentItem == 0){
            AddUAVEquipmentActivity.launch(requireActivity())
        }else{
            AddHandDeviceEquipmentActivity.launch(requireActivity())
        }
    }

    fun clickSearchEquipment(){
        // The flag is true only while the UAV page is showing.
        EquipmentSearchActivity.launch(requireActivity(), viewPager.currentItem == 0)
    }

    override val layoutId: Int get() = R.layout.fragment_equipment_manager_layout

    override fun onClickIndicator(index: Int) {
        viewPager.currentItem = index
    }


}
