/*
 * Lets the user start a patrol. When the view is created, the fragment observes two streams from
 * the view model, asks for a single address fix, wires up the buttons and requests the
 * related-task list. The first task list that arrives builds a selection dialog, and confirming
 * that dialog writes the selected task names into tv_task. Confirm runs a chain of permission
 * checks (location, then storage, then the float-window check) before asking the view model to
 * start the patrol. The saved id comes back through patrolIdLiveData, which stores the selected
 * task ids and finishes the activity with RESULT_OK.
 */
package com.cynelia.gsp.ui.patrol.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.manager.FloatPermissionManager
import com.cynelia.gsp.ui.patrol.dialog.RelateTaskListDialog
import com.cynelia.gsp.ui.patrol.model.PatrolModel
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRelateTaskResponse
import com.cynelia.gsp.ui.patrol.model.response.SavePatrolResponse
import com.cynelia.gsp.ui.patrol.module.startPatrolKodeinModule
import com.cynelia.gsp.ui.patrol.viewmodel.StartPatrolViewModel
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class StartPatrolFragment :BaseFragment<StartPatrolViewModel>(),AMapLocationListener {
    override val viewModel by instance<StartPatrolViewModel>()

    override val layoutId: Int=R.layout.fragment_start_patrol_layout

    /**
     * The view model is resolved from this container, which extends the parent container with
     * startPatrolKodeinModule.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(startPatrolKodeinModule)
    }

    private var mTaskListDialog:RelateTaskListDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are registered before the task-list request below, so its result reaches
        // handleTaskList.
        observe(viewModel.relateTaskListLiveData,::handleTaskList)
        observe(viewModel.patrolIdLiveData,::handleStartPatrolSuc)
        locationWithPermissionCheck()
        initListener()
        viewModel.requestRelateTaskList(TempInfo.userId)
    }

    private fun handleTaskList(data:List<GetPatrolRelateTaskResponse>){
        // The dialog is built only from the first list delivered; later emissions leave the
        // existing dialog as it is.
        if(mTaskListDialog==null){
            mTaskListDialog = RelateTaskListDialog(requireContext(),data){
                //确定回调，选择相关的任务
                requireView().findViewById<TextView>(R.id.tv_task).text = getTaskNames()
            }
        }
    }

    private fun handleStartPatrolSuc(data:SavePatrolResponse){
        // The selected ids are stored before the activity finishes, and the new patrol id is
        // returned to the caller under the key "id".
        PatrolModel.mTaskIds = getTaskIds()
        val resultIntent = Intent()
        resultIntent.putExtra("id",data.id)
        requireActivity().setResult(Activity.RESULT_OK, resultIntent)
        requireActivity().finish()
    }

    private fun getTaskNames():String{
        val stringBuilder = StringBuilder()
        // This relies on the list already holding a value, which is true because it runs only from
        // the dialog callback, and the dialog exists only after a list has arrived. Example: with
        // A and C selected out of A, B, C, the loop yields "A、C", because the separator is added
        // only once something has been appended.
        for (index in 0 until (viewModel.relateTaskListLiveData.value!!.size)){
            val data = viewModel.relateTaskListLiveData.value!![index]
            if(data.selected){
                if(!stringBuilder.isBlank()){
                    stringBuilder.append("、")
                }
                stringBuilder.append(data.name)
            }
        }
        return stringBuilder.toString()
    }

    private fun getTaskIds():List<String>{
        val result = ArrayList<String>()
        // The result is empty when no list has arrived or nothing is selected; map is used here
        // only for its side effect.
        viewModel.relateTaskListLiveData.value?.map {
            if(it.selected){
                result.add(it.id)
            }
        }
        return result
    }

    private fun initListener(){
        requireView().findViewById<TextView>(R.id.tv_task).setOnClickListener {
            val relatedTaskList = viewModel.relateTaskListLiveData.value
            // When the list was never fetched or came back empty, tapping shows a toast instead of
            // the dialog.
            if(relatedTaskList.isNullOrEmpty()){
                ToastUtil.showShort(requireContext(),R.string.get_relate_task_empty)
                return@setOnClickListener
            }else{
                mTaskListDialog?.showDialog()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // On API 29 and above, the check also covers background location and uses its own
            // refusal message.
            if(Build.VERSION.SDK_INT>=29){
                getSearchLocationInfoSucByQWithPermissionCheck()
            }else{
                getSearchLocationInfoSucWithPermissionCheck()
            }
        }
    }

    /**
     * 定位初始化
     * */
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null

    /**
     * Reached only after fine location is granted, either directly or from the permission result.
     * It configures a new client for a single battery-saving fix with the sign-in purpose, and the
     * fix is delivered to onLocationChanged.
     */
    fun location() {
        mLocationClient = AMapLocationClient(requireContext())
        mLocationOption = AMapLocationClientOption()
        mLocationClient!!.setLocationListener(this)
        mLocationOption!!.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        //设置定位模式
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
        //单次定位
        mLocationOption!!.isOnceLocation = true
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.stopLocation()
        mLocationClient!!.startLocation()
    }

    fun onLocationDenied() {
        ToastUtil.showShort(requireContext(), R.string.location_permission_refused_tip)
    }

    fun onLocationNeverAskAgain() {
        ToastUtil.showShort(requireContext(), R.string.location_permission_forbid_tip)
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // An errorCode of 0 counts as success; anything else, including a null location, is only
        // logged.
        if (amapLocation != null && amapLocation.errorCode == 0) {
            // The view may already be gone when the fix arrives, hence the safe calls.
            view?.findViewById<TextView>(R.id.tv_my_location)?.text = amapLocation.address
        } else {
            Timber.e("location Error, ErrCode:" + amapLocation?.errorCode + ", errInfo:" + amapLocation?.errorInfo)
        }
    }

    /**
     * Both location branches converge on the storage permission check.
     */
    fun getSearchLocationInfoSucByQ(){
        getExternalStoragePermissionSucWithPermissionCheck()
    }

    fun getSearchLocationInfoSuc(){
        getExternalStoragePermissionSucWithPermissionCheck()
    }

    fun getExternalStoragePermissionSuc(){
        // When applyFloatWindow returns false, no patrol request is made from here.
        if(FloatPermissionManager.getInstance().applyFloatWindow(requireContext())){
            //获得悬浮窗权限
            viewModel.requestStartPatrol(TempInfo.userId,getTaskIds())
        }
    }

    fun getReadWritePermissionRefused() {
        ToastUtil.showShort(requireContext(), getString(R.string.read_write_permission_open_tip))
    }

    fun getLocationPermissionRefused() {
        ToastUtil.showShort(requireContext(), getString(R.string.location_permission_open_tip))
    }

    fun getLocationPermissionRefusedByQ() {
        ToastUtil.showShort(requireContext(), getString(R.string.location_permission_open_q_tip))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the dispatcher overload, which maps the request code back to the
        // matching callback.
        onRequestPermissionsResult(requestCode,grantResults)
    }
}
