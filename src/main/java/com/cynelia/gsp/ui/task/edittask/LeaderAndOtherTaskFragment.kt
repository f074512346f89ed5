/*
 * Builds the screen for assigning a leader task or an "other" task and keeps it in step with a
 * TaskViewModel. Input from the edit fields, the priority and person dialogs, the date-range
 * picker and the photo popup is passed to the view model through its setters. Each state it emits
 * comes back through refreshUI, which rewrites every view. Status updates drive the loading
 * indicator, toasts and closing the activity. Photo and video picks come back through
 * onActivityResult under the request codes used when they were launched.
 */
package com.cynelia.gsp.ui.task.edittask

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.NewGridImageAdapter
import com.cynelia.gsp.data.StatusData
import com.cynelia.gsp.dialog.CommonSelectData
import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.event.ExpendChoosenEvent
import com.cynelia.gsp.module.picSelectorModule
import com.cynelia.gsp.ui.activity.CalendarChooseDialog
import com.cynelia.gsp.ui.activity.TakePhotoActivity
import com.cynelia.gsp.utils.NewGridCenterTreeDialog
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.cynelia.gsp.widget.PhotoPopupWindow
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.squareup.timessquare.CalendarPickerView
import kotlinx.android.synthetic.main.fragment_leader_task.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class LeaderAndOtherTaskFragment : BaseFragment<TaskViewModel>() {

    private lateinit var calendarChooseDialog: CalendarChooseDialog

    private lateinit var type: String

    private val selectDialog: CommonSelectDialog by instance()
    private val treeDialog: NewGridCenterTreeDialog by instance()

    private val ppw: PhotoPopupWindow by instance()
    private val picSelector: PictureSelectionModel by instance()

    override val layoutId get() = R.layout.fragment_leader_task

    /**
     * The view model gets the modify id and type before the observers are attached. Arguments must
     * contain "type", or reading the lateinit type on the next step throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initPicker()
        arguments?.apply {
            if (containsKey("type")) {
                type = get("type").toString()
            }
            if (containsKey("id")) {
                viewModel.setModifyId(get("id")?.toString() ?: "")
            }
        }
        viewModel.setType(type)
        observe(this, viewModel.getStateLiveData(), ::refreshUI)
        observe(this, viewModel.statusLiveData, ::statusUI)
    }

    /**
     * The by-instance properties resolve against this container, which extends the parent's and
     * adds the task and picture-selector modules.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(taskModule)
        import(picSelectorModule)
    }

    override val viewModel: TaskViewModel by instance()

    /**
     * The three flags are checked independently, so one update can hide the loader, show a toast
     * and finish the activity together.
     */
    private fun statusUI(data: StatusData) {
        if (data.isLoading) {
            loading.show()
        } else {
            loading.close()
        }
        if (data.isShowToast) {
            ToastUtil.showShort(context, data.toastContent)
        }
        if (data.finish) {
            requireActivity().finish()
        }
    }

    private fun initView() {
        titleBar.setClickListener {
            activity?.finish()
        }

        // refreshUI writes description into this field, which fires this watcher again. The
        // equality check stops the loop: typing "ab" calls setName("ab"), the state comes back
        // with description "ab", setText fires afterTextChanged with "ab", and nothing is sent.
        edtLeaderTaskName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = "$s"
                if (text != viewModel.getStateLiveData().value?.description) {
                    viewModel.setName("$s")
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        edtLeaderTaskContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                viewModel.setContent("$s")

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The chosen entry reaches the view model through selectDialog.listener, set at the end of
        // initView.
        tvLeaderTaskPriority.setOnClickListener {
            selectDialog.setTitle("优先级")
            selectDialog.setData(priorityData)
            selectDialog.show()
        }
        tvLeaderTaskDuration.setOnClickListener {
            calendarChooseDialog.show()
            //时间段选择
        }

        // Every confirmation replaces the chosen-person set in the view model with the dialog's
        // list.
        treeDialog.setOnTreeDialogListener(object : NewGridCenterTreeDialog.OnTreeDialogListener {
            override fun onSure(choosenEvent: MutableList<ExpendChoosenEvent>) {
                viewModel.setChoosenPerson(choosenEvent)
            }
        })
        tvLeaderTaskPerson.setOnClickListener {
            treeDialog.showDialog()
            //人员选择
        }

        // Row 0 opens the picture selector with the current selectList preselected. Any other row
        // goes to the video path. Both results arrive in onActivityResult.
        ppw.setOnItemClickListener(object : PhotoPopupWindow.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == 0) {
                    picSelector.selectionMedia(viewModel.getStateLiveData().value?.selectList)
                        .forResult(188)
                } else {
                    startVideoWithPermissionCheck()
                }
            }

        })
        recycler.apply {
            // Lays the photo grid out in four vertical columns.
            layoutManager = FullyGridLayoutManager(this@LeaderAndOtherTaskFragment.context, 4, GridLayoutManager.VERTICAL, false)
            adapter = photoAdapter
        }
        tvBtn.setOnClickListener {
            viewModel.submitTask()
        }

        // Only the left action stores a priority, as the selected item's id. The right action does
        // nothing.
        selectDialog.listener = object : CommonSelectDialog.OnListen {
            override fun left(item: CommonSelectData) {
                viewModel.setPriority(item.id)
            }

            override fun right() {
            }
        }

    }

    /**
     * Drops focus from both edit fields whenever the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        edtLeaderTaskName.clearFocus()
        edtLeaderTaskContent.clearFocus()
    }

    /**
     * The dialog runs in range mode. Its result string goes to setTaskDuration unchanged, and the
     * view model decides how it becomes the start and end times shown by refreshUI.
     */
    private fun initPicker() {
        calendarChooseDialog = CalendarChooseDialog(activity)
        calendarChooseDialog.init(CalendarPickerView.SelectionMode.RANGE)
        calendarChooseDialog.setListener(object : CalendarChooseDialog.OnCalendarSelectedResult {
            override fun onResult(date: String) {
                viewModel.setTaskDuration(date)
            }
        })
    }

    /**
     * Adding opens the photo popup anchored at the bottom over the grid. Deleting removes the item
     * at that adapter position from the view model.
     */
    private val onAddPicClickListener = object : NewGridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            ppw.showAtLocation(recycler, Gravity.BOTTOM, 0, 0)//显示拍照选择框
        }

        override fun onDelPicClick(position: Int) {
            viewModel.removeAt(position)
        }
    }

    /**
     * refreshUI looks up the label by matching these ids against model.level, so the ids must stay
     * unique.
     */
    private val priorityData = arrayListOf(
        CommonSelectData("GENERAL", "较低", false, "1"),
        CommonSelectData("LOW", "普通", false, "1"),
        CommonSelectData("CRITICAL", "紧急", false, "1"),
        CommonSelectData("URGENT", "非常紧急", false, "1")
    )

    private val photoAdapter: NewGridImageAdapter by lazy {
        NewGridImageAdapter(context, onAddPicClickListener).apply {
            setOnItemClickListener(LeaderAndOtherTaskFragmentPhotoAdapterClosure2x1x1)
        }
    }

    /**
     * Runs on every state emission and rewrites all fields. Each setSelection puts the cursor at
     * the end of the new text, so it does not jump to the start while typing.
     */
    private fun refreshUI(model: TaskData) {
        when (model.type) {
            "OTHER" -> titleBar.setTitle("分配其他任务")
            "LEADERSHIP_TASK" -> titleBar.setTitle("分配领导任务")
        }
        edtLeaderTaskName.setText(model.description)
        edtLeaderTaskName.setSelection(model.description?.length ?: 0)
        if (!model.level.isNullOrEmpty()) {
            // single throws unless exactly one entry's id equals level, so the view model may only
            // hold ids from priorityData.
            tvLeaderTaskPriority.text = priorityData.single { it.id == model.level }.name
        }
        val ps = model.timeLimitList?.timeLimitEndTime
        // The !! on the next lines cannot fail, because a non-empty end time means timeLimitList
        // is not null.
        if (ps.isNullOrEmpty()) {
            tvLeaderTaskDuration.text = ""
        } else {
            tvLeaderTaskDuration.text =
                "${model.timeLimitList!!.timeLimitStartTime}~${model.timeLimitList!!.timeLimitEndTime}"
        }
        edtLeaderTaskContent.setText(model.content)
        edtLeaderTaskContent.setSelection(model.content?.length ?: 0)
        // With selectList null, this shows "0/6".
        tvPhotoNum.text = "${model.selectList?.size ?: 0}/6"
        photoAdapter.setList(model.selectList)
        // joinToString separates names with ", ". A null list sets null text.
        tvLeaderTaskPerson.text =
            model.gridPersonnelList?.joinToString(transform = LeaderAndOtherTaskFragmentRefreshUIClosure2)
        photoAdapter.notifyDataSetChanged()
    }

    fun startVideo() {
        val intent = Intent(context, TakePhotoActivity::class.java)
        startActivityForResult(intent, 85)
    }

    fun getRecordPermissionRefused() {
        ToastUtil.showShort(context, getString(R.string.record_permission_open_tip))
    }

    /**
     * Forwards the request code and grant results to the two-argument onRequestPermissionsResult.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Code 188 matches the picture selector launch. The whole returned list replaces
                // the selection through setPics.
                188 -> {
                    val list = PictureSelector.obtainMultipleResult(data)
                    viewModel.setPics(list)
                }
                // Code 85 matches startVideo. One parcelable is appended through addPics, and a
                // null data intent here throws.
                85 -> {
                    viewModel.addPics(data!!.getParcelableExtra("6666"))
                }
            }
        }
    }

}
