/*
 * Lets the user record one reading from a handheld environment monitor: they pick a device, a
 * collection time and five gas values, and can add an address and a remark. On view creation the
 * fragment observes the view model's load state, wires the click listeners and puts the current
 * time in the time field. It then asks for fine-location permission to prefill the address from a
 * single location fix, and requests the device list. The device list is copied once into
 * mAllEquipmentList, which feeds both the name and the serial-number dialog; the picked id waits
 * in mEquipmentId until submit. The time field keeps a minute-precision text for display and a tag
 * with seconds, which is the value submitted.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.adapter.HandDeviceSelectDialogAdapter
import com.cynelia.gsp.ui.equipment.model.EquipmentSelectData
import com.cynelia.gsp.ui.equipment.module.addHandDeviceDataFromMenuModule
import com.cynelia.gsp.ui.equipment.view.EditTextWithTitle
import com.cynelia.gsp.ui.equipment.view.TextSelectWithTitle
import com.cynelia.gsp.ui.equipment.viewmodel.AddHandDeviceDataFromMenuViewModel
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener
import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.widget.PickerView
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import timber.log.Timber
import java.util.Date

/** 从首页菜单选择之后添加手持环境监测仪数据 */
@RuntimePermissions
class AddHandDeviceDataFromMenuFragment : BaseFragment<AddHandDeviceDataFromMenuViewModel>(), AMapLocationListener, OnItemClickListener{
    override val layoutId: Int
        get() = R.layout.fragment_add_hand_device_data_from_menu_layout
    override val viewModel: AddHandDeviceDataFromMenuViewModel by instance()

    /**
     * Holds the last value passed to click, 1 or 2, matching DIALOG_NAME and DIALOG_SERIAL_NUMBER,
     * and is forwarded to the adapter before each show.
     */
    private var mSelectType: Int = 0
    /**
     * Stays null until the first dialog opens, then is filled once; later changes to the view
     * model's device list never reach it.
     */
    private var mAllEquipmentList: MutableList<EquipmentSelectData>? = null
    /**
     * Null until a dialog item is picked, so a submit before any pick sends an empty string.
     */
    private var mEquipmentId: String? = null         //设备id

    /**
     * Lazy because it needs a context, and it starts empty; click gives it mAllEquipmentList on
     * the first opening.
     */
    private val selectDialogAdapter: HandDeviceSelectDialogAdapter by lazy {
        HandDeviceSelectDialogAdapter(
            mutableListOf<EquipmentSelectData>(), requireContext()
        )
    }

    /**
     * Built on the first click of the time field and reused afterwards, so its listener and
     * interceptor are set only once.
     */
    private var mTimePicker: TimePicker? = null

