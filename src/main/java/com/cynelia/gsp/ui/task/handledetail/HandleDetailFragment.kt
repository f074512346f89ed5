/*
 * Shows a task's handling records in a list and lets the user score the task. The fragment
 * arguments carry a task id, a user id, a "data" array of HandleRecord and a "star" flag, and are
 * passed to the view model, whose detail LiveData feeds the adapter. Tapping the score button
 * sends the rating bar value to the view model. When the evaluation LiveData emits, the fragment
 * shows a toast, hides the score panel and posts a StarGiven event.
 */
package com.cynelia.gsp.ui.task.handledetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.task.taskdetail.HandleRecord
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.entity.node.BaseNode
import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class HandleDetailFragment : BaseFragment<HandleDetailViewModel>() {
    /**
     * The getter runs on every access, each time returning a new lazy container that extends the
     * parent container and adds handleDetailModule.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
            import(handleDetailModule)
        }

    override val viewModel by instance<HandleDetailViewModel>()
    private val mAdapter by lazy { HandleDetailAdapter() }

    override val layoutId: Int = R.layout.fragment_handle_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView()
        observe(viewModel.handleDetailLiveData, ::refreshUI)
        // The StarGiven event carries the taskId and userId that setTransmission stores below.
        viewModel.evaluateLiveData.observe(viewLifecycleOwner) {
            viewModel.uiChange.toast.value = "评分成功"
            requireView().findViewById<ConstraintLayout>(R.id.cltScore).visibility = View.GONE
            EventBus.getDefault()
                .post(StarGiven(viewModel.transmission.taskId, viewModel.transmission.userId))
        }
        // With no arguments nothing is set and the score panel keeps its layout visibility; a true
        // "star" hides the panel.
        arguments?.let {
            requireView().findViewById<ConstraintLayout>(R.id.cltScore).visibility =
                if (it.getBoolean("star")) View.GONE else View.VISIBLE
            // Missing ids become empty strings, and a missing "data" array passes null instead of
            // a list.
            viewModel.setTransmission(it.getString("taskId", ""), it.getString("userId", ""), if (it.getParcelableArray("data") == null) null else it.getParcelableArray(
                "data"
            )!!.toMutableList() as MutableList<HandleRecord>
            )
        }
    }

    private fun refreshUI(data: List<BaseNode>) {
        mAdapter.setList(data)
    }

    private fun bindView() {
        requireView().findViewById<CommonTitleBar>(R.id.tvTitle).setClickListener {
            requireActivity().finish()
        }
        with(requireView().findViewById<RecyclerView>(R.id.rcvHandleDetail)) {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        requireView().findViewById<TextView>(R.id.tvScore).setOnClickListener {
            // Sends the rating bar progress as text, so a progress of 4 is sent as "4".
            viewModel.evaluate(requireView().findViewById<AppCompatRatingBar>(R.id.arbScore).progress.toString())
        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // This only resets the bar and sends nothing.
            requireView().findViewById<AppCompatRatingBar>(R.id.arbScore).progress = 0;
        }
    }
}
