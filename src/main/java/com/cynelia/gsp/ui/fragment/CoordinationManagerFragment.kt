/*
 * Container screen that shows either the coordination view or the equipment manager in one
 * fragment container. The left header button opens a mode dialog whose choice calls switchMode.
 * That call updates currentMode, the title and the add icon, then swaps the child fragment. The
 * search icon is routed by currentMode. The view model and both child fragments are resolved from
 * a Kodein container that extends the parent's and imports coordinationManagerModule.
 */
package com.cynelia.gsp.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.DialogAdapter
import com.cynelia.gsp.data.FactorData
import com.cynelia.gsp.ui.coordination.CoordinationFragment
import com.cynelia.gsp.ui.equipment.fragment.EquipmentManagerFragment
import com.cynelia.gsp.ui.module.coordinationManagerModule
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.orhanobut.dialogplus.DialogPlus
import kotlinx.android.synthetic.main.fragment_coordination_manager_layout.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * Mode keys are stored as each dialog item's id and compared with currentMode, so both places must
 * use these exact strings.
 */
private const val MODE_COORDINATION = "CoordinationFragment"
private const val MODE_EQUIPMENT_MANAGER = "EquipmentFragment"

class CoordinationManagerFragment : BaseFragment<BaseViewModel>() {

    override val layoutId = R.layout.fragment_coordination_manager_layout
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(coordinationManagerModule)
    }
    override val viewModel: BaseViewModel by instance()

    /**
     * Created on the first tap and reused afterwards, so its item list is built only once.
     */
    private var modeDialog: DialogPlus? = null
    /**
     * Starts in coordination mode to match the fragment added in onViewCreated and the preselected
     * dialog entry.
     */
    private var currentMode = MODE_COORDINATION
    private val coordinationFragment: CoordinationFragment by instance()
    private val equipmentFragment: EquipmentManagerFragment by instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view_header.setLeftClickListener {
            showModeListDialog()
        }
        view_header.setRightIcon1ClickListener {
            when (currentMode) {
                MODE_COORDINATION -> coordinationFragment.clickSearch()
                MODE_EQUIPMENT_MANAGER -> equipmentFragment.clickSearchEquipment()
            }
        }
        // The add action always goes to the equipment fragment; switchMode shows this icon only in
        // equipment mode.
        view_header.setRightIcon2ClickListener {
            equipmentFragment.clickAddEquipment()
        }
        // commitAllowingStateLoss lets the transaction commit even after the state has been saved,
        // at the risk of losing it on restore.
        parentFragmentManager.beginTransaction()
            .add(R.id.fragment_container, coordinationFragment)
            .commitAllowingStateLoss()
    }

    private fun showModeListDialog() {
        if (modeDialog == null) {
            val data = ArrayList<FactorData>()
            data.add(
                FactorData(
                    true,
                    getString(R.string.coordination_title),
                    MODE_COORDINATION
                )
            )
            data.add(
                FactorData(
                    false,
                    getString(R.string.title_equipment_manager),
                    MODE_EQUIPMENT_MANAGER
                )
            )
            modeDialog = DialogPlus.newDialog(context)
                .setContentBackgroundResource(R.drawable.shape_search_bg)
                .setAdapter(
                    DialogAdapter(
                        data,
                        requireContext()
                    )
                )
                .setGravity(Gravity.CENTER)
                .setOnItemClickListener { dialog, item, view, position ->
                    item as FactorData
                    // item.id carries the mode key and item.name the header title.
                    switchMode(item.id, item.name)
                    modeDialog?.dismiss()
                }
                .create()
        }
        modeDialog?.show()
    }

    private fun switchMode(mode: String, title: String) {
        // Choosing the active mode returns early, so the current fragment is not replaced with
        // itself.
        if (currentMode == mode) {
            return
        }
        currentMode = mode
        view_header.setRightIcon2Visible(currentMode == MODE_EQUIPMENT_MANAGER)
        view_header.setTitle(title)
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                when (currentMode) {
                    // Any key other than the coordination key maps to the equipment fragment.
                    MODE_COORDINATION -> coordinationFragment
                    else -> equipmentFragment
                }
            )
            .commitAllowingStateLoss()
    }
}
