/*
 * Shows a paged list of sign records, with a right-hand drawer of filter chips. Both refresh and
 * loadMore results come back through one LiveData. The observer maps each result to a load-sir
 * state (loading, empty, error or content) and to the adapter's load-more footer state. Chip taps
 * change the ScreenData objects returned by getScreenData in place. The search button closes the
 * drawer and asks the view model for a fresh first page.
 */
package com.cynelia.gsp.ui.sign.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.FacoAdapter
import com.cynelia.gsp.data.SignItem
import com.cynelia.gsp.ext.LoadServiceInit
import com.cynelia.gsp.ext.setErrorText
import com.cynelia.gsp.ui.coordination.btnaction.ScreenAdapter
import com.cynelia.gsp.ui.coordination.btnaction.ScreenData
import com.cynelia.gsp.ui.sign.activity.SignDetailActivity
import com.cynelia.gsp.ui.sign.adapter.SignListAdapter
import com.cynelia.gsp.ui.sign.module.signRecordModule
import com.cynelia.gsp.ui.sign.viewmodel.SignRecordViewModel
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.gsp.widget.loadCallBack.EmptyCallback
import com.cynelia.gsp.widget.loadCallBack.LoadingCallback
import com.cynelia.library.base.view.fragment.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.kingja.loadsir.core.LoadService
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat

class SignRecordFragment : BaseFragment<SignRecordViewModel>() {
    /**
     * The view model below is resolved from this container, so its binding must come from the
     * parent container or from signRecordModule.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
            import(module = signRecordModule)
        }
    override val viewModel: SignRecordViewModel by instance()
    override val layoutId: Int
        get() = R.layout.activity_sign_list
    private var adapter: SignListAdapter? = null
    private var rightAdapter: FacoAdapter? = null
    private var listData: ArrayList<SignItem> = ArrayList()
    private lateinit var loadsir: LoadService<Any>
    private val sdf = SimpleDateFormat("YYYY-MM-dd HH:mm:ss")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda runs only when the placeholder is tapped to reload, after loadsir has been
        // assigned, so reading the lateinit there is fine.
        loadsir = requireView().findViewById<RecyclerView>(R.id.rcv_list).LoadServiceInit {
            loadsir.showCallback(LoadingCallback::class.java)
            viewModel.refresh()
        }
        requireView().findViewById<CommonTitleBar>(R.id.tv_equipment_list_title).setClickListener { requireActivity().finish() }
        requireView().findViewById<TextView>(R.id.iv_screen).setOnClickListener {
            requireView().findViewById<DrawerLayout>(R.id.dlt_sign_list).openDrawer(Gravity.RIGHT)
        }
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            requireView().findViewById<DrawerLayout>(R.id.dlt_sign_list).closeDrawer(Gravity.RIGHT)
            viewModel.refresh()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Cancel closes the drawer without a new query; chip selections are left as they are.
            adapter?.notifyDataSetChanged()
            requireView().findViewById<DrawerLayout>(R.id.dlt_sign_list).closeDrawer(Gravity.RIGHT)
        }
        initRcv()
        // Calling refresh before observing does not lose a result, because LiveData delivers its
        // latest value to a new observer.
        viewModel.refresh()
        initObserver()
    }

    private fun initObserver() {
        viewModel._requestLiveData.observe(viewLifecycleOwner, Observer {
            // Load-more is switched off in initRcv until the first result arrives, so it is
            // switched back on for every result.
            adapter?.loadMoreModule?.isEnableLoadMore = true
            if (it.isSuccess) {
                // An empty first page shows the empty placeholder and leaves the adapter's rows
                // untouched, then goes on to the footer update below.
                if (it.isFirstEmpty) {
                    loadsir.showCallback(EmptyCallback::class.java)
                } else {
                    if (it.isRefresh) {
                        loadsir.showSuccess()
                        // A refresh replaces every row, while a later page is appended.
                        adapter?.setList(it.listData)
                    } else {
                        loadsir.showSuccess()
                        adapter?.addData(it.listData)
                    }
                }
            } else {
                if (it.isRefresh) {
                    // A failed refresh shows the error text on the placeholder and still goes on
                    // to set the footer from hasMore.
                    loadsir.setErrorText(it.errMessage)
                } else {
                    adapter?.loadMoreModule?.loadMoreFail()
                    // A failed page returns early, so loadMoreComplete or loadMoreEnd below cannot
                    // overwrite the failure footer.
                    return@Observer
                }
            }
            // With more pages the footer can trigger another loadMore; without them the footer
            // shows the end state.
            if (it.hasMore) {
                adapter?.loadMoreModule?.loadMoreComplete()
            } else {
                adapter?.loadMoreModule?.loadMoreEnd()
            }
        })
    }

    private fun initRcv() {
        requireView().findViewById<RecyclerView>(R.id.rcv_list).layoutManager = LinearLayoutManager(requireContext())
        adapter = SignListAdapter(listData, R.layout.item_sign_list)
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The clicked SignItem is handed to the detail screen as the "item" extra.
                startActivity(Intent(requireContext(), SignDetailActivity::class.java).putExtra("item", adapter.data[position] as SignItem))
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rcv_list).adapter = adapter
        // This stays off until initObserver receives the first result.
        adapter?.loadMoreModule?.isEnableLoadMore = false
        adapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })
        val rightRcv: RecyclerView = requireView().findViewById(R.id.rcv_right)
        // Chips flow left to right and wrap onto new rows.
        val manager = FlexboxLayoutManager(requireContext())
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.alignItems = AlignItems.STRETCH
        rightRcv.layoutManager = manager
        val screenAdatpter = ScreenAdapter()
        screenAdatpter.setList(viewModel.getScreenData())
        screenAdatpter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = adapter.getItem(position) as ScreenData
                // In a single-choice group, tapping the chip that is already selected does
                // nothing, so the group can never be left empty. For example, with A selected,
                // tapping B sets B and clears A.
                if (data.isSingle) {
                    if (data.isSelect) {
                        return
                    } else {
                        data.isSelect = true
                        // Single-choice group: deselect the other items of the same type
                        for (item: ScreenData in adapter.data as MutableList<ScreenData>) {
                            // Chips are matched by name within the same dataType, so two chips
                            // with equal names in one group would both stay selected.
                            if (item.dataType == data.dataType && item.name != data.name) {
                                item.isSelect = false
                            }
                        }
                    }
                } else {
                    // Multi-choice chips simply flip their state.
                    data.isSelect = !data.isSelect
                }
                // The whole grid is redrawn because a single tap can change several chips.
                screenAdatpter.notifyDataSetChanged()
            }

        })
        rightRcv.adapter = screenAdatpter
    }

}
