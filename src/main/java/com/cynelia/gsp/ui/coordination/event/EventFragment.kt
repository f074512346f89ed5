/*
 * Shows a pull-to-refresh, paged list of Coordination items and lets the user act on them through
 * handle, verify and single-action dialogs. onViewCreated registers with EventBus, sets up the
 * LoadSir state view, observes the list LiveData from EventViewModel and the action LiveData from
 * BtnActionViewModel, binds listeners and then starts the first refresh. Photos for the handle
 * dialog come from a popup: gallery picks return under request code 188 and camera shots under 85,
 * and both end up in handleDialog's picture list. Confirmed dialog actions go to
 * BtnActionViewModel, whose status can trigger another refresh.
 */
package com.cynelia.gsp.ui.coordination.event

import android.Manifest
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
import com.cynelia.gsp.dialog.CommonSelectData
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
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

// 事情列表
@RuntimePermissions
class EventFragment : BaseFragment<EventViewModel>() {
    override val layoutId: Int
        get() = R.layout.fragment_task
    /**
     * Each `by instance()` property is resolved on first access, from the parent container plus
     * the event, button-action and picture-selector modules.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(eventModule)
        import(btnActionModule)
        import(picSelectorModule)
    }

    override val viewModel: EventViewModel by instance()
    private val ppw: PhotoPopupWindow by instance()
    private val picSelector: PictureSelectionModel by instance()

    internal val handleDialog: HandleDialog by instance()
    internal val verifyDialog: VerifyDialog by instance()
    internal val singleActionDialog: SingleActionDialog by instance()
    private val btnViewModel: BtnActionViewModel by instance()
    private lateinit var loadsir: LoadService<Any>

    private val onAddPicClickListener = object : NewGridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            // The popup is anchored to the bottom of the list; view is force-unwrapped, so this
            // must only fire while the fragment's view exists.
            ppw.showAtLocation(view!!.findViewById<RecyclerView>(R.id.rcvTask), Gravity.BOTTOM, 0, 0)
        }

        override fun onDelPicClick(index: Int) {
            // Removes the picture at the index the grid reports from the handle dialog's own
            // picture list.
            handleDialog.removeAt(index)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so each view lifetime registers once;
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)

        // The retry lambda shows loading and refreshes again; it reads loadsir, which is assigned
        // only after LoadServiceInit returns, so it must not run during that call.
        loadsir = this.view!!.findViewById<SwipeRefreshLayout>(R.id.sltTask).LoadServiceInit {
            loadsir.showCallback(LoadingCallback::class.java)
            viewModel.refresh()
        }

        observe(viewModel.eventLiveData, ::refreshList)
        observe(btnViewModel.actionLiveData, ::actionStatus)
        bindView()
        // The spinner is turned on by hand for the first load; refreshList turns it off whatever
        // the result.
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.sltTask).isRefreshing = true
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun popScreen(event: ScreenEvent) {
        // Screen events with any other id are ignored; only id "2" changes the view model's filter
        // conditions.
        if (event.id != "2") {
            return
        }
        viewModel.setCondition(event)
    }

    /**
     * An empty toast string shows nothing, and isRefreshList asks the view model to reload the
     * list after a dialog action.
     */
    private fun actionStatus(status: ActionStatus) {
        if (status.toastString.isNotEmpty()) {
            ToastUtil.showShort(context, status.toastString)
        }
        if (status.isRefreshList) {
            viewModel.refresh()
        }
    }

    private val typeData = arrayListOf(
            CommonSelectData("ALL", "\u5168\u90e8", true, "2"),
            CommonSelectData("COMPLAINT_REPORTING", "\u6295\u8bc9\u4e3e\u62a5", false, "2"),
            CommonSelectData("POLLUTANT_DISCHARGE", "\u6c61\u67d3\u6e90\u6d3e\u65e0\u5f02\u5e38", false, "2"),
            CommonSelectData("OTHER", "\u5176\u4ed6", false, "2")
    )

