/*
 * Shows patrol records in two swipeable tabs, uploaded and not yet uploaded, with a title
 * indicator kept in step with the pager. The view model and a child FragmentManager come from a
 * lazy Kodein container that extends the parent one. The starting tab is chosen from the type
 * argument that instance() stores. setTimeSelect reloads the uploaded list for a chosen time range
 * while that tab is showing. Permission results are forwarded to the dispatcher extension, which
 * calls back into the read/write permission methods.
 */
package com.cynelia.gsp.ui.patrol.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.ViewPagerAdapter
import com.cynelia.gsp.ui.patrol.adapter.PatrolRecordListIndicatorAdapter
import com.cynelia.gsp.ui.patrol.module.patrolRecordListModule
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListViewModel
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_patrol_record_list_layout.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

class PatrolRecordListFragment : BaseFragment<PatrolRecordListViewModel>(), ViewPager.OnPageChangeListener,
    PatrolRecordListIndicatorAdapter.OnPatrolRecordListIndicatorListener {

    override val layoutId: Int = R.layout.fragment_patrol_record_list_layout

    override val viewModel: PatrolRecordListViewModel by instance()

    /**
     * Built on first use, so the parent container and childFragmentManager are read then rather
     * than when the fragment is constructed.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(patrolRecordListModule)

        bind<FragmentManager>() with instance(childFragmentManager)
    }

    private lateinit var mIndicatorAdapter: PatrolRecordListIndicatorAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val commonNavigator = CommonNavigator(requireContext())
        // Tab titles come from a string array, and their order must match the pager's fragment
        // list below, with uploaded first.
        mIndicatorAdapter = PatrolRecordListIndicatorAdapter(resources.getStringArray(R.array.patrol_record_list_title), this)
        commonNavigator.adapter = mIndicatorAdapter
        commonNavigator.isAdjustMode = true

        viewIndicator.navigator = commonNavigator

        // Index 0 is the uploaded list and index 1 the un-uploaded list, and both the start-tab
        // choice and setTimeSelect rely on this order.
        viewPager.adapter = ViewPagerAdapter(childFragmentManager, listOf(
            PatrolRecordListUploadedFragment(),
            PatrolRecordListUnUploadFragment()))
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.offscreenPageLimit = 2

        viewPager.addOnPageChangeListener(this)
        // Links the indicator's scrolling and selection to the pager's page changes.
        ViewPagerHelper.bind(viewIndicator, viewPager)

        // A missing argument or type 0 opens the uploaded tab, and any other value, for example 1,
        // opens the un-uploaded tab.
        viewPager.currentItem = when(arguments?.getInt(EXTRA_TYPE) ?: 0) {
             TYPE_UPLOADED -> 0
             else -> 1
        }
    }

    // 按时间范围重新加载已上传记录
    fun setTimeSelect(timeType: Int?) {
         // The fragment on the current page is looked up through the adapter, and a reload happens
         // only when that fragment is the uploaded list. For example, timeType 1 requests "MONTH"
         // with refresh on and no loading indicator, while null or any other value falls to the
         // else branch.
         val viewPagerAdapter = viewPager?.adapter as ViewPagerAdapter
         when(val fragment = viewPagerAdapter.getItem(viewPager.currentItem)) {
             is PatrolRecordListUploadedFragment ->  fragment.requestPatrolRecordList(isShowLoading = false, timeType =
             when(timeType) {
                 0 -> "WEEK"
                 1 -> "MONTH"
                 2 -> "THREE_MONTHS"
                 else -> ""
             }, isRefresh = true) // 重新拉取数据
         }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {
        // 选中ViewPager
        viewPager.currentItem = position
    }

    override fun onClickIndicator(index: Int) {
        // 选中ViewPager
        viewPager.currentItem = index
    }

    /**
     * Called from the dispatcher when read/write storage access was not granted.
     */
    fun getReadWritePermissionRefused() {
        ToastUtil.showShort(requireContext(), getString(R.string.read_write_permission_open_tip))
    }

    fun getReadWritePermissionSuc() {
        // 读写权限申请成功
    }

    /**
     * Passes the result on to the dispatcher extension, which acts only on its own request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {
        /**
         * 已上传
         */
        private const val TYPE_UPLOADED = 0

        /**
         * 待上传
         */
        private const val TYPE_UN_UPLOAD = 1

        // 历史记录类型
        private const val EXTRA_TYPE = "type"

        /**
         * Keeps the type in the fragment's arguments, so it survives recreation and is read in
         * onViewCreated.
         */
        fun instance(type: Int): PatrolRecordListFragment {
            val arguments = Bundle().apply { putInt(EXTRA_TYPE, type) }
            val fragment = PatrolRecordListFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
