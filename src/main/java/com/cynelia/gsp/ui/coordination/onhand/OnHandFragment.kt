/*
 * Shows the on-hand list of Coordination items in a swipe-to-refresh RecyclerView wrapped by a
 * LoadSir state view, and wires three action dialogs plus a photo/video picker to it. Each
 * viewModel.refresh() result arrives through handleLiveData in refreshList, which updates the
 * adapter, the load-more footer and the loading, empty or error view. Confirming a dialog sends
 * its data to btnViewModel, whose actionLiveData reaches actionStatus, which can show a toast and
 * reload the list. ScreenEvents from EventBus change the list condition; the bus is registered in
 * onViewCreated and unregistered in onDestroyView.
 */
package com.cynelia.gsp.ui.coordination.onhand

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

/**
 * Marks the class for PermissionsDispatcher, which supplies startVideoWithPermissionCheck and the
 * result handler called in onRequestPermissionsResult.
 */
@RuntimePermissions
class OnHandFragment: BaseFragment<OnHandViewModel>() {

    override val layoutId: Int = R.layout.fragment_onhand

    /**
     * Extends the parent container and adds the modules that supply the view model, dialogs, popup
     * and picture selector resolved below.
     */
    override val kodein by Kodein.lazy {
        extend(parentKodein)
        import(onHandKodeinModule)
        import(btnActionModule)
        import(picSelectorModule)
    }

    override val viewModel: OnHandViewModel by instance()

    private val ppw by instance<PhotoPopupWindow>()
    private val picSelector by instance<PictureSelectionModel>()

    internal val singleActionDialog by instance<SingleActionDialog>()
    internal val verifyDialog by instance<VerifyDialog>()
    internal val handleDialog by instance<HandleDialog>()


    private val btnViewModel  by instance<BtnActionViewModel>()

    private lateinit var loadsir: LoadService<Any>

    /**
     * Tapping "add" opens the photo popup at the bottom of the list; tapping "delete" removes that
     * index from the handle dialog's pictures.
     */
    private val onAddPicClickListener = object : NewGridImageAdapter.onAddPicClickListener{
        override fun onAddPicClick() {
            ppw.showAtLocation(
                requireView().findViewById<RecyclerView>(R.id.rcvOnHand),
                Gravity.BOTTOM,
                0,
                0
            )
        }

        override fun onDelPicClick(index: Int) {
            handleDialog.removeAt(index)
        }
    }


    /**
     * Created on first access, so bindView and refreshList share one adapter instance.
     */
    private val rcvAdapter: OnHandAdapter by lazy(OnHandFragmentRcvAdapterClosure2(this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.sltOnHand)
        // The lambda shows the loading view and runs a fresh refresh; LoadServiceInit is handed
        // this action for the swipe layout.
        loadsir = LoadServiceInit(layout) {
            loadsir.showCallback(LoadingCallback::class.java)
            viewModel.refresh()
        }

        observe(viewModel.handleLiveData,::refreshList)
        observe(btnViewModel.actionLiveData, ::actionStatus)

        bindView()
        // Shows the spinner before the first result arrives; refreshList turns it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sltOnHand).isRefreshing = true
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }



    /**
     * An empty toast string shows nothing, and the list reloads only when the status asks for it.
     */
    private fun actionStatus(status: ActionStatus){
        if (status.toastString.isNotEmpty()){
            ToastUtil.showShort(context, status.toastString)
        }
        if (status.isRefreshList){
            viewModel.refresh()
        }
    }

    @Subscribe
    fun popScreen(event: ScreenEvent) {
        // Only events whose id is "0" change this list's condition; all others are ignored.
        if (event.id != "0") return
        viewModel.setCondition(event)
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun startVideo(){
        startActivityForResult(Intent(context, TakePhotoActivity::class.java), 0x55)
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun getPermissionRefused(){
        ToastUtil.showShort(context, getString(R.string.record_permission_open_tip))
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the PermissionsDispatcher handler, which runs startVideo if CAMERA
        // was granted or getPermissionRefused if it was denied.
        this.onRequestPermissionsResult(requestCode,  grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are dropped. Code 188 replaces the dialog's pictures with
        // the selector's picks; 0x55 appends the LocalMedia returned by TakePhotoActivity.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> handleDialog.setPics(PictureSelector.obtainMultipleResult(data))
                0x55 -> {
                    val videoPath = data!!.getParcelableExtra<LocalMedia>("6666")
                    handleDialog.addPics(videoPath)
                }
            }
        }
    }

    /**
     * Registers every listener once per view; only the left button of each dialog triggers an
     * action.
     */
    private fun bindView() {
        handleDialog.setClickListener(onAddPicClickListener)
        handleDialog.setListener(object : HandleDialog.OnListen{
            override fun left() {
                btnViewModel.handleTaskOrEvent(handleDialog.getData(), handleDialog.selectList)
            }

            override fun right() {

            }

        })
        singleActionDialog.setListener(object : SingleActionDialog.OnListen{
            override fun left() {
                btnViewModel.singleAction(singleActionDialog.getData())
            }

            override fun right() {

            }

        })
        verifyDialog.setListener(object : VerifyDialog.OnListen{
            override fun left() {
                btnViewModel.verifyAction(verifyDialog.getData())
            }

            override fun right() {

            }

        })
        ppw.setOnItemClickListener(object : PhotoPopupWindow.OnItemClickListener{
            override fun onItemClick(position: Int) {
                when (position) {
                    // Position 0 opens the picture selector preloaded with the current selection,
                    // and its result returns under 188. Any other position asks for camera
                    // permission before starting TakePhotoActivity.
                    0  -> picSelector.selectionMedia(handleDialog.selectList).forResult(188)
                    else -> this@OnHandFragment.startVideoWithPermissionCheck()
                }
            }

        })

         requireView().findViewById<RecyclerView>(R.id.rcvOnHand).run {
             layoutManager =LinearLayoutManager(context)
            adapter = rcvAdapter

             addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#ededed")))
         }
        requireView().findViewById<SwipeRefreshLayout>(R.id.sltOnHand).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Stops load-more from firing while a pull refresh runs; refreshList enables it
                // again.
                rcvAdapter.loadMoreModule.isEnableLoadMore = false
                viewModel.refresh()
            }

        })
    }

    /**
     * On success, a first empty page shows the empty view, a refresh replaces the list and any
     * other page is appended. A failed refresh puts the error text on the state view, while a
     * failed load-more marks the footer as failed and returns early. Every other path then sets
     * the footer: for example, a successful refresh with hasMore false calls setList and then
     * loadMoreEnd.
     */
    private fun refreshList(data: ListDataUiState<Coordination>){
        requireView().findViewById<SwipeRefreshLayout>(R.id.sltOnHand).isRefreshing = false
        rcvAdapter.loadMoreModule.isEnableLoadMore = true
        if (data.isSuccess) {
            when {
                data.isFirstEmpty -> loadsir.showCallback(EmptyCallback::class.java)
                data.isRefresh -> {
                    loadsir.showSuccess()
                    rcvAdapter.setList(data.listData)
                }
                else -> {
                    loadsir.showSuccess()
                    rcvAdapter.addData(data.listData)
                }
            }
        } else {
            if (data.isRefresh) {
                loadsir.setErrorText(data.errMessage)
            } else {
                rcvAdapter.loadMoreModule.loadMoreFail()
                return
            }
        }
        when {
            data.hasMore -> rcvAdapter.loadMoreModule.loadMoreComplete()
            else -> rcvAdapter.loadMoreModule.loadMoreEnd()
        }
    }


}
