/*
 * Drives a three-step form for creating or editing a daily task, with all form state kept in
 * TaskViewModel and mirrored back into the views. Listeners wired in bind() push edits, dialog
 * picks, photos and chosen persons into the view model. The view model's state LiveData re-renders
 * the screen through refreshUI, and its status LiveData drives loading, toasts and finishing
 * through statusUI. doNext and the step indicators move between steps, with leaving step one gated
 * by canDoNext. On step three the state is packed into a TaskDetailModel for a preview dialog, and
 * a ClosePreview event decides whether submitTask runs.
 */
package com.cynelia.gsp.ui.task.edittask

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.DailyTaskStepAdapter
import com.cynelia.gsp.adapter.NewGridImageAdapter
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.data.StatusData
import com.cynelia.gsp.dialog.CommonSelectData
import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.dialog.TaskPreviewDialog
import com.cynelia.gsp.event.ClosePreview
import com.cynelia.gsp.event.ExpendChoosenEvent
import com.cynelia.gsp.module.picSelectorModule
import com.cynelia.gsp.ui.activity.CalendarChooseDialog
import com.cynelia.gsp.ui.activity.TakePhotoActivity
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailModel
import com.cynelia.gsp.utils.NewGridCenterTreeDialog
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.cynelia.gsp.widget.PhotoPopupWindow
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.checkEmpty
import com.cynelia.library.ext.observe
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.squareup.timessquare.CalendarPickerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

private const val STEP_ONE = 1L
private const val STEP_TWO = 2L
private const val STEP_THREE = 3L

class DailyTaskFragment : BaseFragment<TaskViewModel>() {
    /**
     * The getter builds a lazy container that extends the parent's and imports taskModule and
     * picSelectorModule. The view model, dialogs, popup and picture selector below are resolved
     * from it through instance().
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)

            import(taskModule)
            import(picSelectorModule)
        }

    override val viewModel: TaskViewModel by instance()

    private val selectDialog: CommonSelectDialog by instance()
    private val treeDialog: NewGridCenterTreeDialog by instance()
    private val previewDialog: TaskPreviewDialog by instance()
    private val ppw: PhotoPopupWindow by instance()
    private val picSelector: PictureSelectionModel by instance()

    override val layoutId: Int get() {
        return R.layout.fragment_daily_task
    }

    /**
     * Created in initPicker. The duration click listener reads it only on click, and initPicker
     * has run by then.
     */
    private lateinit var calendarChooseDialog: CalendarChooseDialog

    /**
     * Set from the "type" argument and handed to setType in onViewCreated. The arguments must
     * therefore carry "type", or reading this lateinit throws.
     */
    private lateinit var type: String

    /**
     * Priority options. The ids match the state's level, and the fourth argument "1" routes a pick
     * to setPriority in the select listener. refreshUI and doNext look up labels here by id.
     */
    private val priorityData =
        arrayListOf(
                CommonSelectData("GENERAL", "较低", false, "1"),
                CommonSelectData("LOW", "普通", false, "1"),
                CommonSelectData("CRITICAL", "紧急", false, "1"),
                CommonSelectData("URGENT", "非常紧急", false, "1")
        )

    /**
     * Interval options. They are tagged "2" so that a pick goes to setInterval, and their ids
     * match the state's taskInterval.
     */
    private val intervalData =
        arrayListOf(
                CommonSelectData("DAY", "每日", false, "2"),
                CommonSelectData("WEEK", "每周", false, "2"),
                CommonSelectData("MONTH", "每月", false, "2"),
                CommonSelectData("NO", "无", false, "2")
        )


