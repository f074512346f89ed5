/*
 * Shows a form for creating or editing a UAV equipment record, or viewing one read-only. The `id`
 * and `isCanEdit` arguments decide the mode. Read-only mode locks the fields, while edit mode
 * wires the pickers and submit button and loads operators. Both status and operator pickers share
 * one DialogPlus list, and `mSelectType` tells `onItemClick` which field to fill. Chosen ids are
 * kept as view tags and sent by `clickSubmit`. Load-state updates from the view model show the
 * saving spinner, and a finished state with no error posts `SaveUAVSuccessEvent` and closes the
 * activity.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.adapter.EquipmentSelectDialogAdapter
import com.cynelia.gsp.ui.equipment.event.SaveUAVSuccessEvent
import com.cynelia.gsp.ui.equipment.model.EquipmentSelectData
import com.cynelia.gsp.ui.equipment.model.request.SaveUAVRequest
import com.cynelia.gsp.ui.equipment.model.response.GetOperatorListResponse
import com.cynelia.gsp.ui.equipment.model.response.GetUAVDetailResponse
import com.cynelia.gsp.ui.equipment.module.addUAVEquipmentModule
import com.cynelia.gsp.ui.equipment.view.EditTextWithTitle
import com.cynelia.gsp.ui.equipment.view.TextSelectWithTitle
import com.cynelia.gsp.ui.equipment.viewmodel.AddUAVEquipmentViewModel
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

private const val EXTRA_ID = "id"
private const val EXTRA_IS_CAN_EDIT = "isCanEdit"

private const val DIALOG_STATUS = 1
private const val DIALOG_OPERATOR = 2

class AddUAVEquipmentFragment : BaseFragment<AddUAVEquipmentViewModel>(), OnItemClickListener {

    /**
     * Picker target: 1 is equipment status, 2 is operator. `click` sets it before the dialog opens
     * and `onItemClick` reads it.
     */
    private var mSelectType = 0
    private var mId: String? = null
    /**
     * Built on the first status click and reused on later clicks.
     */
    private var mEquipmentStatus: MutableList<EquipmentSelectData>? = null//设备状态,
    /**
     * Stays null until the operator list arrives, so tapping the operator field before then opens
     * nothing.
     */
    private var mOperatorList: MutableList<EquipmentSelectData>? = null//操作人列表
    /**
     * Starts editable. The `isCanEdit` argument overrides it in `onViewCreated`.
     */
    private var isCanEdit = true

    /**
     * Resolved lazily, with the parent bindings plus `addUAVEquipmentModule`, and supplies
     * `viewModel` below.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(addUAVEquipmentModule)
    }

    override val layoutId: Int = R.layout.fragment_add_uav_equipment_layout


    override val viewModel: AddUAVEquipmentViewModel by instance()


    /**
     * Starts empty and serves both pickers. `click` swaps in the list for whichever field was
     * tapped.
     */
    private val selectDialogAdapter: EquipmentSelectDialogAdapter by lazy {
        EquipmentSelectDialogAdapter(
            arrayListOf(),
            requireContext()
        )
    }


    /**
     * Created on first use and then reused. Its item clicks go to this fragment's `onItemClick`.
     */
    private val selectDialog by lazy {
        DialogPlus.newDialog(requireContext()).setContentBackgroundResource(R.drawable.shape_search_bg)
            .setAdapter(selectDialogAdapter).setGravity(Gravity.CENTER)
            .setOnItemClickListener(this).create()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in `onDestroy`, so `refreshListEvent` gets events while
        // the fragment lives.
        EventBus.getDefault().register(this)
        mId = arguments?.getString("id")
        // `Bundle.getBoolean` gives false for a missing key, so the `?:` fallback to true applies
        // only when there are no arguments at all.
        isCanEdit = arguments?.getBoolean("isCanEdit") ?: isCanEdit
        observe(this, viewModel.mLoadViewState) {
            handleLoadState(it)
        }
        observe(this, viewModel.operatorListLiveData) {
            handleOperatorList(it)
        }
        // In read-only mode no listeners are attached and the operator list is never requested, so
        // the pickers and submit stay inert.
        if (!isCanEdit) {
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_name).setEditable(false)
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_serial_number)
                .setEditable(false)
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_model).setEditable(false)
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_supplier)
                .setEditable(false)
            requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_status)
                .setSelectVisible(false)
            requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_man)
                .setSelectVisible(false)
            requireView().findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
        }else{
            initListener()
            viewModel.getOperatorList()
        }
        // A null or blank id means a new record, so the detail is observed and fetched only for a
        // real id.
        mId?.let {
            if (it.isNotBlank()) {
                observe(this, viewModel.uavDetailLiveData) {
                    handleUAVDetailData(it)
                }
                viewModel.getUAVDetail(it)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initListener() {
        // Status options come from the `SaveUAVRequest` codes. Each code becomes the item id and
        // ends up as the field's tag.
        requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_status).setOnClickListener {
            if (mEquipmentStatus.isNullOrEmpty()) {
                mEquipmentStatus = mutableListOf<EquipmentSelectData>().apply {
                    add(EquipmentSelectData(SaveUAVRequest.isNormal(), getString(R.string.label_normal), ""))
                    add(EquipmentSelectData(SaveUAVRequest.isFault(), getString(R.string.label_fault), ""))
                    add(EquipmentSelectData(SaveUAVRequest.isOff(), getString(R.string.label_off), ""))
                }
            }
            click(1, mEquipmentStatus)
        }
        requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_man)
            .setOnClickListener {
                // Passes null until `handleOperatorList` has run, and `click` then returns without
                // showing the dialog.
                click(2, mOperatorList)
            }

        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            clickSubmit()
        }

    }

    /**
     * Name, serial number, model and status text are required. Supplier, operator and phone may be
     * empty.
     */
    private fun clickSubmit() {
        if (requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_name).getContent()
                .isNullOrBlank() ||
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_serial_number)
                .getContent().isNullOrBlank() ||
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_model).getContent()
                .isNullOrBlank() ||
            requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_status).getContent()
                .isNullOrBlank()
        ) {
            ToastUtil.showShort(requireContext(), getString(R.string.input_data_empty_tip))
            return
        }
        // A new record is sent with an empty id. Status and operator are sent as their tags (the
        // ids chosen in the picker or loaded from the detail), and an unset operator tag becomes
        // an empty string.
        viewModel.saveUAVData(
            mId ?: "",
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_name).getContent(),
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_serial_number)
                .getContent(),
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_model).getContent(),
            requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_status).tag.toString(),
            requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_supplier).getContent(),
            (requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_man).tag
                ?: "").toString(),
            requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_phone)
                .getContent()
        )
    }


    /**
     * Returns silently on null data. The type is stored before showing so the selection lands in
     * the right field.
     */
    private fun click(type: Int, data: List<EquipmentSelectData>? = null) {
        data ?: return
        mSelectType = type
        selectDialogAdapter.setData(data)
        selectDialog.show()
    }


    /**
     * A non-loading state with a blank error counts as a successful save: it shows a toast, posts
     * `SaveUAVSuccessEvent` and finishes the host activity. A non-blank error is shown as a toast
     * instead, and the spinner closes in both cases.
     */
    private fun handleLoadState(it: LoadingViewState) {
        if (it.isLoading) {
            loading.setLoadingText(getString(R.string.label_save_ing))
            loading.show()
        } else {
            if (it.errorMsg.isNullOrBlank()) {
                ToastUtil.showShort(requireContext(), R.string.label_save_suc)
                EventBus.getDefault().post(SaveUAVSuccessEvent())
                requireActivity().finish()
            } else {
                ToastUtil.showShort(requireContext(), it.errorMsg ?: "")
            }
            loading.close()
        }
    }

    /**
     * Converts only while the cached list is null or empty, so once filled, later emissions are
     * ignored. The phone goes into `extent` so picking an operator can fill the phone field.
     */
    private fun handleOperatorList(list: List<GetOperatorListResponse>) {
        if (mOperatorList.isNullOrEmpty()) {
            mOperatorList = mutableListOf<EquipmentSelectData>().apply {
                for (data in list) {
                    add(
                        EquipmentSelectData(
                            id = data.id,
                            name = data.operatorName,
                            extent = data.phone
                        )
                    )
                }
            }
        }
    }

    /**
     * 设备详情
     */
    private fun handleUAVDetailData(data: GetUAVDetailResponse) {
        // Fills every form field from the loaded detail. Status and operator also get their ids as
        // tags, so submitting unchanged data sends the same ids back.
        requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_name).setContent(data.name)
        requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_serial_number)
            .setContent(data.serialNumber)
        requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_model)
            .setContent(data.model)
        // Maps the status code to a label. Any code other than normal or fault is shown with the
        // off label, while the tag below keeps the raw code.
        requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_status).setContent(
            getString(
                when (data.status) {
                    SaveUAVRequest.isNormal() -> {
                        R.string.label_normal
                    }
                    SaveUAVRequest.isFault() -> {
                        R.string.label_fault
                    }
                    else -> {
                        R.string.label_off
                    }
                }
            )
        )
        requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_status)
            .setTag(data.status)
        requireView().findViewById<EditTextWithTitle>(R.id.et_equipment_supplier)
            .setContent(StringUtil.getStringNotNull(data.supplier))
        requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_man)
            .setContent(data.operatorName)
        // Stored as the tag so `clickSubmit` can send the operator id, not the displayed name.
        requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_man)
            .setTag(data.operatorId)

        requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_phone)
            .setContent(data.operatorPhone)
    }

    /**
     * Takes the item from the adapter by position rather than the `item` parameter, and assumes
     * every entry is an `EquipmentSelectData`.
     */
    override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View?, position: Int) {
        val data = selectDialogAdapter.getItem(position) as EquipmentSelectData
        when (mSelectType) {
            // Status pick: the label is displayed and the code is kept as the tag for submission.
            1 -> {
                requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_status)//设备状态
                    .setContent(data.name)
                requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_status)//设备状态
                    .setTag(data.id)
            }
            // Operator pick: fills name and id, and copies the phone from `extent` into the phone
            // field.
            2 -> {
                requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_man)//操作人
                    .setContent(data.name)
                requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_man)//操作人
                    .setTag(data.id)
                requireView().findViewById<TextSelectWithTitle>(R.id.tv_equipment_operate_phone)//操作人电话
                    .setContent(data.extent)
            }
        }
        // Dismisses only after the fields are updated. A null dialog just leaves it open.
        dialog?.dismiss()
    }


    /**
     * Runs on the main thread for each `SaveUAVSuccessEvent`. Only a read-only view of an existing
     * record refetches its detail, since an editing instance finishes its own activity after
     * saving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshListEvent(event: SaveUAVSuccessEvent) {
        mId?.let {
            if (it.isNotBlank() && !isCanEdit) {
                viewModel.getUAVDetail(it)
            }
        }
    }


    companion object {
        /**
         * Builds the fragment with the `id` and `isCanEdit` keys that `onViewCreated` reads back.
         */
        fun instance(id: String, isCanEdit: Boolean): AddUAVEquipmentFragment {
            val args = Bundle().apply {
                putString("id", id)
                putBoolean("isCanEdit", isCanEdit)
            }
            return AddUAVEquipmentFragment().apply {
                this.arguments = args
            }
        }

        /**
         * Shorthand for the editable form. An empty id gives the new-record flow, with no detail
         * fetch.
         */
        fun instance(id: String): AddUAVEquipmentFragment {
            val args = Bundle().apply {
                putString("id", id)
                putBoolean("isCanEdit", true)
            }
            return AddUAVEquipmentFragment().apply {
                this.arguments = args
            }
        }
    }
}
