/*
 * Shows a task's detail screen: the launch arguments either push a ready-made preview object into
 * TaskDetailViewModel or make it fetch a task by id. The detail is drawn into a pinned-header
 * list. A separate transmission value decides which action buttons appear, their labels and their
 * colours. Each button opens one of three injected dialogs, whose confirm callback passes the
 * dialog's data to BtnActionViewModel; results come back on actionLiveData. EventBus brings in
 * star ratings and handling-record taps, while the photo popup, picture selector and video capture
 * feed media back into the handle dialog through onActivityResult.
 */
package com.cynelia.gsp.ui.task.taskdetail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.NewGridImageAdapter
import com.cynelia.gsp.event.ClosePreview
import com.cynelia.gsp.module.picSelectorModule
import com.cynelia.gsp.ui.activity.TakePhotoActivity
import com.cynelia.gsp.ui.coordination.btnaction.ActionStatus
import com.cynelia.gsp.ui.coordination.btnaction.BtnActionViewModel
import com.cynelia.gsp.ui.coordination.btnaction.HandleDialog
import com.cynelia.gsp.ui.coordination.btnaction.SingleActionDialog
import com.cynelia.gsp.ui.coordination.btnaction.VerifyDialog
import com.cynelia.gsp.ui.coordination.btnaction.btnActionModule
import com.cynelia.gsp.ui.task.handledetail.HandleDetailActivity
import com.cynelia.gsp.ui.task.handledetail.StarGiven
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.PhotoPopupWindow
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import kotlinx.android.synthetic.main.fragment_event_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * The permissions library generates startVideoWithPermissionCheck and the two-argument
 * onRequestPermissionsResult that this class calls.
 */
@RuntimePermissions
class TaskDetailFragment : BaseFragment<TaskDetailViewModel>() {
    override val layoutId: Int
        get() = R.layout.fragment_event_detail

    private val detailAdapter: TaskDetailAdapter by lazy { TaskDetailAdapter() }

    /**
     * A custom getter, so every read builds a new lazy container that extends the parent and adds
     * the task, button-action and picture-selector modules; the properties below are resolved from
     * it.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
            import(taskDetailModule)
            import(btnActionModule)
            import(picSelectorModule)
        }
    override val viewModel: TaskDetailViewModel by instance()

    private val ppw: PhotoPopupWindow by instance()

    private val picSelector: PictureSelectionModel by instance()


    /**
     * The popup callback, the delete listener and onActivityResult all work on this dialog's
     * selectList, so it holds the current media selection.
     */
    private val handleDialog: HandleDialog by instance()

    private val verifyDialog: VerifyDialog by instance()

    private val singleActionDialog: SingleActionDialog by instance()

    private val btnViewModel: BtnActionViewModel by instance()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroy; starGiven and jumpToDetail are only delivered while
        // registered.
        EventBus.getDefault().register(this)
        bindView()
        observe(viewModel.transmissionLiveData, ::btnUI)
        observe(viewModel.taskDetailLiveData, ::refreshUI)
        observe(btnViewModel.actionLiveData, ::actionStatus)

