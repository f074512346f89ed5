/*
 * A screen for entering or editing one hand-held device check record: five pollutant readings, a
 * check time, an address and a remark. A blank data id puts it in create mode, which fills the
 * time with now and fetches the address through a one-shot permission-gated AMap location.
 * Otherwise it is in edit mode, which loads the record and fills the form from it. Submitting
 * validates the readings and calls the view model's save or update. The shared loading state then
 * toasts the result, and on success it posts SaveHandDeviceDataSuccessEvent and finishes the
 * activity.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.event.SaveHandDeviceDataSuccessEvent
import com.cynelia.gsp.ui.equipment.model.response.GetHandDeviceDataDetailResponse
import com.cynelia.gsp.ui.equipment.module.addHandDeviceDataModule
import com.cynelia.gsp.ui.equipment.view.EditTextWithTitle
import com.cynelia.gsp.ui.equipment.view.TextSelectWithTitle
import com.cynelia.gsp.ui.equipment.viewmodel.AddHandDeviceDataViewModel
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

import org.greenrobot.eventbus.EventBus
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

/**
 * PermissionsDispatcher generates locationWithPermissionCheck and the two-argument
 * onRequestPermissionsResult for this class from the annotated location methods below.
 */
@RuntimePermissions
class AddHandDeviceDataFragment : BaseFragment<AddHandDeviceDataViewModel>(), AMapLocationListener {
    override val viewModel: AddHandDeviceDataViewModel by instance()
    override val layoutId: Int = R.layout.fragment_add_hand_device_data_layout
    /**
     * The container is built lazily from the parent's bindings plus addHandDeviceDataModule, which
     * is where the viewModel delegate above resolves its instance.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(addHandDeviceDataModule)
    }
    private var mEquipmentId: String? = null
    /**
     * Built on the first time-field click and reused afterwards, so its listener and interceptor
     * are set up only once.
     */
    private var mTimePicker: TimePicker? = null
    /**
     * Null or blank means create mode; any other value is the record to load and update.
     */
    private var mDataId: String? = null

    companion object {
        private const val FORMAT_TIME = "yyyy/MM/dd HH:mm:ss"
        private const val FORMAT_TIME2 = "yyyy/MM/dd HH:mm"

        private const val EXTRA_EQUIPMENT_ID = "equipmentId"
        private const val EXTRA_DATA_ID = "dataId"

        /**
         * Passing a blank dataId selects create mode, because the checks use isNullOrBlank rather
         * than null.
         */
        fun instance(equipmentId: String, dataId: String): AddHandDeviceDataFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_EQUIPMENT_ID, equipmentId)
            bundle.putString(EXTRA_DATA_ID, dataId)
            val fragment = AddHandDeviceDataFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mEquipmentId = arguments?.getString(EXTRA_EQUIPMENT_ID)
        mDataId = arguments?.getString(EXTRA_DATA_ID)

        observe(viewModel.mLoadViewState, ::handleLoadState)

