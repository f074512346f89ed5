/*
 * Shows a searchable, paged list of either UAVs or hand devices, picked by the boolean passed to
 * instance(). A search click resets paging and asks the view model for one page. Results come back
 * through observed LiveData, are mapped to EquipmentSearchModel rows, and go to loadSearchList,
 * which replaces the list, appends to it or shows the empty view. mCurrentPageIndex is shared
 * state: search and pull-to-refresh reset it, and it moves forward only after a non-empty page is
 * shown. Tapping a row opens the matching detail activity.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynelia.gsp.R
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.activity.HandDeviceDetailActivity
import com.cynelia.gsp.ui.equipment.activity.UAVDetailActivity
import com.cynelia.gsp.ui.equipment.adapter.EquipmentSearchListAdapter
import com.cynelia.gsp.ui.equipment.model.EquipmentSearchModel
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceListDataResponse
import com.cynelia.gsp.ui.equipment.model.response.GetUAVListDataResponse
import com.cynelia.gsp.ui.equipment.model.response.HandDeviceListDataModel
import com.cynelia.gsp.ui.equipment.module.equipmentSearchModule
import com.cynelia.gsp.ui.equipment.viewmodel.EquipmentSearchViewModel
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_equipment_search_layout.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 *@Description: 设备详情查询界面
 **/