    // 列表数据渲染
    private fun refreshList(data: ListDataUiState<Coordination>) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.sltTask).isRefreshing = false
        // Paging is switched back on here because onRefresh turns it off during a pull-to-refresh.
        eventAdapter.loadMoreModule.isEnableLoadMore = true
        if (data.isSuccess) {
            // First empty page shows the empty view, a refresh replaces the rows, and any later
            // page is appended; for example, a later page with hasMore false is appended and then
            // loadMoreEnd stops further paging.
            when {
                data.isFirstEmpty -> loadsir.showCallback(EmptyCallback::class.java)
                data.isRefresh -> {
                    loadsir.showSuccess()
                    eventAdapter.setList(data.listData)
                }
                else -> {
                    loadsir.showSuccess()
                    eventAdapter.addData(data.listData)
                }
            }
        } else {
            // A failed refresh shows the error text and still falls through to the hasMore check,
            // while a failed later page only marks the footer as failed and returns, keeping the
            // rows already shown.
            if (data.isRefresh) {
                loadsir.setErrorText(data.errMessage)
            } else {
                eventAdapter.loadMoreModule.loadMoreFail()
                return
            }
        }

        if (data.hasMore) {
            eventAdapter.loadMoreModule.loadMoreComplete()
        } else {
            eventAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Built on first use, whether that comes from bindView or refreshList.
     */
    private val eventAdapter: EventAdapter by lazy(EventFragmentEventAdapterClosure2(this))

    private fun bindView() {
        handleDialog.setClickListener(onAddPicClickListener)
        handleDialog.setListener(object : HandleDialog.OnListen {
            override fun left() {
                // Confirm sends the dialog's data together with its current picture list; right()
                // does nothing here.
                btnViewModel.handleTaskOrEvent(handleDialog.getData(), handleDialog.selectList)
            }

            override fun right() {
            }
        })
        singleActionDialog.setListener(object : SingleActionDialog.OnListen {
            override fun left() {
                // Confirm sends the single-action dialog's data to the button-action view model.
                btnViewModel.singleAction(singleActionDialog.getData())
            }

            override fun right() {
            }
        })
        verifyDialog.setListener(object : VerifyDialog.OnListen {
            override fun left() {
                // Confirm sends the verify dialog's data to the button-action view model.
                btnViewModel.verifyAction(verifyDialog.getData())
            }

            override fun right() {
            }
        })

        ppw.setOnItemClickListener(object : PhotoPopupWindow.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Position 0 opens the gallery with the current pictures preselected, answered
                // under code 188; any other position goes to the camera through the permission
                // check.
                if (position == 0) {
                    // 进入相册
                    picSelector.selectionMedia(handleDialog.selectList).forResult(188)
                } else {
                    startVideoWithPermissionCheck()
                }
            }
        })

        view!!.findViewById<SwipeRefreshLayout>(R.id.sltTask)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Paging is disabled while a pull-to-refresh runs so a page load does not
                    // overlap it.
                    eventAdapter.loadMoreModule.isEnableLoadMore = false
                    viewModel.refresh()
                }
            })

        // 绑定列表
        view!!.findViewById<RecyclerView>(R.id.rcvTask).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = eventAdapter
            addItemDecoration(
                RecycleViewDivider(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    20,
                    Color.parseColor("#ededed")
                )
            )
        }
    }


    @NeedsPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    fun startVideo() {
        // Reached only after both permissions are granted; the camera result comes back to
        // onActivityResult under code 85.
        startActivityForResult(Intent(context, TakePhotoActivity::class.java), 85)
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    fun getPermissionRefused() {
        ToastUtil.showShort(context, getString(R.string.record_permission_open_tip))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 将结果转发
        onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Replaces the whole selection, since the gallery was opened with the existing
                // picks already selected.
                handleDialog.setPics(selectList)
            } else if(requestCode == 85){
                // The camera returns one item, which is appended to the pictures already in the
                // dialog.
                handleDialog.addPics(data!!.getParcelableExtra<LocalMedia>("6666"))
            }
        }
    }

}
