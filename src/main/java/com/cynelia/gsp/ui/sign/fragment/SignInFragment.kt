/*
 * Drives a sign-in screen: it shows a ticking clock, fetches the user's geofence polygons from the
 * server, registers them with an AMap geofence client and turns fence broadcasts into an in-range
 * or out-of-range label plus a NORMAL/ABNORMAL status on the view model. Each fence event, or an
 * empty fence list, triggers a permission-checked one-shot location fix, and the fix's address and
 * location go to the view model. The user may attach up to three media items and submit a reason
 * through a dialog. The result of that report opens the record screen and closes this one.
 */
package com.cynelia.gsp.ui.sign.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.GridImageAdapter
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.SignAPI
import com.cynelia.gsp.network.scheduler.SchedulerProvider
import com.cynelia.gsp.ui.sign.activity.SignRecordActivity
import com.cynelia.gsp.ui.sign.module.signInModule
import com.cynelia.gsp.ui.sign.viewmodel.SignInViewModel
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.cynelia.library.base.view.fragment.BaseFragment
import com.amap.api.fence.GeoFence
import com.amap.api.fence.GeoFenceClient
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.DPoint
import com.google.gson.JsonArray
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_sign_in.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

import timber.log.Timber

@RuntimePermissions
class SignInFragment : BaseFragment<SignInViewModel>(), AMapLocationListener {
    /**
     * Child container that inherits the parent's bindings and adds signInModule; viewModel below
     * is resolved from it by type.
     */
    override val kodein: Kodein by Kodein.lazy {
        extend(parentKodein)
        import(signInModule)
    }

    override val viewModel: SignInViewModel by instance()
    override val layoutId get() = R.layout.activity_sign_in

