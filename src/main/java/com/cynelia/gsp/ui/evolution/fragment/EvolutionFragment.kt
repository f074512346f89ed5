/*
 * Shows a two-column grid of evolution items for one pollution factor and a time window, and lets
 * the user switch factor, time type or date range. Every selection updates state held in the view
 * model (selection flags on `factors` and `timeType`, or the start and end time) and then calls
 * `refresh()`. Results come back through `_requestLiveData`, and one observer turns them into
 * loading, empty, error, replace-list or append-list states. Load-more and item-tap handling for
 * the grid are supplied by the companion listener classes through
 * `EvolutionFragmentListAdapterClosure2`.
 */
package com.cynelia.gsp.ui.evolution.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.dialog.CommonSelectData
import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.ext.LoadServiceInit
import com.cynelia.gsp.ext.setErrorText
import com.cynelia.gsp.ui.activity.CalendarChooseDialog
import com.cynelia.gsp.ui.environment.adapter.MapPolluteSelectAdapter
import com.cynelia.gsp.ui.evolution.adapter.EvolutionListAdapter
import com.cynelia.gsp.ui.evolution.module.evolutionModule
import com.cynelia.gsp.ui.evolution.viewmodel.EvolutionViewModel
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.gsp.widget.loadCallBack.EmptyCallback
import com.cynelia.gsp.widget.loadCallBack.LoadingCallback
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.checkEmpty
import com.kingja.loadsir.core.LoadService
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.squareup.timessquare.CalendarPickerView
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class EvolutionFragment : BaseFragment<EvolutionViewModel>() {


    /**
     * Lazy, so the graph that provides `selectDialog` and `viewModel` is built on first injection,
     * using the parent graph plus the evolution bindings.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(evolutionModule)
    }

    /**
     * Built on first use with the view model's own `factors` list, so selection flags changed here
     * are the ones the view model reads when it refreshes.
     */
    private val factorAdapter by lazy {
        MapPolluteSelectAdapter(viewModel.factors).apply {
            setOnItemClickListener { _, _, position ->
                val data = viewModel.factors[position]
                // Selects by name rather than by position, so every factor sharing the tapped name
                // becomes selected and all others are cleared.
                viewModel.factors.forEach {
                    it.isSelect = it.name == data.name
                }
                viewModel.refresh()
                // Redraws all rows because the highlight may have moved from any row to the tapped
                // one.
                this.notifyDataSetChanged()
            }
        }
    }
    private val listAdapter: EvolutionListAdapter by lazy(EvolutionFragmentListAdapterClosure2(this))

    /**
     * The same dialog instance is reused for each time-type pick; its listener is set once in
     * `initListener`.
     */
    private val selectDialog by instance<CommonSelectDialog>()

    override val viewModel by instance<EvolutionViewModel>()

    override val layoutId: Int
        get() = R.layout.fragment_evolution
    internal lateinit var loadsir: LoadService<Any>

    private fun initPicker() {
        // Must run before the date label can be tapped, because that click handler reads this
        // lateinit field.
        calendarChooseDialog = CalendarChooseDialog(activity)
        calendarChooseDialog.init(CalendarPickerView.SelectionMode.RANGE, false)
        calendarChooseDialog.setListener(object : CalendarChooseDialog.OnCalendarSelectedResult {
            // The range string goes to the view model and is shown unchanged in the date label; no
            // refresh is triggered here.
            override fun onResult(date: String) {
                viewModel.setTime(date)
                requireView().findViewById<TextView>(R.id.tvTime).text = date
            }
        })
    }

    internal lateinit var calendarChooseDialog: CalendarChooseDialog


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda shows the loading state and refreshes; it reads `loadsir`, so it must not run
        // before this assignment finishes.
        loadsir=LoadServiceInit(requireView().findViewById(R.id.rcvContent)) {
            loadsir.showCallback(LoadingCallback::class.java)
            viewModel.refresh()

        }
        // Views and the observer are set up before the first `refresh()` below, so its result has
        // somewhere to go.
        initView()
        initListener()
        initPicker()
        viewModel.refresh()
    }

    private fun initView() {
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).setClickListener {
            requireActivity().finish()
        }

        requireView().findViewById<RecyclerView>(R.id.rcvFactor).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = this@EvolutionFragment.factorAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rcvContent).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            addItemDecoration(GridSpacingItemDecoration(2, 30, true))
            adapter = this@EvolutionFragment.listAdapter
        }
        requireView().findViewById<TextView>(R.id.tvTimeType).setOnClickListener {
            selectDialog.setData(viewModel.timeType)
            selectDialog.show()
        }
        requireView().findViewById<TextView>(R.id.tvTime).setOnClickListener {
            calendarChooseDialog.show()
        }
        // With no custom start time, a fixed recent-window label is shown instead of a range.
        if (!viewModel.startTime.checkEmpty()) {
            requireView().findViewById<TextView>(R.id.tvTime).text = viewModel.startTime + "~" + viewModel.endTime
        } else {
            requireView().findViewById<TextView>(R.id.tvTime).text = "最近24小时"
        }
        // Requires at least one selected time type; `first` throws if none is marked.
        requireView().findViewById<TextView>(R.id.tvTimeType).text = viewModel.timeType.first { it.isSelect }.name



    }

    private fun initListener() {
        selectDialog.listener = object : CommonSelectDialog.OnListen {
            override fun left(item: CommonSelectData) {
                viewModel.timeType.forEach {
                    it.isSelect = it.id == item.id
                }
                requireView().findViewById<TextView>(R.id.tvTimeType).text = viewModel.timeType.first { it.isSelect }.name
                // The label only follows the time type while no custom range is set: the first
                // entry selects one label, any other entry the second.
                if(viewModel.startTime.checkEmpty()){
                    requireView().findViewById<TextView>(R.id.tvTime).text= if(viewModel.timeType.first().isSelect)"最近24小时" else "最近七天"

                }
                viewModel.refresh()
            }

            override fun right() {

            }
        }
        viewModel._requestLiveData.observe(viewLifecycleOwner, Observer {
            // Re-enabled on every result, so an earlier `loadMoreEnd` or failure does not block
            // later paging after a refresh.
            listAdapter.loadMoreModule.isEnableLoadMore = true
            if (it.isSuccess) {
                // An empty first page shows the empty view and skips the list update, but still
                // reaches the `hasMore` check below.
                if (it.isFirstEmpty) {
                    loadsir.showCallback(EmptyCallback::class.java)
                } else if (it.isRefresh) {
                    loadsir.showSuccess()
                    listAdapter.setList(it.listData)
                } else {
                    loadsir.showSuccess()
                    listAdapter.addData(it.listData)
                }
            } else {
                if (it.isRefresh) {
                    setErrorText(loadsir,it.errMessage)
                } else {
                    // A failed page keeps the list as it is; returning here skips the `hasMore`
                    // handling so the footer stays in its failed state.
                    listAdapter.loadMoreModule.loadMoreFail()
                    return@Observer
                }
            }
            // Tells the footer whether another page can be requested or the end has been reached.
            if (it.hasMore) {
                listAdapter.loadMoreModule.loadMoreComplete()
            } else {
                listAdapter.loadMoreModule.loadMoreEnd()
            }
        })
    }


}
