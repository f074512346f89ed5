/*
 * Lists locally stored patrol records that have not been uploaded, and lets the user either open a
 * record's trail or start uploading it. The view model publishes the list through LiveData, and
 * showList builds the adapter on the first delivery and swaps its data on later ones. Tapping a
 * row's child view starts an upload at once if the record already has task ids. Otherwise a task
 * dialog asks for them first, and the pending fields carry that row through the dialog callback.
 * EventBus events report status changes, which go to the adapter and may switch the empty view.
 */
package com.cynelia.gsp.ui.patrol.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynelia.gsp.R
import com.cynelia.gsp.db.SearchData
import com.cynelia.gsp.db.helper.SearchDataHelper
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.service.UploadLocationTrailService
import com.cynelia.gsp.ui.patrol.activity.PatrolTrailActivity
import com.cynelia.gsp.ui.patrol.adapter.PatrolRecordUnUploadAdapter
import com.cynelia.gsp.ui.patrol.dialog.FinishPatrolConfirmDialog
import com.cynelia.gsp.ui.patrol.event.UploadPatrolRecordRefreshEvent
import com.cynelia.gsp.ui.patrol.model.request.StagnationPointNew
import com.cynelia.gsp.ui.patrol.model.response.PatrolEventPointModel
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.gsp.ui.patrol.module.patrolRecordListModule
import com.cynelia.gsp.ui.patrol.viewmodel.PatrolRecordListUnUploadViewModel
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_patrol_record_list_item_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.util.ArrayList

