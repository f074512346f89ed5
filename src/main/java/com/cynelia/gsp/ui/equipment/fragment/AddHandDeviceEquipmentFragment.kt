/*
 * Provides the form for adding a hand-held device, with fields for name, number, status, contact
 * person and remark. When its view is created it observes the view model's loading state and
 * operator list, wires the click handlers and requests the operators. One DialogPlus with one
 * adapter serves both pickers, and mSelectType records which picker opened it so onItemClick knows
 * which field to fill. The chosen ids are kept in the views' tag fields and passed to
 * saveHandDeviceData on submit. A finished load with no error posts SaveHandDeviceSuccessEvent and
 * closes the host activity.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.adapter.EquipmentSelectDialogAdapter
import com.cynelia.gsp.ui.equipment.event.SaveHandDeviceSuccessEvent
import com.cynelia.gsp.ui.equipment.model.EquipmentSelectData
import com.cynelia.gsp.ui.equipment.model.request.SaveUAVRequest
import com.cynelia.gsp.ui.equipment.model.response.GetOperatorListResponse
import com.cynelia.gsp.ui.equipment.module.addHandDeviceEquipmentModule
import com.cynelia.gsp.ui.equipment.viewmodel.AddHandDeviceEquipmentViewModel
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener

import kotlinx.android.synthetic.main.fragment_add_hand_device_equipment_layout.*

import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Values stored in mSelectType so onItemClick can tell which list the shared dialog is currently
 * showing.
 */
private const val DIALOG_STATUS = 1
private const val DIALOG_OPERATOR = 2

class AddHandDeviceEquipmentFragment : BaseFragment<AddHandDeviceEquipmentViewModel>(), OnItemClickListener {

    /**
     * Status choices, built once on the first status click and reused after that.
     */
    private var mEquipmentStatus: MutableList<EquipmentSelectData>? = null
    /**
     * Operator choices converted from the operator list response; it stays null until that
     * response arrives, so the contact picker does nothing before then.
     */
    private var mOperatorList: MutableList<EquipmentSelectData>? = null

    override val layoutId: Int = R.layout.fragment_add_hand_device_equipment_layout

    override val viewModel: AddHandDeviceEquipmentViewModel by instance()

    /**
     * Child container that inherits the parent bindings and adds the module that supplies the view
     * model resolved above.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(addHandDeviceEquipmentModule)
    }

    private val selectDialogAdapter: EquipmentSelectDialogAdapter by lazy {
        EquipmentSelectDialogAdapter(ArrayList(), requireContext())
    }

    /**
     * Created lazily on its first show; the adapter's data is swapped for each picker, and this
     * fragment receives the item clicks.
     */
    private val selectDialog: DialogPlus by lazy {
        DialogPlus.newDialog(requireContext())
            .setContentBackgroundResource(R.drawable.shape_search_bg)
            .setAdapter(selectDialogAdapter)
            .setGravity(Gravity.CENTER)
            .setOnItemClickListener(this)
            .create()
    }

    /**
     * Stays 0 until a picker is opened; click then sets it to DIALOG_STATUS or DIALOG_OPERATOR.
     */
    private var mSelectType = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observe(viewModel.mLoadViewState, ::handleLoadState)

        observe(viewModel.operatorListLiveData, ::handleOperatorList)

        initListener()

        // Requested after the observers are registered, so the response reaches
        // handleOperatorList.
        viewModel.getOperatorList()
    }

    private fun initListener() {
        // 设置默认正常
        tv_equipment_status.setContent(getString(R.string.label_normal))
        // The tag holds the status id that gets submitted; presetting it means a save without
        // opening the picker sends the normal status.
        tv_equipment_status.tag = SaveUAVRequest.isNormal()

        tv_equipment_status.setOnClickListener {
            if (mEquipmentStatus.isNullOrEmpty()) {
                mEquipmentStatus = ArrayList()
                mEquipmentStatus?.add(EquipmentSelectData(SaveUAVRequest.isNormal(), getString(R.string.label_normal), ""))
                mEquipmentStatus?.add(EquipmentSelectData(SaveUAVRequest.isFault(), getString(R.string.label_fault), ""))
                mEquipmentStatus?.add(EquipmentSelectData(SaveUAVRequest.isOff(), getString(R.string.label_off), ""))
            }

            click(DIALOG_STATUS, mEquipmentStatus)
        }

        tv_equipment_contact_man.setOnClickListener {
            click(DIALOG_OPERATOR, mOperatorList)
        }

        tv_submit.setOnClickListener {
            clickSubmit()
        }
    }

    private fun clickSubmit() {
        // Name, number and status are required; contact person and remark may be left empty.
        if (et_equipment_name.getContent().isNullOrBlank() ||
            et_equipment_number.getContent().isNullOrBlank() ||
            tv_equipment_status.getContent().isNullOrBlank()
        ) {
            ToastUtil.showShort(requireContext(), getString(R.string.input_data_empty_tip))
        } else {
            // Status and contact are read from the tags rather than the displayed text; with no
            // contact picked the tag is null and an empty string is sent.
            viewModel.saveHandDeviceData(
                et_equipment_name.getContent(), et_equipment_number.getContent(), tv_equipment_status.tag.toString(),
                tv_equipment_contact_man.tag?.toString() ?: "", et_equipment_remark.getContent()
            )
        }
    }

    private fun click(type: Int, data: MutableList<EquipmentSelectData>? = null) {
        // A null list means the data is not ready yet, so no dialog is shown.
        if (data == null) return
        mSelectType = type
        selectDialogAdapter.setData(data)
        selectDialog.show()
    }

    /**
     * Every non-loading state closes the spinner. A null or blank errorMsg counts as success,
     * which toasts, posts the event and finishes the host activity.
     */
    private fun handleLoadState(state: LoadingViewState) {
        if (state.isLoading) {
            loading.setLoadingText(getString(R.string.label_save_ing))
            loading.show()
        } else {
            if (state.errorMsg.isNullOrBlank()) {
                ToastUtil.showShort(requireContext(), R.string.label_save_suc)

                // 设备成功
                EventBus.getDefault().post(SaveHandDeviceSuccessEvent())

                requireActivity().finish()
            } else {
                ToastUtil.showShort(requireContext(), state.errorMsg)
            }
            loading.close()
        }
    }

    private fun handleOperatorList(response: List<GetOperatorListResponse>) {
        // Only the first non-empty response is kept; an empty response leaves the list empty, so a
        // later response can still fill it.
        if (mOperatorList.isNullOrEmpty()) {
            mOperatorList = ArrayList()
            response.forEach {
                mOperatorList?.add(EquipmentSelectData(it.id, it.operatorName, it.phone))
            }
        }
    }

    /**
     * position indexes the adapter's current list, which click set along with mSelectType, so the
     * cast matches the data on screen. For an operator, the phone held in extent fills the phone
     * field.
     */
    override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View?, position: Int) {
        val data = selectDialogAdapter.getItem(position) as EquipmentSelectData

        when (mSelectType) {
            DIALOG_STATUS -> {
                tv_equipment_status.setContent(data.name)
                tv_equipment_status.tag = data.id
            }

            DIALOG_OPERATOR -> {
                tv_equipment_contact_man.setContent(data.name)
                tv_equipment_contact_man.tag = data.id
                tv_equipment_contact_phone.setContent(data.extent)
            }
        }
        dialog?.dismiss()
    }
}
