/*
 * Shows one person's evaluation details and lets a score be submitted for each row. onViewCreated
 * copies the fragment arguments into the view model's transmission, sets up the views, then
 * observes two LiveData values. listLiveData feeds the adapter. transmission drives refreshStatus,
 * which writes the name, highlights the selected period tab and calls getDetail, so each new
 * transmission value both repaints the tabs and reloads the list. A row's submit button combines
 * the transmission's id, scorer and type with that row's score and timestamp, and passes them to
 * the shared ComperhensiveViewModel.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.coordination.ComperhensiveViewModel
import com.cynelia.gsp.ui.coordination.evaluatedialog.EvaluateDialogData
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.entity.node.BaseNode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class EvaluateDetailFragment : BaseFragment<EvaluateDetailViewModel>() {
    /**
     * Extends the parent container and adds evaluateDetailModule, so both viewModel and
     * scoreViewModel resolve through this graph.
     */
    override val kodein: Kodein by Kodein.lazy {
        extend(parentKodein)
        import(evaluateDetailModule)
    }

    override val viewModel by instance<EvaluateDetailViewModel>()
    private val scoreViewModel by instance<ComperhensiveViewModel>()
    override val layoutId get() = R.layout.fragment_evaluate_detail

    private val mAdapter by lazy {
        EvaluateDetailAdapter().apply {
            // Only taps on tvSubmit are handled. The cast below expects those taps to come from
            // EvaluateDetailBody rows; any other node type there would throw.
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tvSubmit -> {
                        (adapter.data[position] as EvaluateDetailBody).let { data ->

                            if (data.givenScore.isEmpty()) {//必填
                                ToastUtil.showShort(requireContext(), "请填写分数")
                            } else
                                viewModel.transmission.value?.let {
                                    scoreViewModel.evaluate(
                                        EvaluateDialogData(
                                            it.id,
                                            it.scorer,
                                            it.type,
                                            data.givenScore,
                                            data.timestamp
                                        )
                                    )
                                }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing keys become empty strings; if there is no arguments bundle at all,
        // setTransmission is skipped.
        arguments?.let {
            viewModel.setTransmission(
                it.getString("id", ""),
                it.getString("type", ""),
                it.getString("scorer", ""),
                it.getString("name", "")
            )
        }

        // Runs before the observers are added, so the RecyclerView already holds mAdapter when the
        // first list arrives.
        initView()

        observe(viewModel.listLiveData, this::refreshList)
        observe(viewModel.transmission, this::refreshStatus)
    }

    private fun refreshList(list: List<BaseNode>) {
        mAdapter.setList(list)
    }

    private fun refreshStatus(transmission: Transmission) {

        requireView().findViewById<TextView>(R.id.tvName).text = transmission.name //用户姓名

        // 从传参获取须展示的时间类型
        switchType(transmission.type)
    }

    /**
     * A tab turns green only when type matches it exactly. For example, "QUARTER" turns the
     * quarter tab green and leaves year and month grey, while an unknown value leaves all three
     * grey.
     */
    private fun switchType(type: String) {
        requireView().findViewById<TextView>(R.id.tvDateTypeYear).setTextColor(
            if (type == "YEAR")
                Color.parseColor("#6ab3a9")
            else
                Color.parseColor("#808080")
        )
        requireView().findViewById<TextView>(R.id.tvDateTypeQuarter).setTextColor(
            if (type == "QUARTER")
                Color.parseColor("#6ab3a9")
            else
                Color.parseColor("#808080")
        )
        requireView().findViewById<TextView>(R.id.tvDateTypeMonth).setTextColor(
            if (type == "MONTH")
                Color.parseColor("#6ab3a9")
            else
                Color.parseColor("#808080")
        )

        // Runs on every transmission update delivered to refreshStatus.
        viewModel.getDetail()
    }

    private fun initView() {
        //标题栏
        requireView().findViewById<CommonTitleBar>(R.id.tvTitle)
            .setClickListener {
                // Closes the whole host activity, not just this fragment.
                requireActivity().finish()
            }

        //列表
        requireView().findViewById<RecyclerView>(R.id.rcv)
            .apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = mAdapter
            }

        requireView().findViewById<TextView>(R.id.tvDateTypeYear).setOnClickListener {
            // Tab colors and data are not changed here; they change only through refreshStatus
            // when transmission is observed.
            viewModel.setType("YEAR") //切换类型
        }

        requireView().findViewById<TextView>(R.id.tvDateTypeQuarter).setOnClickListener {
            viewModel.setType("QUARTER")
        }

        requireView().findViewById<TextView>(R.id.tvDateTypeMonth).setOnClickListener {
            viewModel.setType("MONTH")
        }
    }

}
