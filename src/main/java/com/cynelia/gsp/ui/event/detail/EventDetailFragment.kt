/*
 * Shows one event's detail screen and the action buttons that act on it. Fragment arguments seed
 * the view model's transmission, whose value decides which buttons appear, their labels and their
 * colours, while the fetched detail fills the status, name and sectioned list. Each button opens
 * one of three dialogs or the edit screen, and a dialog's confirm hands its data to btnViewModel,
 * whose result may show a toast and close the activity. Pictures for the handle dialog come from a
 * popup offering gallery or camera, and both return through onActivityResult, matched by request
 * code.
 */
package com.cynelia.gsp.ui.event.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.NewGridImageAdapter
import com.cynelia.gsp.module.picSelectorModule
import com.cynelia.gsp.ui.activity.TakePhotoActivity
import com.cynelia.gsp.ui.coordination.btnaction.ActionStatus
import com.cynelia.gsp.ui.coordination.btnaction.BtnActionViewModel
import com.cynelia.gsp.ui.coordination.btnaction.HandleDialog
import com.cynelia.gsp.ui.coordination.btnaction.SingleActionDialog
import com.cynelia.gsp.ui.coordination.btnaction.VerifyDialog
import com.cynelia.gsp.ui.coordination.btnaction.btnActionModule
import com.cynelia.gsp.ui.event.edit.EventActionActivity
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.PhotoPopupWindow
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class EventDetailFragment : BaseFragment<EventDetailViewModel>() {


    /**
     * The getter builds a lazy container that extends the parent one and adds the event-detail,
     * button-action and picture-selector modules; every by instance() field below is resolved from
     * it.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
            import(eventDetailModule)
            import(btnActionModule)
            import(picSelectorModule)
        }


    override val viewModel: EventDetailViewModel by instance()


    private val ppw: PhotoPopupWindow by instance()

    private val picSelector: PictureSelectionModel by instance()

    /**
     * Each dialog collects input for one kind of action; the confirm callbacks set in bindView
     * pass that input to btnViewModel.
     */
    private val handleDialog: HandleDialog by instance()
    private val verifyDialog: VerifyDialog by instance()
    private val singleActionDialog: SingleActionDialog by instance()
    private val btnViewModel: BtnActionViewModel by instance()


    /**
     * Picture-grid callbacks for the handle dialog: adding opens the photo popup at the bottom of
     * the screen, anchored to the rcvTask view, and deleting drops the picture at that index from
     * the dialog's list.
     */
    private val onAddPicClickListener = object : NewGridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            //添加
            ppw.showAtLocation(
                requireView().findViewById<RecyclerView>(R.id.rcvTask),
                Gravity.BOTTOM,
                0,
                0
            )
        }

        override fun onDelPicClick(index: Int) {
            //移除
            handleDialog.removeAt(index)
        }

    }

    override val layoutId: Int get() = R.layout.fragment_event_detail


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindView runs first so the adapter and all click listeners exist before any data
        // arrives.
        bindView()
        // Observers are registered before the view model is fed below, so the resulting
        // transmission and detail updates reach btnUI and refreshUI.
        observe(viewModel.eventDetailLiveData, ::refreshUI)
        observe(viewModel.transmission, ::btnUI)
        observe(btnViewModel.actionLiveData, ::actionStatus)

        // Missing arguments fall back to empty strings, so setTransmission always receives four
        // non-null values.
        val eventId = arguments?.getString("eventId") ?: ""
        val btnStatus = arguments?.getString("btnStatus") ?: ""
        val gridCode = arguments?.getString("gridCode") ?: ""
        val subStatus = arguments?.getString("subStatus") ?: ""

        viewModel.setTransmission(eventId, btnStatus, gridCode, subStatus)
        // requireArguments needs an arguments bundle to be present; a bundle without eventId
        // yields an empty id for the detail request.
        val id = requireArguments().getString("eventId", "")
        viewModel.getEventDetail(id)
    }

    /**
     * Handles the outcome of a button action: a non-empty message is toasted, and isRefreshList
     * finishes the host activity so the user leaves the detail screen.
     */
    private fun actionStatus(state: ActionStatus) {
        if (state.toastString.isNotEmpty()) {
            ToastUtil.showShort(context, state.toastString)

        }
        if (state.isRefreshList) {
            requireActivity().finish()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    private fun refreshUI(data: EventDetail) {
        //更新标题
        val detailUrgent: AppCompatTextView = requireView().findViewById(R.id.atvUrgent)
        // The status is wrapped in full-width brackets, e.g. a status of "X" is shown as "【X】".
        detailUrgent.text = "【${data.status}】"
        //更新详情标题
        val detailName: AppCompatTextView = requireView().findViewById(R.id.atvDetailName)
        detailName.text = data.name
        // Replaces the rows of the same lazy adapter that bindView attached to rcvEventDetail.
        detailAdapter.setList(data.list)
    }

    /**
     * Maps the button code to labels, visibility and colours. Worked example: code "2" labels
     * tvHandle 办理, shows only tvHandle and, being in the flag list, gives it a primary background
     * with white text; code "8" labels it 编辑, shows all four buttons, and since "8" is not in the
     * flag list they get white backgrounds with primary text.
     */
    private fun btnUI(data: Transmission) {
        val btnCode = data.btnStatus
        requireView().findViewById<TextView>(R.id.tvHandle).text = when (btnCode) {
            "1" -> "签收"
            "2" -> "办理"
            "3" -> "审批"
            else -> "编辑"
        }
        //无效
        if (arrayListOf("4", "5", "8", "9", "11", "12", "13", "14").contains(btnCode))
            requireView().findViewById<TextView>(R.id.tvInvalid).visibility = View.VISIBLE
        else requireView().findViewById<TextView>(R.id.tvInvalid).visibility = View.GONE
        //编辑/签收/办理/审批
        if (arrayListOf("1", "2", "3", "4", "6", "8", "11", "12").contains(btnCode))
            requireView().findViewById<TextView>(R.id.tvHandle).visibility = View.VISIBLE
        else requireView().findViewById<TextView>(R.id.tvHandle).visibility = View.GONE
        //督办
        if (arrayListOf("8", "9", "10", "12", "14", "16").contains(btnCode))
            requireView().findViewById<TextView>(R.id.tvSupervise).visibility = View.VISIBLE
        else requireView().findViewById<TextView>(R.id.tvSupervise).visibility = View.GONE
        //催办
        if (arrayListOf("8", "9", "10", "11", "13", "15").contains(btnCode))
            requireView().findViewById<TextView>(R.id.tvUrge).visibility = View.VISIBLE
        else requireView().findViewById<TextView>(R.id.tvUrge).visibility = View.GONE
        // flag selects one colour scheme for all four buttons at once: primary background with
        // white text when true, white background with primary text otherwise.
        val flag = arrayListOf("1", "2", "3", "5", "6", "15", "16").contains(btnCode)
        requireView().findViewById<TextView>(R.id.tvInvalid)
            .setBackgroundColor(if (flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(
                R.color.white
            ))
        requireView().findViewById<TextView>(R.id.tvHandle)
            .setBackgroundColor(if (flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(
                R.color.white
            ))
        requireView().findViewById<TextView>(R.id.tvSupervise)
            .setBackgroundColor(if (flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(
                R.color.white
            ))
        requireView().findViewById<TextView>(R.id.tvUrge)
            .setBackgroundColor(if (flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(
                R.color.white
            ))
        requireView().findViewById<TextView>(R.id.tvInvalid)
            .setTextColor(if (!flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(
                R.color.white
            ))
        requireView().findViewById<TextView>(R.id.tvHandle)
            .setTextColor(if (!flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(
                R.color.white
            ))
        requireView().findViewById<TextView>(R.id.tvSupervise)
            .setTextColor(if (!flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(
                R.color.white
            ))
        requireView().findViewById<TextView>(R.id.tvUrge)
            .setTextColor(if (!flag) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(
                R.color.white
            ))


    }


    /**
     * Created on first use; shared by bindView and refreshUI.
     */
    private val detailAdapter by lazy { EventDetailAdapter() }


    private fun bindView() {

        requireView().findViewById<RecyclerView>(R.id.rcvEventDetail).apply {
            adapter = detailAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                PinnedHeaderItemDecoration.Builder(0).setDividerId(R.drawable.divider)
                    .enableDivider(false).disableHeaderClick(false).create()
            )
        }
        handleDialog.setClickListener(onAddPicClickListener)
        // Confirming the handle dialog sends its form data together with its picked media list;
        // right() does nothing here or in the two dialogs below.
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
            override fun onItemClick(index: Int) {
                // Index 0 opens the gallery with the current pictures preselected and returns
                // under request code 188; any other index starts camera capture via
                // startVideoWithPermissionCheck.
                if (index == 0) {
                    //图库
                    picSelector.selectionMedia(handleDialog.selectList)
                        .forResult(188)
                } else {
                    //拍摄
                    startVideoWithPermissionCheck()
                }
            }

        })

        requireView().findViewById<TextView>(R.id.tvHandle).setOnClickListener {
            // Reads the latest transmission at click time; if none has been set yet, the click
            // does nothing. Inside run, gridType, id, gridCode and subType come from that
            // transmission.
            val data = viewModel.transmission.value
            data?.run {
                when (btnStatus) {
                    "1" -> {
                        //签收
                        singleActionDialog.setTitle("是否签收")
                        // "PENDING" is the action code passed for signing; the other buttons below
                        // pass their own codes through the same dialog.
                        singleActionDialog.show("PENDING", gridType, id)
                    }
                    "2" -> {
                        //办理
                        handleDialog.show(gridCode, gridType, id, subType)
                    }
                    "3" -> {
                        //审批
                        verifyDialog.show(gridType, id)
                    }
                    else -> {
                        //编辑
                        val intent = Intent(requireActivity(), EventActionActivity::class.java)
                        // The edit screen receives the event id under the "event_id" key.
                        intent.putExtra("event_id", data.id)
                        startActivity(intent)
                    }
                }

            }
        }
        // Invalid, supervise and urge share singleActionDialog, differing only in title and action
        // code, and do not consult btnStatus.
        requireView().findViewById<TextView>(R.id.tvInvalid).setOnClickListener {
            val data = viewModel.transmission.value
            data?.run {
                singleActionDialog.setTitle("是否设为无效")
                singleActionDialog.show("FAILURE", gridType, id)
            }

        }
        requireView().findViewById<TextView>(R.id.tvSupervise).setOnClickListener {
            val data = viewModel.transmission.value
            data?.run {
                singleActionDialog.setTitle("是否督办")
                singleActionDialog.show("OVERSEE", gridType, id)
            }
        }
        requireView().findViewById<TextView>(R.id.tvUrge).setOnClickListener {
            val data = viewModel.transmission.value
            data?.run {
                singleActionDialog.setTitle("是否催办")
                singleActionDialog.show("URGE", gridType, id)
            }
        }

        // Tapping the title bar closes the whole host activity, not just this fragment.
        requireView().findViewById<CommonTitleBar>(R.id.tvTitle).setClickListener {
            activity?.finish()
        }


        requireView().findViewById<RecyclerView>(R.id.rcvEventDetail).apply {
            adapter = detailAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                PinnedHeaderItemDecoration.Builder(0).setDividerId(R.drawable.divider)
                    .enableDivider(false).disableHeaderClick(false).create()
            )
        }

    }


    /**
     * 开始拍摄
     */
    fun startVideo() {
        // Request code 0x55 must match the camera branch in onActivityResult.
        startActivityForResult(Intent(context, TakePhotoActivity::class.java), 0x55)
    }


    /**
     * Shows the record-permission tip as a short toast.
     */
    fun getPermissionRefused() {
        ToastUtil.showShort(context, getString(R.string.record_permission_open_tip))
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Also forwards the grant results to the two-argument onRequestPermissionsResult.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, leaving the dialog's pictures unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择结果回调
                val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                // The gallery was opened with the existing list preselected, so it returns the
                // full selection, and setPics replaces the list instead of appending.
                handleDialog.setPics(selectList)
            } else if (requestCode == 0x55) {
                // data!! throws if a camera result carries no intent; the "6666" extra key must
                // match what the capture screen writes, and addPics appends that single item to
                // the existing pictures.
                data!!.run {
                    val localMedia = getParcelableExtra<LocalMedia>("6666")
                    handleDialog.addPics(localMedia)
                }

            }
        }
    }
}