class EquipmentSearchFragment : BaseFragment<EquipmentSearchViewModel>(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    override val layoutId: Int get() = R.layout.fragment_equipment_search_layout
    override val viewModel: EquipmentSearchViewModel by instance()
    /**
     * The view model is resolved from equipmentSearchModule on top of the parent container's
     * bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(equipmentSearchModule)
    }
    private var mAdapter: EquipmentSearchListAdapter? = null
    /**
     * Stays true when the fragment has no arguments.
     */
    private var isUav = true
    /**
     * Page to request next. It is set back to 1 on search or refresh and raised only in
     * loadSearchList after a non-empty page, so a failed or empty load asks for the same page
     * again.
     */
    private var mCurrentPageIndex = DEFAULT_PAGE_INDEX // 当前页
    /**
     * Kept so that refresh and load-more repeat the last submitted search.
     */
    private var mSearchKey = "" // 用户输入的搜索key

    companion object {
        private const val EXTRA_IS_UAV = "isUav"
        private const val DEFAULT_PAGE_INDEX = 1
        private const val PAGE_SIZE = 15

        fun instance(isUav: Boolean): EquipmentSearchFragment {
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_IS_UAV, isUav)
            val fragment = EquipmentSearchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fallback applies only when arguments is null; a bundle without the key yields false.
        this.isUav = arguments?.getBoolean(EXTRA_IS_UAV) ?: this.isUav
        observe(this, viewModel.stateLiveData, this::handleViewState)
        observe(this, viewModel.mUAVListDataLiveData, this::handleUAVListData)
        observe(this, viewModel.mHandDeviceListDataLiveData, this::handleHandDeviceListData)
        initListener()
    }

    private fun initListener() {
        iv_search.setOnClickListener {
            clickSearch()
        }
        srl.setOnRefreshListener(this)
    }

    private fun clickSearch() {
        // Blank input is ignored, so the previous key and list stay as they are.
        if (et_search.text?.toString()?.isNotBlank() == true) {
            mSearchKey = et_search.text?.toString().toString()
            mCurrentPageIndex = DEFAULT_PAGE_INDEX
            requestSearch(true)
        }
    }

    private fun requestSearch(isShowLoading: Boolean) {
        if (isUav) {
            viewModel.getUAVListData(isShowLoading, PAGE_SIZE, mCurrentPageIndex, mSearchKey)
        } else {
            viewModel.getHandDeviceListData(isShowLoading, PAGE_SIZE, mCurrentPageIndex, mSearchKey)
        }
    }

    /**
     * Every request path, including refresh and load-more, ends here. Once loading stops, the
     * dialog, the refresh spinner and the load-more footer are all settled, and any error message
     * is toasted either way.
     */
    private fun handleViewState(state: LoadingViewState) {
        state.errorMsg?.let {
            ToastUtil.showShort(context, it)
        }
        if (state.isLoading) {
            loading.show()
        } else {
            loading.close()
            srl.isRefreshing = false
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun handleUAVListData(data: GetUAVListDataResponse) {
        val adapterList = arrayListOf<EquipmentSearchModel>()
        // Offset for the row numbers. On page 1 it is 0; otherwise it is the current row count.
        // For example, with 15 rows shown, the first item of page 2 is labelled "16".
        val adapterSize = if (mAdapter == null || mCurrentPageIndex == DEFAULT_PAGE_INDEX) 0 else mAdapter?.data?.size
        if (data.list.isNullOrEmpty().not()) {
            // An item is dropped only if adapterSize is null, which happens when the adapter's
            // data list is null.
            data.list?.mapIndexedNotNullTo(adapterList) { index, uavListDataModel ->
                adapterSize?.let { EquipmentSearchModel(uavListDataModel.id, (it + index + 1).toString(), uavListDataModel.name, uavListDataModel.status, uavListDataModel.serialNumber) }
            }
        }
        loadSearchList(adapterList)
    }

    /**
     * Hand devices get no row numbers. Name, serial number and operator name (made non-null) fill
     * the text slots that onItemClick later reads back.
     */
    private fun handleHandDeviceListData(data: GetHandDeviceListDataResponse) {
        val adapterList = arrayListOf<EquipmentSearchModel>()
        val adapterSize = if (mAdapter == null) 0 else mAdapter?.data?.size
        if (data.list.isNullOrEmpty().not()) {
            data.list?.mapIndexedNotNullTo(adapterList) { _, handDeviceListModel ->
                adapterSize?.let { EquipmentSearchModel(handDeviceListModel.id, handDeviceListModel.name, handDeviceListModel.serialNumber, StringUtil.getStringNotNull(handDeviceListModel.operatorName), handDeviceListModel.serialNumber) }
            }
        }

        loadSearchList(adapterList)
    }

    private fun loadSearchList(list: List<EquipmentSearchModel>) {
        // An empty page keeps the page index. On page 1 it swaps in the empty view; on any page it
        // marks load-more as finished.
        if (list.isEmpty()) {
            if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                tv_empty.visibility = View.VISIBLE
                rcy_list.visibility = View.GONE
            }
            mAdapter?.loadMoreModule?.loadMoreEnd()
        } else {
            if (tv_empty.visibility != View.GONE) {
                tv_empty.visibility = View.GONE
            }
            if (rcy_list.visibility != View.VISIBLE) {
                rcy_list.visibility = View.VISIBLE
            }
            if (mAdapter == null) {
                // The first non-empty result builds the adapter, so the divider and listeners are
                // attached only once.
                mAdapter = EquipmentSearchListAdapter(R.layout.item_equipment_search_list_layout, list.toMutableList())
                rcy_list.addItemDecoration(RecycleViewDivider(requireContext(), LinearLayoutManager.HORIZONTAL, 2, requireContext().getColor(R.color.line_grey)))
                mAdapter?.setOnItemClickListener(this)
                rcy_list.adapter = mAdapter
                // Load-more is not triggered while the list is too short to fill the screen.
                mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
                mAdapter?.loadMoreModule?.setOnLoadMoreListener(this)
            } else {
                // Page 1 means a new search or a refresh, so the list is replaced; later pages are
                // appended.
                if (mCurrentPageIndex == DEFAULT_PAGE_INDEX) {
                    mAdapter?.setList(list)
                } else {
                    mAdapter?.addData(list)
                }
            }
            mCurrentPageIndex++
        }
    }

    override fun onRefresh() {
        // Load-more is turned back on before reloading from page 1.
        mAdapter?.loadMoreModule?.isEnableLoadMore = true
        mCurrentPageIndex = DEFAULT_PAGE_INDEX
        // No loading dialog is shown, because the refresh spinner already shows progress.
        requestSearch(false)
    }

    /**
     * The page index already points past the last page shown.
     */
    override fun onLoadMore() {
        requestSearch(false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        // The adapter holds only EquipmentSearchModel rows, which is why this cast is made.
        val model = item as EquipmentSearchModel
        if (isUav) {
            UAVDetailActivity.launch(requireActivity(), model.id, model.text2, model.serialNumber)
        } else {
            // The row is rebuilt into a HandDeviceListDataModel, with empty strings for the fields
            // the row does not carry.
            HandDeviceDetailActivity.launch(requireActivity(), HandDeviceListDataModel(model.id, model.text1, "", model.text3, "", model.serialNumber))
        }
    }
}