    /**
     * Each location() call replaces this with a new client.
     */
    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption
    lateinit var gf: List<GeoFence>
    /**
     * Current attachments. The picker receives them as its preselection, and onActivityResult
     * replaces the whole list, so the adapter, the preview and the view model all read the same
     * picks.
     */
    private var selectList: List<LocalMedia> = mutableListOf()
    private var adapter: GridImageAdapter? = null
    private var tvCancel: TextView? = null
    private var tvSubmit: TextView? = null
    private lateinit var clt1: ConstraintLayout
    private lateinit var clt2: ConstraintLayout
    private var dialog: DialogPlus? = null
    /**
     * Action the geofence broadcasts must carry; MyReceiver ignores any other intent its filter
     * lets through.
     */
    val GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast"
    private val myReceiver = MyReceiver()
    /**
     * Created without a looper argument, so it posts to the thread that constructs the fragment;
     * runnable keeps rescheduling itself here until onDestroy removes it.
     */
    private var handler: Handler = Handler()
    /**
     * Refreshes the clock, then schedules itself again 10000 ms later; the first run is posted
     * 1000 ms after onViewCreated.
     */
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            try {
                loadData()
                // 间隔十秒
                handler.postDelayed(this, 10000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * "HH:mm" gives 24-hour time such as 14:05; the date pattern writes year, month and day
     * separated by slashes. Only loadData uses these two formatters.
     */
    private val sdfTime = SimpleDateFormat("HH:mm")
    private val sdfDate = SimpleDateFormat("yyyy/MM/dd")
    /**
     * Last event value per fence id. The ids are the index strings "0", "1" and so on assigned in
     * getFence, and loadStatus reads every value to choose the range label.
     */
    private var fenceStatus: MutableMap<String, Int> = mutableMapOf()


    /*延迟创建fence类*/
    private val fences: GeoFenceClient by lazy {
        createFences()
    }

    // 地理围栏广播接收器
    private inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent!!.action == GEOFENCE_BROADCAST_ACTION) {
                val bundle = intent.extras!!
                // "event" carries the fence's status code and "fenceid" carries the id given at
                // addGeoFence time; a missing extra throws at the !! operators.
                val status = bundle.getInt("event")
                val fenceId =
                    intent.extras!!.getString("fenceid")

                fenceStatus[fenceId!!] = status
                loadStatus()
            }
        }
    }

    /**
     * The range counts as out only when at least one fence has reported and every reported value
     * is 2. For example, {"0"=2,"1"=2} gives the red 不在签到范围 label and ABNORMAL. Both {"0"=2,"1"=1}
     * and an empty map give the gray 在签到范围 label and NORMAL. Each evaluation then requests a fresh
     * location fix.
     */
    @Synchronized
    private fun loadStatus() {
        var outsideAllFences = fenceStatus.isNotEmpty()
        fenceStatus.values.forEach {
            if (it != 2) {
                outsideAllFences = false
            }
        }
        tv_location_desc.setTextColor(
            if (outsideAllFences) {
                requireContext().getColor(android.R.color.holo_red_light)
            } else {
                requireContext().getColor(R.color.gray_bg)
            }
        )
        tv_location_desc.text =
            if (outsideAllFences) {
                "不在签到范围"
            } else {
                "在签到范围"
            }
        // The status is derived from the label text set just above, so the two string literals
        // must match exactly.
        viewModel.setStatus(if (tv_location_desc.text == "在签到范围") "NORMAL" else "ABNORMAL")
        locationWithPermissionCheck()
    }

    /**
     * Order matters here. The result observer is attached before any submit can happen, the dialog
     * exists before tv_confirm can show it, and the receiver is registered before getFence adds
     * the fences whose broadcasts it must receive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any emitted value, whatever it holds, opens the sign record screen and finishes the host
        // activity.
        viewModel.resultLiveData.observe(viewLifecycleOwner, Observer {
            startActivity(Intent(requireContext(), SignRecordActivity::class.java))
            requireActivity().finish()
        })
        initListener()
        initRcv()
        initDialog()
        handler.postDelayed(runnable, 1000)
        // The filter admits connectivity changes as well as the fence action, but only the fence
        // action is handled. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        filter.addAction(GEOFENCE_BROADCAST_ACTION)
        requireActivity().registerReceiver(
            myReceiver,
            filter,
            Context.RECEIVER_NOT_EXPORTED
        )
        getFence()
    }

    /**
     * Stops the clock ticks and unregisters the receiver registered in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(runnable)
        requireActivity().unregisterReceiver(myReceiver)
    }

    /**
     * Each response element is one polygon: an array of objects with latitude and longitude. Each
     * polygon is added as a fence whose id is its position, so [[p1,p2,p3],[q1,q2,q3]] creates
     * fences "0" and "1". The loading overlay closes on success or on error; an error adds no
     * fence and requests no location.
     */
    private fun getFence() {
        loading.show()
        NetworkManager.retrofit!!.create(SignAPI::class.java).getFence(TempInfo.userId.toString())
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(object : io.reactivex.Observer<JsonArray> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    loading.close()
                }

                override fun onComplete() {
                }

                override fun onNext(t: JsonArray) {
                    // A null or empty list means no fence limits the user. The label is set to in
                    // range directly and location is requested without waiting for fence events.
                    // viewModel.setStatus is not called on this path.
                    if (!t.isJsonNull && t.size() != 0) {
                        var index = 0
                        t.forEach {
                            var list: MutableList<DPoint> = arrayListOf()
                            it.asJsonArray.forEach {
                                var latitude = it.asJsonObject["latitude"].asDouble
                                var longitude = it.asJsonObject.get("longitude").asDouble
                                list.add(DPoint(latitude, longitude))
                            }
                            fences.addGeoFence(list, index.toString())
                            index++
                        }
                    } else {
                        tv_location_desc.setTextColor(
                            requireContext().getColor(R.color.gray_bg)
                        )
                        tv_location_desc.text =
                            "在签到范围"
                        this@SignInFragment.locationWithPermissionCheck()
                    }
                    loading.close()
                }
            })

    }

    /**
     * Sets every GeoFence in gf to 2 in fenceStatus without re-evaluating the label; loadStatus
     * applies the change on the next fence broadcast.
     */
    fun refreshMap() {
        gf.forEach {
            Log.v("devuser66", it.fenceId.toString())
            fenceStatus[it.fenceId] = 2
        }
    }

    /**
     * Writes the current time, date and weekday name into the header. It runs every ten seconds,
     * so the minute shown can lag by up to ten seconds.
     */
    @SuppressLint("SimpleDateFormat")
    private fun loadData() {
        val calendar = Calendar.getInstance()
        tv_time.text = sdfTime.format(calendar.time)
        tv_date.text = sdfDate.format(calendar.time)
        tv_week.text = getWeek(calendar.get(Calendar.DAY_OF_WEEK))
    }


    /**
     * Builds the submit dialog once. Cancel dismisses it, and submit sends edt_reason's text to
     * viewModel.reportEvent.
     */
    private fun initDialog() {
        val view = LayoutInflater.from(requireContext())
            .inflate(
                R.layout.dialog_sign_in,
                null
            )
        val holder = DialogPlus.newDialog(requireContext())
            .setContentHolder(
                ViewHolder(view)
            )
            .setGravity(Gravity.CENTER)
            .setContentBackgroundResource(0)
        dialog = holder.create()
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvSubmit = view.findViewById(R.id.tv_submit)
        clt1 = view.findViewById(R.id.clt_1)
        clt2 = view.findViewById(R.id.clt_2)
        tvCancel?.setOnClickListener { dialog?.dismiss() }
        tvSubmit?.setOnClickListener {
            // Only a successful fix in onLocationChanged fills tv_location. Empty text therefore
            // means no location has been obtained yet, so the report is refused with a prompt to
            // relocate.
            if (tv_location.text.isEmpty()) {
                ToastUtil.showShort(requireContext(), "请重新定位")
                return@setOnClickListener
            }
            viewModel.reportEvent(edt_reason.text.toString())
        }
    }


    /**
     * A title click finishes the activity; tv_confirm opens the dialog built in initDialog.
     */
    private fun initListener() {
        titleSign.setClickListener {
            requireActivity().finish()
        }
        tv_confirm.setOnClickListener {
            dialog?.show()
        }

    }

    /**
     * Reached through the generated locationWithPermissionCheck, which runs this body only when
     * all five permissions are granted. Otherwise the call is routed to the denial handlers below.
     */
    @NeedsPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Requests a fix in battery-saving mode with the sign-in purpose. The loading overlay shown
     * here is closed by onLocationChanged, whether the fix succeeds or fails.
     */
    fun location() {
        loading.show()
        mLocationClient = AMapLocationClient(requireContext())
        mLocationOption = AMapLocationClientOption()
        mLocationClient.setLocationListener(this)
        mLocationOption.locationPurpose =
            AMapLocationClientOption.AMapLocationPurpose.SignIn
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        // One-shot mode: the client reports once, so a further fix needs another location() call.
        mLocationOption.isOnceLocation = true
        mLocationClient.setLocationOption(mLocationOption)
        // 启动定位
        mLocationClient.stopLocation()
        mLocationClient.startLocation()
    }

    @OnPermissionDenied(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Both denial handlers only warn. tv_location then stays empty, which blocks submit in the
     * dialog.
     */
    fun onLocationDenied() {
        ToastUtil.showShort(requireContext(), "定位权限已拒绝 将无法签到")
    }

    // 定位权限禁止，并勾选了不再询问
    @OnNeverAskAgain(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.READ_PHONE_STATE
    )
    fun onLocationNeverAskAgain() {
        ToastUtil.showShort(requireContext(), "定位权限已禁用 将无法签到")
    }

    /**
     * The two-argument call is the extension that PermissionsDispatcher generates for this class;
     * it routes the result to location or to the denial handlers.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 将请求结果交给PermissionsDispatcher处理
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * errorCode 0 marks success: the address fills tv_location and the full fix goes to the view
     * model. On failure only a log line is written and tv_location keeps its earlier text, so an
     * earlier successful fix still allows submitting.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        loading.close()
        //可在其中解析amapLocation获取相应内容。
        if (amapLocation != null && amapLocation.errorCode == 0) {
            //定位成功回调信息，设置相关消息
            tv_location?.text = amapLocation.address
            viewModel.setLocation(amapLocation)

        } else {
            Timber.e(
                "location Error, ErrCode:"
                        + amapLocation?.errorCode + ", errInfo:"
                        + amapLocation?.errorInfo
            )
        }
    }

    /**
     * Only a successful CHOOSE_REQUEST is handled. The picker's result replaces selectList, the
     * grid redraws, and the view model receives a mutable copy of the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    selectList = PictureSelector.obtainMultipleResult(data)
                    adapter?.setList(selectList)
                    adapter?.notifyDataSetChanged()
                    viewModel.setAttachment(selectList.toMutableList())
                }
            }
        }
    }

    /**
     * Opens the picker for all media types with a camera entry, 1 to 3 items and compression.
     * Passing selectList as selectionMedia preselects the current picks, so the result is the
     * complete new set rather than an addition to it.
     */
    private val onAddPicClickListener =
        {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .maxSelectNum(3)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(true)
                .selectionMedia(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }

    /**
     * Four-column grid whose adapter allows three items and receives onAddPicClickListener to open
     * the picker.
     */
    private fun initRcv() {
        val manager = FullyGridLayoutManager(
            requireContext(), 4,
            GridLayoutManager.VERTICAL, false
        )
        adapter = GridImageAdapter(
            requireContext(),
            onAddPicClickListener
        )
        adapter!!.setList(selectList)
        adapter!!.setSelectMax(3)
        // A tapped item whose mime type is an image opens in the picker's external preview at that
        // position. Any other item's path goes to AppUtil.toPlayVideo.
        adapter!!.setOnItemClickListener { position, v ->
            val media = selectList[position]
            if (PictureMimeType.eqImage(media.mimeType)) {
                PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style) // xml设置主题
                    .loadImageEngine(GlideEngine.createGlideEngine()) // 外部预览，可自行实现
                    .openExternalPreview(position, selectList);
            } else {
                AppUtil.toPlayVideo(requireContext(), media.path)
            }
        }
        recycler.layoutManager = manager
        recycler.adapter = adapter

    }


    /**
     * Builds the geofence client by invoking SignInFragmentFencesClosure2 with this fragment; the
     * lazy fences property calls it once, on first use.
     */
    private fun createFences(): GeoFenceClient {
        return SignInFragmentFencesClosure2(this).invoke()
    }


    /**
     * Maps Calendar's DAY_OF_WEEK constants to weekday names; for example, Calendar.MONDAY gives
     * 星期一. A value outside the seven constants returns an empty string.
     */
    private fun getWeek(dayForWeek: Int): String {
        var week = ""
        when (dayForWeek) {
            Calendar.MONDAY -> week = "星期一"
            Calendar.TUESDAY -> week = "星期二"
            Calendar.WEDNESDAY -> week = "星期三"
            Calendar.THURSDAY -> week = "星期四"
            Calendar.FRIDAY -> week = "星期五"
            Calendar.SATURDAY -> week = "星期六"
            Calendar.SUNDAY -> week = "星期天"
        }
        return week
    }

}