        initListener()
        // Only create mode asks for location, so an edited record's stored address is not
        // overwritten by the device's current position.
        if (mDataId.isNullOrBlank()) {
            initData()
            locationWithPermissionCheck()
        } else {
            mDataId?.let {
                observe(viewModel.mDataDetailLiveData, ::handleUAVDetailData)
                viewModel.getHandDeviceDataDetail(it)
            }
        }
    }

    private fun initData() {
        // The time field holds two forms: content is minute-precision text for display, and tag is
        // the seconds-precision string that clickSubmit sends.
        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)?.content =
            TimeUtil.millis2String(System.currentTimeMillis(), FORMAT_TIME2)
        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)?.tag =
            TimeUtil.millis2String(System.currentTimeMillis(), FORMAT_TIME)
    }

    private fun initListener() {
        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)?.let { timeView ->
            timeView.setOnClickListener {
                clickShowTimeSelect()
            }
        }
        view?.findViewById<TextView>(R.id.tv_submit)?.setOnClickListener {
            clickSubmit()
        }
    }

    private fun clickShowTimeSelect() {
        // 31 is passed through to TimePicker.Builder as given.
        if (mTimePicker == null) {
            mTimePicker = TimePicker.Builder(this.context, 31,
                TimePicker.OnTimeSelectListener { _, date ->
                    view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)?.content =
                        TimeUtil.date2String(date, FORMAT_TIME2)
                    view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)?.tag =
                        TimeUtil.date2String(date, FORMAT_TIME)
                }).setInterceptor(object : BasePicker.Interceptor {
                override fun intercept(
                    v: PickerView<Any>,
                    params: LinearLayout.LayoutParams
                ) {
                    // Each wheel shows five rows, and only columns whose tag is 1 or 2 wrap around
                    // at their ends.
                    v.visibleItemCount = 5
                    when (v.tag as Int) {
                        1, 2 -> v.setIsCirculation(true)
                    }
                }
            }).create()
        }
        // The picker reopens on whatever time is currently shown, parsed back from the
        // minute-precision content.
        mTimePicker?.setSelectedDate(
            TimeUtil.string2Millis(
                view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)?.content,
                FORMAT_TIME2
            )
        )
        mTimePicker?.show()
    }

    //点击提交
    private fun clickSubmit() {
        val no2Value = view?.findViewById<EditTextWithTitle>(R.id.et_check_no2)?.content
        val so2Value = view?.findViewById<EditTextWithTitle>(R.id.et_check_so2)?.content
        val coValue = view?.findViewById<EditTextWithTitle>(R.id.et_check_co)?.content
        val o3Value = view?.findViewById<EditTextWithTitle>(R.id.et_check_o3)?.content
        val tvocValue = view?.findViewById<EditTextWithTitle>(R.id.et_check_tvoc)?.content
        // All five readings are required, while address and remark may be empty and default to "".
        // After this check the compiler smart-casts the five values to non-null String.
        if (
            no2Value.isNullOrBlank()
            || so2Value.isNullOrBlank()
            || coValue.isNullOrBlank()
            || o3Value.isNullOrBlank()
            || tvocValue.isNullOrBlank()
        ) {
            ToastUtil.showShort(requireContext(), getString(R.string.input_data_empty_tip))
            return
        }
        val remark = view?.findViewById<EditTextWithTitle>(R.id.et_check_remark)?.content
        // The tag is read here, not the content, so the value submitted keeps its seconds.
        val timeStr = view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)?.tag.toString()
        val address = view?.findViewById<EditTextWithTitle>(R.id.et_check_address)?.content

        // The same mode test as onViewCreated decides between insert and update; update also needs
        // the record id.
        if (mDataId.isNullOrBlank()) {
            viewModel.saveHandDeviceDataData(
                mEquipmentId ?: "",
                timeStr,
                address ?: "",
                no2Value,
                so2Value,
                coValue,
                o3Value,
                tvocValue,
                remark ?: ""
            )
        } else {
            viewModel.updateHandDeviceDataData(
                mDataId ?: "",
                mEquipmentId ?: "",
                timeStr,
                address ?: "",
                no2Value,
                so2Value,
                coValue,
                o3Value,
                tvocValue,
                remark ?: ""
            )
        }
    }

    /**
     * This state reports on the save request. While it loads, a spinner shows and the method
     * returns; once done, a blank errorMsg counts as success.
     */
    private fun handleLoadState(state: LoadingViewState) {
        if (state.isLoading) {
            loading.setLoadingText(getString(R.string.label_save_ing))
            loading.show()
            return
        } else {
            if (state.errorMsg.isNullOrBlank()) {
                ToastUtil.showShort(requireContext(), R.string.label_save_suc)
                //通知其他界面数据已经保存成功
                EventBus.getDefault().post(SaveHandDeviceDataSuccessEvent())
                requireActivity().finish()
            } else {
                ToastUtil.showShort(requireContext(), state.errorMsg)
            }
            // The spinner closes on both success and error, and the form stays open after an error
            // so the user can retry.
            loading.close()
        }
    }

    private fun handleUAVDetailData(data: GetHandDeviceDataDetailResponse) {
        // The server time is parsed with the seconds format and shown without seconds. For
        // example, 12:30:45 is displayed as 12:30.
        val time = TimeUtil.string2Millis(data.checkDateTime, FORMAT_TIME)
        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)?.content =
            TimeUtil.millis2String(time, FORMAT_TIME2)
        // The raw server string is kept as the tag, so an unedited time is submitted exactly as it
        // was received.
        view?.findViewById<TextSelectWithTitle>(R.id.tv_check_time)?.tag =
            data.checkDateTime
        view?.findViewById<EditTextWithTitle>(R.id.et_check_address)?.content = data.checkPosition
        view?.findViewById<EditTextWithTitle>(R.id.et_check_no2)?.content = data.no2
        view?.findViewById<EditTextWithTitle>(R.id.et_check_so2)?.content = data.so2
        view?.findViewById<EditTextWithTitle>(R.id.et_check_co)?.content = data.co
        view?.findViewById<EditTextWithTitle>(R.id.et_check_o3)?.content = data.o3
        view?.findViewById<EditTextWithTitle>(R.id.et_check_tvoc)?.content = data.tvoc
        view?.findViewById<EditTextWithTitle>(R.id.et_check_remark)?.content = data.remark
    }

    /**
     * This runs only once the coarse-location permission is granted, reached through
     * locationWithPermissionCheck. It requests a single battery-saving fix, which is delivered to
     * onLocationChanged.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun location() {
        //声明AMapLocationClient类对象
        val mLocationClient = AMapLocationClient(requireContext())
        //声明定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位监听
        mLocationClient.setLocationListener(this)
        //设置定位场景 - 登记签到
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        //设置定位模式 低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true)  //单次定位
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)

        //停止定位后重新开始定位
        mLocationClient.stopLocation()
        // Stopping first makes sure the client starts a fresh request rather than continuing a
        // previous one.
        mLocationClient.startLocation()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationDenied() {
        ToastUtil.showShort(requireContext(), R.string.location_permission_refused_tip)
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun onLocationNeverAskAgain() {
        ToastUtil.showShort(requireContext(), R.string.location_permission_forbid_tip)
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // An errorCode of 0 means the fix succeeded. The fetched address replaces whatever is
        // currently in the address field, even text the user has typed.
        if (amapLocation?.errorCode == 0) { //定位成功，填入定位地址
            view?.findViewById<EditTextWithTitle>(R.id.et_check_address)?.content =
                amapLocation.address
        } else {
            //定位失败时，记录错误码和错误信息
            Timber.e("location Error, ErrCode:" + amapLocation?.errorCode + ", errInfo:" + amapLocation?.errorInfo)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The superclass is named explicitly because the unqualified call below resolves to the
        // two-argument overload instead.
        super<BaseFragment>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwards the result to the generated dispatcher, which calls location,
        // onLocationDenied or onLocationNeverAskAgain; without it the annotated methods never run
        // after a permission prompt.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