class PatrolRecordListUnUploadFragment : BaseFragment<PatrolRecordListUnUploadViewModel>(),
    OnItemClickListener, OnItemChildClickListener {
    private var selectTaskDialog: FinishPatrolConfirmDialog? = null
    /**
     * The dialog and its listener are created only once, so the listener reads the row to upload
     * from these fields. If it used values captured at creation, a later tap would upload the
     * first row again.
     */
    private var pendingSearchData: SearchData? = null
    private var pendingView: View? = null
    private var pendingTvTaskNum: TextView? = null
    private var mListAdapter: PatrolRecordUnUploadAdapter? = null
    override val layoutId: Int = R.layout.fragment_patrol_record_list_item_layout

    override val viewModel: PatrolRecordListUnUploadViewModel by instance()


    /**
     * The EventBus registration here is paired with unregister in onDestroy.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(viewModel.mPatrolRecordListLiveData, ::showList)
        EventBus.getDefault().register(this)
        // A pull-to-refresh only asks for a reload, and showList stops the spinner when the new
        // list arrives.
        srl.setOnRefreshListener {
            viewModel.getPatrolRecordList()
        }
        viewModel.getPatrolRecordList()
    }

    private fun showList(list: MutableList<SearchData>) {
        if (srl.isRefreshing) {
            srl.isRefreshing = false
        }
        showEmpty(list.isEmpty())
        // The divider is added only on the first delivery, because item decorations add up on
        // every call to addItemDecoration. Later lists just replace the adapter's data.
        if (mListAdapter == null) {
            mListAdapter = PatrolRecordUnUploadAdapter(list, R.layout.item_search_record_unupload)
            mListAdapter?.setOnItemClickListener(this)
            mListAdapter?.setOnItemChildClickListener(this)
            rcy_list.addItemDecoration(
                RecycleViewDivider(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    3,
                    ContextCompat.getColor(requireContext(), R.color.line_grey)
                )
            )
            rcy_list.adapter = mListAdapter
        } else {
            mListAdapter?.setList(list)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row's tv_desc view is looked up so the task text can be refreshed in place, while
        // the clicked child view becomes the upload status label.
        val data = adapter.data[position] as SearchData
        val tvTaskNum = adapter.getViewByPosition(position, R.id.tv_desc) as TextView
        // A record with null or empty taskIds cannot be uploaded yet, so the dialog asks for tasks
        // before any upload starts.
        if (data.taskIds.isNullOrEmpty()) {
            // no task chosen yet: ask for one before uploading
            showSelectTaskDialog(data, view, tvTaskNum)
        } else {
            mListAdapter?.refreshTaskText(tvTaskNum, data)
            startSingleUploadRecord(data, view)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data =
            (mListAdapter!!.data[position] as SearchData)
        // Missing point lists become empty lists, so the trail screen always gets lists. Their
        // sizes give the event count, and a record with no events passes 0.
        val eventPointList = (data.eventPointList
            ?: arrayListOf<PatrolEventPointModel>()) as ArrayList<PatrolEventPointModel>
        val stagnationPointList =
            (data.stagnationPointList
                ?: arrayListOf<StagnationPointNew>()) as ArrayList<StagnationPointNew>
        data.let {
            // The trail title is formatted from the record's patrol date and time interval, and
            // the three empty strings fill fields the record does not hold.
            PatrolTrailActivity.launch(
                requireContext(),
                SavePatrolResponse(
                    eventPointList.size,
                    eventPointList,
                    data.patrolId,
                    data.distance,
                    stagnationPointList,
                    "",
                    "",
                    "",
                    data.path
                ),
                getString(
                    R.string.trail_time_text,
                    data.patrolDate,
                    data.patrolTimeInterval
                )
            )
        }
    }

    private fun showSelectTaskDialog(
        searchData: SearchData,
        view: View?,
        tvTaskNum: TextView
    ) {
        pendingSearchData = searchData
        pendingView = view
        pendingTvTaskNum = tvTaskNum
        // The dialog is built lazily and then reused for every row, and each call to
        // showSelectTaskDialog only updates the pending fields and shows it.
        if (selectTaskDialog == null) {
            selectTaskDialog =
                FinishPatrolConfirmDialog(context, true, object :
                    FinishPatrolConfirmDialog.FinishSearchConfirmDialogListener {
                    override fun onConfirm(taskIds: MutableList<String>) {
                        selectTaskDialog?.dismissDialog()
                        // If no row is pending, the confirm does nothing beyond dismissing the
                        // dialog.
                        val data = pendingSearchData ?: return
                        // The chosen ids are written into the record before the upload starts, so
                        // the service and the database update both see them.
                        data.taskIds = taskIds
                        pendingTvTaskNum?.let { mListAdapter?.refreshTaskText(it, data) }
                        startSingleUploadRecord(data, pendingView)
                    }

                    // Cancelling leaves the record untouched and starts no upload.
                    override fun onCancel() {

                    }

                })
        }
        selectTaskDialog?.showDialog()
    }

    /**
     * The service is started, the record is marked as uploading and then saved, so a reload from
     * the database shows the same state as the row.
     */
    private fun startSingleUploadRecord(searchData: SearchData, view: View?) {
        UploadLocationTrailService.startService(context, searchData)
        searchData.uploadStatus = 2//正在上传
        SearchDataHelper.instance.insertOrUpdateSingleSearchData(searchData)
        // The view is null only if the pending field was never set, and then the label update is
        // skipped.
        val tvDes = view as TextView?

        tvDes?.setText(R.string.label_upload_ing)
    }

    private fun showEmpty(isShowEmpty: Boolean?) {
        // A null result leaves the current visibility of the list and the empty text unchanged.
        if (isShowEmpty == null) {
            return
        }
        if (isShowEmpty) {
            tv_empty.visibility = View.VISIBLE
            rcy_list.visibility = View.GONE
        } else {
            tv_empty.visibility = View.GONE
            rcy_list.visibility = View.VISIBLE
        }
    }

    /**
     * MAIN delivery is needed because the handler changes views. The adapter updates the item with
     * the given id and returns the Boolean? that decides the empty view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUploadStatus(event: UploadPatrolRecordRefreshEvent) {
        mListAdapter?.let {
            val isListEmpty = it.refreshUploadStatus(event.id, event.uploadStatus)
            showEmpty(isListEmpty)
        }
    }

    /**
     * The viewModel property is resolved through this container, which extends the parent
     * container and adds patrolRecordListModule.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(patrolRecordListModule)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops status events from reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
