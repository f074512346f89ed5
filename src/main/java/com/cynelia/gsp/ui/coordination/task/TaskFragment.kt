/*
 * Shows a paged, pull-to-refresh list of coordination tasks for one patrol plan and lets the user
 * act on tasks through three dialogs. onViewCreated reads the patrol id, sets up the load-state
 * wrapper and registers for EventBus. It then observes the list and action LiveData and wires the
 * views before starting the first refresh. Each dialog's confirm callback passes the dialog's data
 * to BtnActionViewModel, and the ActionStatus it emits can show a toast and reload the list. The
 * photo popup opens either the picture selector or a capture screen, and onActivityResult returns
 * the chosen media to handleDialog.
 */
package com.cynelia.gsp.ui.coordination.task

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.NewGridImageAdapter
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ext.LoadServiceInit
import com.cynelia.gsp.ext.setErrorText
import com.cynelia.gsp.module.picSelectorModule
import com.cynelia.gsp.ui.activity.TakePhotoActivity
import com.cynelia.gsp.ui.coordination.Coordination
import com.cynelia.gsp.ui.coordination.btnaction.ActionStatus
import com.cynelia.gsp.ui.coordination.btnaction.BtnActionViewModel
import com.cynelia.gsp.ui.coordination.btnaction.HandleDialog
import com.cynelia.gsp.ui.coordination.btnaction.ScreenEvent
import com.cynelia.gsp.ui.coordination.btnaction.SingleActionDialog
import com.cynelia.gsp.ui.coordination.btnaction.VerifyDialog
import com.cynelia.gsp.ui.coordination.btnaction.btnActionModule
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.PhotoPopupWindow
import com.cynelia.gsp.widget.loadCallBack.EmptyCallback
import com.cynelia.gsp.widget.loadCallBack.LoadingCallback
import com.cynelia.library.ListDataUiState
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.kingja.loadsir.core.LoadService
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 任务App
 */
class TaskFragment : BaseFragment<TaskViewModel>() {
    override val layoutId: Int = R.layout.fragment_task

