/*
 * Hosts a tabbed pager whose tab titles come from the view model's state LiveData, with the pager
 * and the tab strip kept in step in both directions. When clickSearch is called, a filter popup is
 * filled with the data set for the current page. The popup's confirm button turns the selected
 * entries into a ScreenEvent, tagged with the page index, and posts it on the default EventBus;
 * its cancel button only closes the popup. The view model, the popup and the data provider all
 * come from a Kodein container built on first use.
 */
package com.cynelia.gsp.ui.coordination

import android.os.Bundle
import android.view.View

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.coordination.btnaction.ScreenEvent
import com.cynelia.gsp.ui.coordination.btnaction.ScreenDataProvider
import com.cynelia.gsp.ui.coordination.btnaction.ScreenPopWindow
import com.cynelia.gsp.ui.coordination.btnaction.VerifyDialog
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.fragment_coordination.*

import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class CoordinationFragment : BaseFragment<CoordinationViewModel>() {

    override val layoutId = R.layout.fragment_coordination
    override val viewModel: CoordinationViewModel by instance()
    /**
     * The container is built lazily, so the parent container and this module are combined only
     * when a bound property is first read; viewModel, screenPop and screenDataProvider all resolve
     * through it.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(coordinationKodeinModule)
    }
    private val screenPop: ScreenPopWindow by instance()
    private val screenDataProvider: ScreenDataProvider by instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView()

        // Tabs are added only once the view model emits titles, not in bindView.
        observe(viewModel.stateLiveData, ::loadViewPager)
    }

    private fun bindView() {
        vpCoordination.offscreenPageLimit = 3
        vpCoordination.adapter = ViewPagerAdapter(childFragmentManager)
        // Swiping the pager moves the selected tab; the listener added in loadViewPager handles
        // the reverse direction.
        vpCoordination.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tltCoordination))
        screenPop.setListener(object : VerifyDialog.OnListen {
            override fun left() {
                screenPop.close()
                val screenData = screenPop.getData()
                // exactly one selected entry of type "3" is expected
                val event = ScreenEvent(
                    id = vpCoordination.currentItem.toString(),
                    defaultStatus = screenData.filter { it.dataType == "1" && it.isSelect }
                        .map { it.id }.toMutableList(),
                    typeList = screenData.filter { it.dataType in mutableListOf("4", "5") && it.isSelect }
                        .map { it.id }.toMutableList(),
                    statusList = screenData.filter { it.dataType == "2" && it.isSelect }
                        .map { it.id }.toMutableList(),
                    timeType = screenData.single { it.dataType == "3" && it.isSelect }.id
                )
                EventBus.getDefault().post(event)
            }

            override fun right() {
                screenPop.close()
            }

        })
    }


    fun clickSearch() {
        val currentItem = vpCoordination.currentItem
        // Page 0 and any index beyond 2 both use the handle data set; page 1, for example, loads
        // taskScreenData.
        when (currentItem) {
            0 -> {
                screenPop.setData(screenDataProvider.handleScreenData)
            }
            1 -> {
                screenPop.setData(screenDataProvider.taskScreenData)
            }
            2 -> {
                screenPop.setData(screenDataProvider.eventScreenData)
            }
            else -> {
                screenPop.setData(screenDataProvider.handleScreenData)
            }

        }
        // The popup is anchored to the tab strip and is given the pager's height.
        screenPop.show(tltCoordination, vpCoordination.height, tltCoordination)
    }

    private fun loadViewPager(data: List<String>) {
        for (tabName in data) {
            tltCoordination.addTab(tltCoordination.newTab().setText(tabName))
        }
        tltCoordination.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selecting a tab moves the pager to the same index, so the tab order must match
                // the adapter's page order.
                vpCoordination.currentItem = tab.position
            }

        })
    }
}