    /**
     * Photo grid callbacks. Adding shows the photo popup at the bottom of the grid. Deleting
     * removes the picture at that index from the view model's list.
     */
    private val onAddPicClickListener = object : NewGridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            ppw.showAtLocation(
                    requireView().findViewById<RecyclerView>(R.id.recycler),
                    Gravity.BOTTOM,
                    0,
                    0
            )
        }

        override fun onDelPicClick(index: Int) {
            viewModel.removeAt(index)
        }

    }

    /**
     * Created on first use in bind(), when the fragment already has a context.
     */
    private val photoAdapter: NewGridImageAdapter by lazy {
        NewGridImageAdapter(context, onAddPicClickListener)
    }

    /**
     * Lazy, with an object initializer that starts from an empty list. refreshUI fills it while on
     * step two.
     */
    private val step2Adapter: DailyTaskStepAdapter by lazy(DailyTaskFragmentStep2AdapterClosure2)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers for ClosePreview events. The matching unregister call is in onDestroy.
        EventBus.getDefault().register(this)

        // State changes re-render through refreshUI. Status changes drive loading, toasts and
        // finishing through statusUI.
        observe(viewModel.getStateLiveData(), ::refreshUI)
        observe(viewModel.statusLiveData, ::statusUI)

        // A missing "id" key leaves the modify id unset, while a null "id" value passes an empty
        // string.
        arguments?.let {
            if (it.containsKey("type")) {
                type = it.get("type").toString()
            }

            if (it.containsKey("id")) {
                viewModel.setModifyId(it.get("id")?.toString() ?: "")
            }
        }

        // bind() wires listeners and adapters. initPicker then creates the calendar dialog that
        // the duration click opens.
        bind()
        initPicker()

        viewModel.setType(type)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The three flags are independent, so one status can toggle loading, show a toast and finish
     * the activity together.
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

    override fun onPause() {
        super.onPause()

        requireView().findViewById<AppCompatEditText>(R.id.edtDailyTaskName).clearFocus()

        requireView().findViewById<AppCompatEditText>(R.id.edtDailyTaskContent).clearFocus()

        requireView().findViewById<AppCompatEditText>(R.id.tvDailyTaskFrequency).clearFocus()
    }

    private fun bind() {
        // The title bar's action finishes the host activity.
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).setClickListener {
            activity?.finish()
        }


        // The bottom button advances through doNext. refreshUI sets its label and color.
        requireView().findViewById<TextView>(R.id.tvBtn).setOnClickListener {
            doNext()
        }

        // Jumping back to step one is allowed whenever state exists.
        requireView().findViewById<TextView>(R.id.one).setOnClickListener {
            val model = viewModel.getStateLiveData().value
            if (model != null && model.step != 1L) {
                viewModel.setStep(1)
            }
        }

        // From step one, step two is entered only when canDoNext passes. From step three it is
        // entered freely.
        requireView().findViewById<TextView>(R.id.two).setOnClickListener {
            val model = viewModel.getStateLiveData().value ?: return@setOnClickListener

            if (model.step == 2L) {
                return@setOnClickListener
            }

            if (model.step == 1L) {
                if (canDoNext(model)) {
                    viewModel.setStep(2)
                }
            } else {
                viewModel.setStep(2)
            }
        }

        // Step three is entered only when canDoNext passes, whichever step is current.
        requireView().findViewById<TextView>(R.id.three).setOnClickListener {
            val model = viewModel.getStateLiveData().value ?: return@setOnClickListener

            if (model.step == 3L) {
                return@setOnClickListener
            }

            if (canDoNext(model)) {
                viewModel.setStep(3)
            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.edtDailyTaskName)
            .addTextChangedListener(
                object : TextWatcher {
                    // Comparing against description means that writing the same text back from
                    // refreshUI does not call setName again.
                    override fun afterTextChanged(p0: Editable?) {
                        if (p0.toString() != viewModel.getStateLiveData().value?.description) {
                            viewModel.setName(p0.toString())
                        }
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {

                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {

                    }

                })

        requireView().findViewById<AppCompatEditText>(R.id.edtDailyTaskContent).addTextChangedListener(
                object : TextWatcher {
                    // Every content change calls setContent, including the setText made by
                    // refreshUI.
                    override fun afterTextChanged(p0: Editable?) {
                        viewModel.setContent(p0.toString())
                    }

                    override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {

                    }

                    override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                    ) {

                    }

                })

        // Priority and interval share one select dialog, so its title and list are swapped in
        // before each show.
        requireView().findViewById<TextView>(R.id.tvDailyTaskPriority).setOnClickListener {
            selectDialog.setTitle("优先级")
            selectDialog.setData(priorityData)
            selectDialog.show()
        }

        requireView().findViewById<TextView>(R.id.tvDailyTaskInterval).setOnClickListener {
            selectDialog.setTitle("任务间隔")
            selectDialog.setData(intervalData)
            selectDialog.show()
        }

        requireView().findViewById<AppCompatEditText>(R.id.tvDailyTaskFrequency)
            .addTextChangedListener(
                    object : TextWatcher {
                        // Skips setFrequency when the text already equals the state's frequency,
                        // as happens when refreshUI writes it back.
                        override fun afterTextChanged(p0: Editable?) {
                            if (p0.toString() != viewModel.getStateLiveData().value?.frequency) {
                                viewModel.setFrequency(p0.toString())
                            }
                        }

                        override fun beforeTextChanged(
                                p0: CharSequence?,
                                p1: Int,
                                p2: Int,
                                p3: Int
                        ) {

                        }

                        override fun onTextChanged(
                                p0: CharSequence?,
                                p1: Int,
                                p2: Int,
                                p3: Int
                        ) {

                        }

                    })

        requireView().findViewById<TextView>(R.id.tvDailyTaskDuration).setOnClickListener {
            calendarChooseDialog.show()
        }

        // The item type tells which list the selection came from: "1" priority, "2" interval
        selectDialog.listener = object : CommonSelectDialog.OnListen {
            // Passes on the chosen option's id. Items of any other type are ignored.
            override fun left(item: CommonSelectData) {
                when (item.type) {
                    "1" -> {
                        viewModel.setPriority(item.id)
                    }
                    "2" -> {
                        viewModel.setInterval(item.id)
                    }
                }
            }

            override fun right() {

            }
        }

        // Step two shows the break-down times in a vertical list.
        requireView().findViewById<RecyclerView>(R.id.step2).layoutManager =
                LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.step2).adapter = step2Adapter

        // Persons chosen in the tree dialog go to the view model. refreshUI shows their values on
        // step three.
        treeDialog.setOnTreeDialogListener(object : NewGridCenterTreeDialog.OnTreeDialogListener {
            override fun onSure(choosenEvent: MutableList<ExpendChoosenEvent>) {
                viewModel.setChoosenPerson(choosenEvent)
            }
        })
        requireView().findViewById<TextView>(R.id.tvDailyTaskPerson).setOnClickListener {
            treeDialog.showDialog()
        }

        ppw.setOnItemClickListener(object : PhotoPopupWindow.OnItemClickListener {
            override fun onItemClick(type: Int) {
                // Type 0 opens the picture selector with the current pictures preselected, and its
                // result comes back under request code 188. Any other type records media through
                // the permission check.
                if (type == 0) {
                    picSelector
                            .selectionMedia(viewModel.getStateLiveData().value?.selectList)
                            .forResult(188)
                } else {
                    startVideoWithPermissionCheck()
                }
            }
        })

        // Four-column grid for the selected photos.
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
                FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = photoAdapter
    }

    /**
     * Range mode lets the user pick a start and an end. The resulting string goes to
     * setTaskDuration, and refreshUI renders the state's start and end times.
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
     * On step one, moving on needs canDoNext. Step two moves to step three unconditionally. Step
     * three builds the preview only when the person field shows text.
     */
    private fun doNext() {
        val model = viewModel.getStateLiveData().value

        if (model != null) {
            when (model.step) {

                1L -> {
                    if (canDoNext(model)) {
                        viewModel.setStep(2)
                    }
                }
                2L -> {
                    viewModel.setStep(3)
                }
                3L -> {
                    val text = requireView().findViewById<TextView>(R.id.tvDailyTaskPerson).text
                    if (text.isNotEmpty()) {
                        viewModel.getStateLiveData().value?.let {

                            // Only the display values of the chosen persons are sent.
                            val gridPersonnelList = it.gridPersonnelList?.map { it.value }?.toMutableList()

                            // Each picture uses its compressed path and falls back to path when
                            // compressPath is empty. For example, a picture with only path set
                            // sends that path.
                            val files = it.selectList?.map { Pic(it.fileName, if (it.compressPath.checkEmpty()) it.path else it.compressPath) }?.toMutableList()

                            val breakDownTime = it.breakDownTimeList

                            val content = it.content

                            // Duration is taken from the frequency field's on-screen text, not
                            // from state.
                            val duration = requireView().findViewById<AppCompatEditText>(R.id.tvDailyTaskFrequency).text.toString()

                            val description = it.description

                            // The current user's name from TempInfo, or null when no user is
                            // stored.
                            val endPersonName = TempInfo.user?.name

                            val type = it.taskInterval

                            // Here type shadows the field and holds the state's interval id.
                            // single combined with !! throws if that id is null or not in
                            // intervalData, so the preview needs an interval from this list.
                            val taskIntervalId = intervalData.single { it.id == type!! }.id

                            val taskIntervalName = intervalData.single { it.id == type!! }.name

                            val level = it.level

                            // The same rule applies to priority: level must be one of
                            // priorityData's ids, or single throws.
                            val levelId = priorityData.single { it.id == level!! }.id

                            val levelName = priorityData.single { it.id == level!! }.name

                            // The model's remaining fields are fixed empty strings or nulls, and
                            // the task is tagged "DAILY".
                            val model = TaskDetailModel(gridPersonnelList, files, breakDownTime, content, "", "", null, duration, null, null, null, "", "", description, null, null, endPersonName, "", null, null, "", "", taskIntervalId, taskIntervalName, levelId, levelName, null, "DAILY", "日常任务", null)

                            // The preview's answer comes back as a ClosePreview event, handled by
                            // closePreview.
                            previewDialog.show(model)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called through EventBus. It closes the preview and submits only when isSubmit is set. A
     * close without submit leaves the form on step three.
     */
    @Subscribe
    fun closePreview(data: ClosePreview) {
        previewDialog.close()

        if (data.isSubmit) {
            viewModel.submitTask()
        }
    }


    /**
     * Gate for leaving step one. Description, level, a time-limit end time, frequency and interval
     * must all be non-empty, and a null timeLimitList counts as empty.
     */
    private fun canDoNext(body: TaskData): Boolean =
            !body.description.isNullOrEmpty() &&
                    !body.level.isNullOrEmpty() &&
                    !(body.timeLimitList?.timeLimitEndTime).isNullOrEmpty() &&
                    !body.frequency.isNullOrEmpty() &&
                    !body.taskInterval.isNullOrEmpty()

    /**
     * Renders one state. It shows only the current step's panel, fills that step's widgets, then
     * colors the step indicators and sets the button label.
     */
    private fun refreshUI(model: TaskData) {
        requireView().findViewById<NestedScrollView>(R.id.step1).visibility =
                if (model.step == 1L) View.VISIBLE
                else View.GONE

        requireView().findViewById<RecyclerView>(R.id.step2).visibility =
                if (model.step == 2L) View.VISIBLE
                else View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.step3).visibility =
                if (model.step == 3L) View.VISIBLE
                else View.GONE

        // On step one the button is primary when canDoNext passes and grey otherwise.
        if (model.step == 1L) {
            requireView().findViewById<TextView>(R.id.tvBtn).setBackgroundColor(
                    if (canDoNext(model)) {
                        requireContext().getColor(R.color.colorPrimary)
                    } else {
                        requireContext().getColor(R.color.bar_grey)
                    }
            )

            // Writing the text back fires the watchers bound in bind(). Moving the selection to
            // the end keeps the cursor after the text, using 0 when the text is null.
            requireView().findViewById<AppCompatEditText>(R.id.edtDailyTaskName).setText(model.description)
            requireView().findViewById<AppCompatEditText>(R.id.edtDailyTaskName).setSelection(model.description?.length ?: 0)

            // An unset or unknown level shows an empty label.
            requireView().findViewById<TextView>(R.id.tvDailyTaskPriority).text =
                    priorityData.singleOrNull { it.id == model.level }?.name ?: ""

            model.timeLimitList.apply {

                val view = requireView().findViewById<TextView>(R.id.tvDailyTaskDuration)

                // Only the end time decides what is shown. With start S and end E the field shows
                // "S~E"; with no end it is blank.
                if (this?.timeLimitEndTime.isNullOrEmpty()) {
                    view.text = ""
                } else {
                    view.text = "${this?.timeLimitStartTime}~${this?.timeLimitEndTime}"
                }
            }

            requireView().findViewById<TextView>(R.id.tvDailyTaskInterval).text =
                    intervalData.singleOrNull { it.id == model.taskInterval }?.name ?: ""

            requireView().findViewById<AppCompatEditText>(R.id.tvDailyTaskFrequency).setText(model.frequency)
            requireView().findViewById<AppCompatEditText>(R.id.tvDailyTaskFrequency).setSelection(model.frequency?.length ?: 0)

            requireView().findViewById<AppCompatEditText>(R.id.edtDailyTaskContent).setText(model.content)
            requireView().findViewById<AppCompatEditText>(R.id.edtDailyTaskContent).setSelection(model.content?.length ?: 0)

            // Shows the selected picture count over 6; for example, two pictures show "2/6".
            requireView().findViewById<TextView>(R.id.tvPhotoNum).text =
                    "${model.selectList?.size ?: 0}/6"

            photoAdapter.setList(model.selectList)
            photoAdapter.notifyDataSetChanged()

        } else if (model.step == 2L) {
            requireView().findViewById<TextView>(R.id.tvBtn).setBackgroundColor(
                    requireContext().getColor(R.color.colorPrimary)
            )

            step2Adapter.setList(model.breakDownTimeList)
        } else if (model.step == 3L) {
            // Step three's button is primary only when at least one userId is set.
            requireView().findViewById<TextView>(R.id.tvBtn).setBackgroundColor(
                    if ((model.userId?.size ?: 0) > 0) requireContext().getColor(R.color.colorPrimary)
                    else requireContext().getColor(R.color.bar_grey)
            )

            // Joins person values with the default separator, so values A and B show "A, B". A
            // null list sets null text.
            requireView().findViewById<TextView>(R.id.tvDailyTaskPerson).text =
                    model.gridPersonnelList?.joinToString(
                            transform = DailyTaskFragmentRefreshUIClosure3
                    )
        }

        // The indicator circles and their labels highlight only the current step.
        requireView().findViewById<TextView>(R.id.one).setBackgroundResource(
                if (model.step == 1L) R.drawable.green_round_point
                else R.drawable.grey_round_point
        )

        requireView().findViewById<TextView>(R.id.two).setBackgroundResource(
                if (model.step == 2L) R.drawable.green_round_point
                else R.drawable.grey_round_point
        )

        requireView().findViewById<TextView>(R.id.three).setBackgroundResource(
                if (model.step == 3L) R.drawable.green_round_point
                else R.drawable.grey_round_point
        )

        requireView().findViewById<TextView>(R.id.oneText).setTextColor(
                if (model.step == 1L) requireContext().getColor(R.color.colorPrimary)
                else requireContext().getColor(R.color.color_cd)
        )

        requireView().findViewById<TextView>(R.id.twoText).setTextColor(
                if (model.step == 2L) requireContext().getColor(R.color.colorPrimary)
                else requireContext().getColor(R.color.color_cd)
        )

        requireView().findViewById<TextView>(R.id.threeText).setTextColor(
                if (model.step == 3L) requireContext().getColor(R.color.colorPrimary)
                else requireContext().getColor(R.color.color_cd)
        )

        // line1 is colored only on step one, and line2 only on step two.
        requireView().findViewById<View>(R.id.line1).setBackgroundColor(
                if (model.step == 1L) requireContext().getColor(R.color.colorPrimary)
                else requireContext().getColor(R.color.color_cd)
        )

        requireView().findViewById<View>(R.id.line2).setBackgroundColor(
                if (model.step == 2L) requireContext().getColor(R.color.colorPrimary)
                else requireContext().getColor(R.color.color_cd)
        )

        // Step three gets its own button label, while steps one and two share the other one.
        requireView().findViewById<TextView>(R.id.tvBtn).text = if (model.step == 3L) {
            "预览"
        } else {
            "下一步"
        }
    }

    /**
     * Starts the recording activity, whose result returns under request code 85. It is reached
     * through startVideoWithPermissionCheck once the permissions are held.
     */
    fun startVideo() {
        startActivityForResult(Intent(context, TakePhotoActivity::class.java), 85)
    }

    /**
     * Shown whenever the video permissions are denied.
     */
    fun getRecordPermissionRefused() {
        ToastUtil.showShort(context, getString(R.string.record_permission_open_tip))
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the two-argument dispatcher function, which either starts the video or shows
        // the refusal toast.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            // 188: picture selector result, 85: media recorded by TakePhotoActivity
            when (requestCode) {
                188 -> {
                    // The selector's result replaces the whole picture list.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    viewModel.setPics(selectList)
                }

                85 -> {
                    // The recorded item is read from the "6666" extra and appended. A RESULT_OK
                    // without data would throw at data!!.
                    val media = data!!.getParcelableExtra<LocalMedia>("6666")

                    viewModel.addPics(media)
                }

            }
        }
    }
}
