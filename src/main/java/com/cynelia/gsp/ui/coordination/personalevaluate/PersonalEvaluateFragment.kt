/*
 * Shows a list of evaluation items in a RecyclerView and lets the user pick a department, a period
 * type and a period through one shared select dialog, and submit a score through an evaluation
 * dialog. Dependencies come from a Kodein container that extends the parent's and imports
 * personModule. On view creation it writes default period choices into the view model, requests
 * departments and the list, and requests the list again whenever evaluateLiveData emits. Period
 * choices go back to the view model as new requests, while department filtering is done locally in
 * refreshUI against the department label text.
 */
package com.cynelia.gsp.ui.coordination.personalevaluate

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.ComprehensiveItem
import com.cynelia.gsp.dialog.CommonSelectData
import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ext.LoadServiceInit
import com.cynelia.gsp.ext.setErrorText
import com.cynelia.gsp.ui.coordination.ComperhensiveViewModel
import com.cynelia.gsp.ui.coordination.ComprehensiveTimeData
import com.cynelia.gsp.ui.coordination.EvaluateAdapter
import com.cynelia.gsp.ui.coordination.evaluatedialog.EvaluateDialog
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.loadCallBack.EmptyCallback
import com.cynelia.gsp.widget.loadCallBack.LoadingCallback
import com.cynelia.library.ListDataUiState
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.kingja.loadsir.core.LoadService
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class PersonalEvaluateFragment : BaseFragment<ComperhensiveViewModel>() {
    override val layoutId: Int
        get() = R.layout.fragment_personal_evaluate

    override val viewModel: ComperhensiveViewModel by instance()
    internal val timeSource: ComprehensiveTimeData by instance()
    private val selectDialog: CommonSelectDialog by instance()
    /**
     * Assigned at the start of onViewCreated, before refreshUI is observed, so refreshUI can use
     * it.
     */
    private lateinit var loadsir: LoadService<Any>
    internal val evaluateDialog: EvaluateDialog by instance()
    /**
     * Passed as the argument of every requestList call made here.
     */
    internal val mType = "OPERATOR"
    override val kodein: Kodein
        get() = Kodein.lazy(false) {
            extend(parentKodein)
            import(personModule)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retry lambda reads loadsir itself; that only works because it runs on a later retry,
        // after this assignment has finished.
        loadsir = LoadServiceInit(requireView().findViewById<RecyclerView>(R.id.rcvEvaluate)) {
            loadsir.showCallback(LoadingCallback::class.java)
            viewModel.reloadList()
        }
        bindView()
        // Must run before the requests below so that requestList already sees the default type and
        // time.
        loadDefault()
        viewModel.requestDepartment()
        viewModel.requestList(mType)
        observe(viewModel.departmentLiveData, ::refreshUI)
        // Any emission, whatever its value, reloads the list with mType.
        viewModel.evaluateLiveData.observe(viewLifecycleOwner, object : Observer<Void> {
            override fun onChanged(v: Void?) {
                viewModel.requestList(mType)
            }
        })
    }

    /**
     * first() and last() throw NoSuchElementException if dateType, monthData or allGrid is empty.
     * The defaults are the first period type and the last month entry.
     */
    private fun loadDefault() {
        viewModel.type = timeSource.dateType.first().id
        viewModel.time = timeSource.monthData.last().id
        requireView().findViewById<TextView>(R.id.tvDepartmentType).text = viewModel.allGrid.first().name
        requireView().findViewById<TextView>(R.id.tvDate).text = timeSource.monthData.last().name
        requireView().findViewById<TextView>(R.id.tvDateType).text = timeSource.dateType.first().name
    }

    /**
     * Built lazily on first access, which happens in bindView.
     */
    private val mAdapter: EvaluateAdapter by lazy(PersonalEvaluateFragmentMAdapterClosure2(this))

    private fun bindView() {
        requireView().findViewById<RecyclerView>(R.id.rcvEvaluate).run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            addItemDecoration(
                    RecycleViewDivider(
                            context,
                            0,
                            20,
                            Color.parseColor("#ededed")
                    )
            )
        }
        requireView().findViewById<TextView>(R.id.tvDepartmentType).setOnClickListener {
            selectDialog.setData(viewModel.allGrid)
            selectDialog.show()
        }
        requireView().findViewById<TextView>(R.id.tvDateType).setOnClickListener {
            selectDialog.setData(timeSource.dateType)
            selectDialog.show()
        }
        requireView().findViewById<TextView>(R.id.tvDate).setOnClickListener {
            // single throws unless exactly one dateType entry has isSelect set. The id picks the
            // list: "MONTH" gives monthData, "QUARTER" gives seasonData, and any other id gives
            // yearData.
            selectDialog.setData(
                    when (timeSource.dateType.single { it.isSelect }.id) {
                        "MONTH" -> timeSource.monthData
                        "QUARTER" -> timeSource.seasonData
                        else -> timeSource.yearData
                    }
            )
            selectDialog.show()
        }
        // One listener serves all three pickers, so it branches on item.type; any other type is
        // ignored.
        selectDialog.listener = object : CommonSelectDialog.OnListen {
            override fun left(item: CommonSelectData) {
                when (item.type) {
                    "timeType" -> {
                        // Picking the period type that is already active does nothing, so no
                        // duplicate request is sent.
                        if (viewModel.type != item.id) {
                            // For example, going from MONTH to QUARTER sets time to the id of the
                            // single selected seasonData entry, and single throws if none or
                            // several are selected.
                            val data = when (item.id) {
                                "MONTH" -> timeSource.monthData
                                "QUARTER" -> timeSource.seasonData
                                else -> timeSource.yearData
                            }.single { it.isSelect }
                            viewModel.time = data.id
                            requireView().findViewById<TextView>(R.id.tvDate).text = data.name
                            requireView().findViewById<TextView>(R.id.tvDateType).text = item.name
                            viewModel.type = item.id
                            viewModel.requestList(mType)
                        }
                    }
                    "grid" -> {
                        // The label is set before reloading because refreshUI filters items by
                        // this label's text.
                        requireView().findViewById<TextView>(R.id.tvDepartmentType).text = item.name
                        viewModel.reloadList()
                    }
                    "time" -> {
                        requireView().findViewById<TextView>(R.id.tvDate).text = item.name
                        viewModel.time = item.id
                        viewModel.requestList(mType)
                    }
                }
            }

            override fun right() {
            }
        }
        evaluateDialog.setListener(object : EvaluateDialog.OnListen {
            override fun left() {
                // An empty score shows a short toast and returns, leaving the dialog open with
                // nothing sent.
                if (evaluateDialog.getData().score.isEmpty()) {
                    ToastUtil.showShort(requireContext(), "请填写分数")
                    return
                }
                // getData is read again here, and the dialog is closed only after evaluate has
                // been called.
                viewModel.evaluate(evaluateDialog.getData())
                evaluateDialog.close()
            }

            override fun right() {
            }
        })
    }

    private fun refreshUI(data: ListDataUiState<ComprehensiveItem>) {
        if (data.isSuccess) {
            // isFirstEmpty shows the empty state in place of the list.
            if (data.isFirstEmpty) {
                loadsir.showCallback(EmptyCallback::class.java)
            } else {
                // The department match uses contains, so a label "A" also keeps items whose
                // gridName is "AB". The label is read from the TextView each time refreshUI runs.
                loadsir.showSuccess()
                // Keep every item when "all departments" is selected, otherwise only the selected department's items
                mAdapter.setList(data.listData.filter { requireView().findViewById<TextView>(R.id.tvDepartmentType).text.toString() == "全部部门" || it.gridName.contains(requireView().findViewById<TextView>(R.id.tvDepartmentType).text.toString()) })
            }
        } else {
            // On failure the error message goes to the load service, and the adapter keeps its old
            // list.
            setErrorText(loadsir, data.errMessage)
        }
    }
}