        // A "data" argument means preview mode. The transmission gets empty id, button status and
        // grid values with detailsPage "1", the parcelable is shown without any fetch, and the
        // title set in bindView is overwritten.
        arguments?.let {
            if (it.containsKey("data")) {
                viewModel.setTransmission("", "", "", "", "1")
                viewModel.setPreview(it.getParcelable("data")!!)
                tvTitle.setTitle("日常任务预览")
            } else {
                // Missing keys become empty strings, and the grid type is fixed to "task"; the
                // transmission is stored before the fetch is started.
                val taskId =
                    it.getString("taskId") ?: ""
                val btnStatus =
                    it.getString("btnStatus") ?: ""
                val gridCode =
                    it.getString("gridCode") ?: ""
                val detailsPage =
                    it.getString("detailsPage") ?: ""
                viewModel.setTransmission(taskId, btnStatus, "task", gridCode, detailsPage)
                viewModel.getTaskDetail()

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * An empty toast string shows nothing; any successful action finishes the host activity,
     * whichever dialog sent it.
     */
    private fun actionStatus(actionStatus: ActionStatus) {
        if (actionStatus.toastString.isNotEmpty()) {
            ToastUtil.showShort(context, actionStatus.toastString)
        }
        if (actionStatus.isSuccess) {
            activity?.finish()
        }
    }

    private fun bindView() {
        tvTitle.setClickListener {
            // The mode is detected by comparing the title text with the exact preview title set in
            // onViewCreated. In preview mode a ClosePreview event is posted instead of closing the
            // activity.
            if (tvTitle.getTitle() != "日常任务预览") {
                activity?.finish()
            } else {
                EventBus.getDefault().post(ClosePreview(false))
            }
        }

        tvTitle.setTitle("任务详情")
        val recyclerView: RecyclerView = rcvEventDetail
        recyclerView.adapter = detailAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The builder receives 0 as the header item type; the divider is configured but disabled.
        recyclerView.addItemDecoration(
            PinnedHeaderItemDecoration.Builder(0)
                .setDividerId(R.drawable.divider)
                .enableDivider(false)
                .disableHeaderClick(false)
                .create()
        )

        handleDialog.setClickListener(onAddPicClickListener)
        // In all three dialogs only left() sends a request to BtnActionViewModel; right() does
        // nothing here.
        handleDialog.setListener(object : HandleDialog.OnListen {
            override fun left() {
                btnViewModel.handleTaskOrEvent(handleDialog.getData(), handleDialog.selectList)
            }

            override fun right() {

            }
        })

        singleActionDialog.setListener(object : SingleActionDialog.OnListen {
            override fun left() {
                btnViewModel.singleAction(singleActionDialog.getData())
            }

            override fun right() {

            }

        })

        verifyDialog.setListener(object : VerifyDialog.OnListen {
            override fun left() {
                btnViewModel.verifyAction(verifyDialog.getData())
            }

            override fun right() {

            }

        })

        ppw.setOnItemClickListener(object : PhotoPopupWindow.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Position 0 seeds the selector with the dialog's current list, so earlier picks
                // stay selected, and returns with request code 188. Any other position goes
                // through the generated permission check before recording.
                if (position == 0) {
                    picSelector.selectionMedia(handleDialog.selectList)
                        .forResult(188)
                } else {
                    //视频点击
                    startVideoWithPermissionCheck()
                }
            }
        })

        tvHandle.setOnClickListener {
            viewModel.transmissionLiveData.value?.let {
                // Only statuses "1", "2" and "3" act. For example, "1" asks for confirmation with
                // action code "PENDING". Other statuses that leave the button visible, such as
                // "4", do nothing on click.
                when (it.btnStatus) {
                    "1" -> {
                        singleActionDialog.setTitle("是否签收")
                        singleActionDialog.show(
                            "PENDING",
                            it.gridType,
                            it.id
                        )

                    }
                    "2" -> handleDialog.show(
                        it.gridCode,
                        it.gridType,
                        it.id,
                        null
                    )
                    "3" -> verifyDialog.show(
                        it.gridType,
                        it.id
                    )
                }
            }
        }

        // Invalid, supervise and urge each open the single-action dialog with a fixed action code.
        // When no transmission is set yet, the click does nothing.
        tvInvalid.setOnClickListener {
            viewModel.transmissionLiveData.value?.let {
                singleActionDialog.setTitle("是否设为无效")
                singleActionDialog.show(
                    "FAILURE",
                    it.gridType,
                    it.id
                )
            }
        }

        tvSupervise.setOnClickListener {
            viewModel.transmissionLiveData.value?.let {
                singleActionDialog.setTitle("是否督办")
                singleActionDialog.show(
                    "OVERSEE",
                    it.gridType,
                    it.id
                )
            }
        }

        tvUrge.setOnClickListener {
            viewModel.transmissionLiveData.value?.let {
                singleActionDialog.setTitle("是否催办")
                singleActionDialog.show(
                    "URGE",
                    it.gridType,
                    it.id
                )
            }
        }

    }


    private fun refreshUI(taskDetail: TaskDetail) {
        // The status is wrapped in brackets, and the adapter's list is replaced as a whole on each
        // update.
        atvUrgent.text = "【${taskDetail.status}】"
        atvDetailName.text = taskDetail.name
        detailAdapter.setList(taskDetail.list)
    }

    @Subscribe
    fun starGiven(data: StarGiven) {
        // Acts only when the event's taskId matches the shown task. singleOrNull yields null on
        // zero or several matching heads, so nothing is marked then. Every handling entry of that
        // user is marked, in place, on the objects held by the LiveData. A later jumpToDetail for
        // that user then passes star=true.
        if (viewModel.transmissionLiveData.value?.id == data.taskId) {
            val branchInfo =
                viewModel.taskDetailLiveData.value?.list?.singleOrNull { it is Head && it.name == "办理信息" }
            val total =
                (branchInfo as? Head)?.childNode?.filter { it is MultipleHandleInfo && it.userId == data.userId }
            total?.forEach {
                (it as MultipleHandleInfo).isRated = true
            }
        }
    }