    /**
     * Created on first show and reused; both selection modes share it, and item clicks arrive in
     * onItemClick.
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
     * A child container that inherits the parent's bindings and adds the module that supplies the
     * view model fetched by instance().
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(addHandDeviceDataFromMenuModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribes before any save can start, so no load state is missed.
        observe(viewModel.mLoadViewState, this::handleLoadState)

        initListener()

        initData()

        // The generated wrapper runs location() only if permission is granted, otherwise it routes
        // to onLocationDenied or onLocationNeverAskAgain.
        this.locationWithPermissionCheck()

        //获取检测设备名称
        viewModel.getAllHandDeviceList()
    }

    /**
     * Reads the clock twice, so the text and the tag can differ by a few milliseconds; the tag
     * carries seconds, the text does not.
     */
    private fun initData(){
        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)!!.setContent(TimeUtil.millis2String(System.currentTimeMillis(),
            FORMAT_TIME2
        ))
        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)!!.tag = TimeUtil.millis2String(System.currentTimeMillis(),
            FORMAT_TIME
        )
    }

    private fun initListener(){
        //选择设备名称
        view?.findViewById<TextSelectWithTitle>(R.id.tv_equip_name)!!.setOnClickListener {
            click(1)
        }

        //名称规格型号
        view?.findViewById<TextSelectWithTitle>(R.id.tv_equip_serial_number)!!.setOnClickListener {
            click(2)
        }

        // 采集时间
        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)!!.setOnClickListener {
            clickShowTimeSelect()
        }

        //确定按钮
        view?.findViewById<TextView>(R.id.tv_submit)!!.setOnClickListener {
            clickSubmit()
        }
    }

    /**
     * An empty or unloaded device list only shows a toast, and the dialog stays closed.
     */
    private fun click(selectType:Int){
        val allHandDevice = viewModel.mHandDeviceListLiveData.value
        if(allHandDevice.isNullOrEmpty()){
            ToastUtil.showShort(requireContext(), R.string.hand_device_empty)
            return
        }
        if(mAllEquipmentList == null){
            mAllEquipmentList = mutableListOf()
            allHandDevice.forEach{
                mAllEquipmentList?.add(EquipmentSelectData(it.id, it.name, it.serialNumber))
            }
            selectDialogAdapter.setData(mAllEquipmentList!!)
        }
        mSelectType = selectType
        selectDialogAdapter.setSelectType(mSelectType)
        selectDialog.show()
    }

    /**
     * Each opening preselects the date parsed from the visible text, so the seconds kept in the
     * tag are not used for the preselection.
     */
    private fun clickShowTimeSelect(){
        if(mTimePicker == null){
            mTimePicker = TimePicker.Builder(
                context,
                31,
                object : TimePicker.OnTimeSelectListener {
                    override fun onTimeSelect(picker: TimePicker, date: Date) {
                        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)!!.setContent(
                            TimeUtil.date2String(
                                date,FORMAT_TIME2))
                        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)!!.tag =  TimeUtil.date2String(
                            date,FORMAT_TIME)
                    }
                }).setInterceptor(object : BasePicker.Interceptor {
                // Runs for each picker column: every column shows five rows, and columns tagged 1
                // or 2 wrap around. The cast throws if a column's tag is not an Int.
                override fun intercept(
                    view: PickerView<Any>,
                    params: LinearLayout.LayoutParams
                ) {
                    view.setVisibleItemCount(5)
                    val tag = view.tag as Int
                    if (tag == 1 || tag == 2) {
                        view.setIsCirculation(true)
                    }
                }
            }).create()
        }
        mTimePicker?.setSelectedDate(TimeUtil.string2Millis(
            view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)!!.getContent(),
            FORMAT_TIME2))
        mTimePicker?.show()
    }

    /**
     * DIALOG_NAME and DIALOG_SERIAL_NUMBER have the same values as the literals passed to click.
     */
    companion object {
        const val DIALOG_NAME = 1
        const val DIALOG_SERIAL_NUMBER = 2

        private const val FORMAT_TIME2 = "yyyy/MM/dd HH:mm"
        private const val FORMAT_TIME = "yyyy/MM/dd HH:mm:ss"

        /**
         * Sets an empty argument bundle; nothing in this fragment reads arguments.
         */
        fun instance(): AddHandDeviceDataFromMenuFragment {
            val args = Bundle()
            val fragment = AddHandDeviceDataFromMenuFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The five gas readings are required; address and remark may be blank and are sent as they
     * are.
     */
    private fun clickSubmit(){
        if(view?.findViewById<EditTextWithTitle>(R.id.et_check_no2)!!.getContent().isBlank() ||
                view?.findViewById<EditTextWithTitle>(R.id.et_check_so2)!!.getContent().isBlank() ||
                view?.findViewById<EditTextWithTitle>(R.id.et_check_co)!!.getContent().isBlank() ||
                view?.findViewById<EditTextWithTitle>(R.id.et_check_o3)!!.getContent().isBlank() ||
                view?.findViewById<EditTextWithTitle>(R.id.et_check_tvoc)!!.getContent().isBlank()){
            ToastUtil.showShort(requireContext(), getString(R.string.input_data_empty_tip))
            return
        }
        // Sends the tag rather than the text, so the stored time has seconds: the current time's
        // seconds, or those the picker's date formats to.
        viewModel.saveHandDeviceDataData(mEquipmentId ?: "",
            view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)!!.getTag().toString(),
            view?.findViewById<EditTextWithTitle>(R.id.et_check_address)!!.getContent(),
            view?.findViewById<EditTextWithTitle>(R.id.et_check_no2)!!.getContent(),
            view?.findViewById<EditTextWithTitle>(R.id.et_check_so2)!!.getContent(),
            view?.findViewById<EditTextWithTitle>(R.id.et_check_co)!!.getContent(),
            view?.findViewById<EditTextWithTitle>(R.id.et_check_o3)!!.getContent(),
            view?.findViewById<EditTextWithTitle>(R.id.et_check_tvoc)!!.getContent(),
            view?.findViewById<EditTextWithTitle>(R.id.et_check_remark)!!.getContent())
    }

    /**
     * When loading ends with no error message, the save is treated as successful and the hosting
     * activity finishes; with an error, a toast shows and the screen stays.
     */
    private fun handleLoadState(loadState: LoadingViewState){
        if (loadState.isLoading){
            loading.setLoadingText(getString(R.string.label_save_ing))
            loading.show()
        } else {
            if (loadState.errorMsg.isNullOrBlank()){
                ToastUtil.showShort(requireContext(), R.string.label_save_suc)
                // Finishing the activity here also ends this fragment.
                requireActivity().finish()
            }else {
                ToastUtil.showShort(requireContext(), loadState.errorMsg)
            }
            loading.close()
        }
    }

    /**
     * One handler serves both selection modes: whichever field opened the dialog, both the name
     * and the serial-number fields are filled from the same item.
     */
    override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View?, position: Int) {
        val data = selectDialogAdapter.getItem(position) as EquipmentSelectData
        mEquipmentId = data.id
        this.view?.findViewById<TextSelectWithTitle>(R.id.tv_equip_name)!!.setContent(data.name)
        this.view?.findViewById<TextSelectWithTitle>(R.id.tv_equip_serial_number)!!.setContent(data.extent)
        dialog?.dismiss()
    }

    /**
     * Makes a new client on every call and asks for one battery-saving fix; results arrive in
     * onLocationChanged.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun location() {
        val mLocationClient = AMapLocationClient(requireContext())
        val mLocationSetting = AMapLocationClientOption()

        mLocationClient.setLocationListener(this)
        //设置定位场景
        mLocationSetting.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        //设置定位模式
        mLocationSetting.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //设置是否只定位一次
        mLocationSetting.isOnceLocation = true

        mLocationClient.setLocationOption(mLocationSetting)
        // Stops any running request before starting, so start always begins a fresh one-shot
        // request.
        mLocationClient.stopLocation()
        mLocationClient.startLocation()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationDenied() {
        ToastUtil.showShort(
            requireContext(), R.string.location_permission_refused_tip
        )
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationNeverAskAgain() {
        ToastUtil.showShort(
            requireContext(), R.string.location_permission_forbid_tip
        )
    }

    /**
     * Only a non-null result whose error code is 0 writes the address, and the safe call skips
     * this when the view is already gone; any other result is only logged.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null && amapLocation.errorCode == 0) {
            //可在其中解析amapLocation获取相应内容。
            //设置地址信息
            view?.findViewById<EditTextWithTitle>(R.id.et_check_address)?.setContent(amapLocation.address)
        } else {
            Timber.e(
                "location Error, ErrCode:"
                        + amapLocation?.errorCode + ", errInfo:"
                        + amapLocation?.errorInfo
            )
        }
    }

    /**
     * Hands the result to the generated dispatcher, which then calls location() or one of the two
     * refusal handlers.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        this.onRequestPermissionsResult(requestCode, grantResults)
    }
}