    /**
     * Built lazily, so the container is assembled on the first access of any injected property
     * below, and every one of them resolves from the parent plus these three modules.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(taskModule)
        import(btnActionModule)
        import(picSelectorModule)
    }

    override val viewModel: TaskViewModel by instance()

    private val ppw: PhotoPopupWindow by instance()
    private val picSelector: PictureSelectionModel by instance()
    internal val handleDialog: HandleDialog by instance()
    internal val verifyDialog: VerifyDialog by instance()
    internal val singleActionDialog: SingleActionDialog by instance()
    private val btnViewModel: BtnActionViewModel by instance()
    /**
     * Given to handleDialog in bindView: the add button opens the photo popup anchored at the
     * bottom of the task list, and delete drops the picture at that index from the dialog.
     */
    private val onAddPicClickListener = object : NewGridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            ppw.showAtLocation(requireView().findViewById<RecyclerView>(R.id.rcvTask), Gravity.BOTTOM, 0, 0)
        }

        override fun onDelPicClick(index: Int) {
            handleDialog.removeAt(index)
        }
    }

    private val taskAdapter: TaskAdapter by lazy(TaskFragmentTaskAdapterClosure2(this))
    /**
     * Assigned in onViewCreated, and its own retry lambda reads it, so the retry shows the loading
     * state again before refreshing.
     */
    private lateinit var loadsir: LoadService<Any>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取巡查计划ID
        arguments?.getString(EXTRA_ID).run {
            if (!this.isNullOrBlank())
                viewModel.setPatrolId(this)
        }

        loadsir = requireView().findViewById<SwipeRefreshLayout>(R.id.sltTask).LoadServiceInit {
            loadsir.showCallback(LoadingCallback::class.java)
            viewModel.refresh()
        }

        // Paired with the unregister in onDestroyView, so there is one registration for each view
        // lifetime.
        EventBus.getDefault().register(this)
        // Both observers are attached before the first refresh below, so its result is always
        // handled.
        observe(viewModel.requestLiveData, ::loadMore)
        observe(btnViewModel.actionLiveData, ::actionStatus)
        bindView()
        // Setting isRefreshing from code does not fire the OnRefreshListener, so the spinner is
        // shown by hand and refresh is called directly.
        with(requireView().findViewById<SwipeRefreshLayout>(R.id.sltTask)) {
            isRefreshing = true
            viewModel.refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only a ScreenEvent whose id is "1" becomes a filter condition; events with any other id are
     * ignored.
     */
    @Subscribe
    fun popScreen(event: ScreenEvent) {
        when (event.id) {
            "1" -> viewModel.setCondition(event)
        }
    }

    /**
     * The toast appears only for non-empty text, and the list reloads only when the action asks
     * for it.
     */
    private fun actionStatus(status: ActionStatus) {
        if (status.toastString.isNotEmpty())
            ToastUtil.showShort(context, status.toastString)
        if (status.isRefreshList)
            viewModel.refresh()
    }

    private fun loadMore(data: ListDataUiState<Coordination>) {
        with(requireView().findViewById<SwipeRefreshLayout>(R.id.sltTask)) {
            isRefreshing = false
            // Turned back on here because a pull-to-refresh switches it off until the result
            // arrives.
            taskAdapter.loadMoreModule.isEnableLoadMore = true
            // Example: success with isRefresh replaces the list, while success on a later page
            // appends to it. A failed refresh shows the error text, and a failed page calls
            // loadMoreFail and returns before the hasMore step.
            when {
                data.isSuccess -> {
                    when {
                        data.isFirstEmpty -> loadsir.showCallback(EmptyCallback::class.java)
                        data.isRefresh -> {
                            loadsir.showSuccess()
                            taskAdapter.setList(data.listData)
                        }
                        else -> {
                            loadsir.showSuccess()
                            taskAdapter.addData(data.listData)
                        }
                    }
                }
                data.isRefresh -> loadsir.setErrorText(data.errMessage)   //刷新失败
                else -> { taskAdapter.loadMoreModule.loadMoreFail(); return }         //加载更多失败
            }

            // Reached by every branch except a failed page; hasMore true keeps paging open, false
            // marks the end of the list.
            if (data.hasMore) taskAdapter.loadMoreModule.loadMoreComplete()
            else taskAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun bindView() {
        handleDialog.apply {
            setClickListener(onAddPicClickListener)
            setListener(object : HandleDialog.OnListen {
                override fun left() {
                    // Confirming sends the dialog's task data together with the pictures currently
                    // selected in it.
                    btnViewModel.handleTaskOrEvent(handleDialog.getData(), handleDialog.selectList)
                }

                override fun right() {
                }
            })
        }

        singleActionDialog.apply {
            setListener(object : SingleActionDialog.OnListen {
                override fun left() {
                    btnViewModel.singleAction(singleActionDialog.getData())
                }

                override fun right() {

                }
            })
        }

        verifyDialog.apply {
            setListener(object : VerifyDialog.OnListen {

                override fun left() {
                    btnViewModel.verifyAction(verifyDialog.getData())
                }

                override fun right() {

                }
            })
        }

        ppw.apply {
            setOnItemClickListener(object : PhotoPopupWindow.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Position 0 opens the selector seeded with the dialog's current pictures. Any
                    // other position goes through startVideoWithPermissionCheck, not startVideo
                    // directly.
                    if (position == 0)
                        picSelector.selectionMedia(handleDialog.selectList)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    else this@TaskFragment.startVideoWithPermissionCheck()
                }
            })
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.sltTask).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Paging is turned off during a pull refresh so that a load-more cannot start
                // while the first page reloads.
                taskAdapter.loadMoreModule.isEnableLoadMore = false
                viewModel.refresh()
            }

        })

        requireView().findViewById<RecyclerView>(R.id.rcvTask).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = taskAdapter
            addItemDecoration(
                RecycleViewDivider(
                    this.context,
                    LinearLayoutManager.HORIZONTAL,
                    20,
                    Color.parseColor("#ededed")
                )
            )
        }
    }

    fun startVideo() {
        // Request code 85 is the value onActivityResult matches to add the captured item.
        startActivityForResult(
            Intent(
                context,
                TakePhotoActivity::class.java
            ), 85
        )
    }

    /**
     * Shows a toast telling the user to grant the recording permission.
     */
    fun getPermissionRefused() {
        ToastUtil.showShort(context, getString(R.string.record_permission_open_tip))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes only the request code and grant results on to the two-argument overload.
        this.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // The selector was seeded with the existing selection, so its result is the
                    // whole list and replaces the dialog's pictures.
                    handleDialog.setPics(selectList)
                }
                85 -> {
                    // The capture screen returns a single item, which is appended rather than
                    // replacing the list.
                    handleDialog.addPics(data!!.getParcelableExtra("6666"))
                }
            }
        }
    }

    companion object {
        private const val EXTRA_ID = "id"

        /**
         * Use this factory to create the fragment, so that the patrol id is stored under EXTRA_ID
         * where onViewCreated reads it.
         */
        fun instance(patrolId: String) = TaskFragment().apply {
            val bundle = Bundle()
            bundle.putString(EXTRA_ID, patrolId)
            arguments = bundle
        }
    }
}