    @Subscribe
    fun jumpToDetail(data: MultipleHandleInfo) {
        // Entries whose status equals this literal open nothing.
        if (data.status == "待办理") {
            return
        }
        val intent = Intent(requireActivity(), HandleDetailActivity::class.java)
        // With detailsPage "4", the first record's handling records go along as an array;
        // otherwise only the userId is added. taskId and star are always added.
        if (viewModel.transmissionLiveData.value!!.detailsPage == "4") {
            val array = data.records!![0].handlingRecords.toTypedArray()
            intent.putExtra("data", array)
            intent.putExtra("userId", data.userId)
        } else {
            intent.putExtra("userId", data.userId)
        }
        intent.putExtra("taskId", viewModel.transmissionLiveData.value!!.id)
        intent.putExtra("star", data.isRated)
        startActivity(intent)
    }

    private fun btnUI(transmission: Transmission) {
        // Every status outside "1" to "3" gets the fourth label. For example, status "8" shows all
        // four buttons on white backgrounds, while "1" shows only tvHandle on colorPrimary. The
        // preview's empty status hides all four.
        tvHandle.text = when (transmission.btnStatus) {
            "1" -> "签收"
            "2" -> "办理"
            "3" -> "审批"
            else -> {
                "编辑"
            }
        }

        tvInvalid.visibility = if (arrayListOf("4", "5", "8", "9", "11", "12", "13", "14").contains(
                transmission.btnStatus
            )
        ) View.VISIBLE else View.GONE

        tvHandle.visibility =
            if (arrayListOf("1", "2", "3", "4", "6", "8", "11", "12").contains(
                    transmission.btnStatus
                )
            ) View.VISIBLE else View.GONE

        tvSupervise.visibility =
            if (arrayListOf("8", "9", "10", "12", "14", "16").contains(transmission.btnStatus)) View.VISIBLE else View.GONE

        tvUrge.visibility =
            if (arrayListOf("8", "9", "10", "11", "13", "15").contains(transmission.btnStatus)) View.VISIBLE else View.GONE

        // The same colour is applied to all four buttons: colorPrimary for these statuses, white
        // otherwise.
        val flag = arrayListOf("1", "2", "3", "5", "6", "15", "16").contains(transmission.btnStatus)

        tvInvalid.setBackgroundColor(if (flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(R.color.white))
        tvHandle.setBackgroundColor(if (flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(R.color.white))
        tvSupervise.setBackgroundColor(if (flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(R.color.white))
        tvUrge.setBackgroundColor(if (flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(R.color.white))
    }

    //为了视频的获取
    @NeedsPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * Reached only through the generated wrapper once the three permissions are granted; code 85
     * is matched in onActivityResult.
     */
    fun startVideo() {
        startActivityForResult(
            Intent(
                context,
                TakePhotoActivity::class.java
            ), 85
        )
    }

    @OnPermissionDenied(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * Called by the generated code when any of the three permissions is refused.
     */
    fun getPermissionRefused() {
        ToastUtil.showShort(context, getString(R.string.record_permission_open_tip))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A property initialised at construction, so it already exists when bindView passes it to the
     * handle dialog. Its add callback anchors the popup at the bottom of rcvTask.
     */
    private val onAddPicClickListener: NewGridImageAdapter.onAddPicClickListener =
        object : NewGridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                ppw.showAtLocation(view!!.findViewById<RecyclerView>(R.id.rcvTask), Gravity.BOTTOM, 0, 0)
            }

            // Deletion goes through the dialog, which keeps the list the selector is seeded from.
            override fun onDelPicClick(index: Int) {
                //这里是图片删除操作
                handleDialog.removeAt(index)
            }

        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored.
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    188 -> {
                        // setPics replaces the dialog's pictures because the selector was seeded
                        // with the existing selection and returns the whole set.
                        val images =
                            PictureSelector.obtainMultipleResult(data)
                        handleDialog.setPics(images)
                    }
                    85 -> {
                        // A recording adds one item, read from this extra key, to the pictures
                        // already chosen.
                        handleDialog.addPics(data!!.getParcelableExtra("6666"))
                    }
                }
        }
    }
}
