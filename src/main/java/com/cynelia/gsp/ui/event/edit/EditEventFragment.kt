/*
 * Runs a form for creating or editing an event. Launch arguments prefill the view model, each
 * widget listener pushes edits into it, and every eventLiveData emission is drawn back by
 * refreshUI. Media come from a popup that opens the picture selector or a recording screen. Each
 * result goes to the main list or to the finish list, depending on whether the finish dialog is
 * open. The address comes from the arguments, from reverse geocoding their coordinates, or from a
 * one-shot device fix. A patrol draft can be saved to or restored from PatrolEventDataSp, and a
 * reported event id is returned to the calling activity.
 */
package com.cynelia.gsp.ui.event.edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.NewGridImageAdapter
import com.cynelia.gsp.data.Grid
import com.cynelia.gsp.data.TreeNode
import com.cynelia.gsp.dialog.CommonSelectData
import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.dialog.PollutantGridTreeDialog
import com.cynelia.gsp.dialog.ShowTipDialog
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.sp.PatrolEventDataSp
import com.cynelia.gsp.ui.activity.TakePhotoActivity
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.cynelia.gsp.widget.PhotoPopupWindow
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

import kotlinx.android.synthetic.main.fragment_edit_event.*

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * Argument keys read in onViewCreated; that method spells the same values as literals, so renaming
 * a key means changing both places.
 */
const val EXTRA_EVENT_ID = "event_id"
const val EXTRA_EVENT_NAME = "event_name"
const val EXTRA_EVENT_TYPE_CODE = "type_code"
const val EXTRA_EVENT_TYPE_NAME = "type_name"
const val EXTRA_EVENT_GRID_CODE = "grid_code"
const val EXTRA_EVENT_GRID_NAME = "grid_name"
const val EXTRA_EVENT_ADDRESS = "event_address"
const val EXTRA_EVENT_ADDRESS_LAT = "event_address_lat"
const val EXTRA_EVENT_ADDRESS_LNG = "event_address_lng"
const val EXTRA_WARN_ID = "warn_id"
const val EXTRA_PATROL_ID = "patrol_id"

/**
 * Pairs with the extension functions in EditEventFragmentPermissionsDispatcher:
 * startVideoWithPermissionCheck, locationWithPermissionCheck and the two-argument
 * onRequestPermissionsResult.
 */
@RuntimePermissions
class EditEventFragment : BaseFragment<EditEventViewModel>(), AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Built on first use; it inherits the parent container and adds editEventModule, which has to
     * bind every instance requested below.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(editEventModule)
    }

    override val viewModel by instance<EditEventViewModel>()

    override val layoutId: Int get() = R.layout.fragment_edit_event

    /**
     * selectDialog is shared by the source and type pickers, ppw is the add-media popup and
     * picSelector opens the gallery.
     */
    private val selectDialog by instance<CommonSelectDialog>()
    private val treeDialog by instance<PollutantGridTreeDialog>()
    private val ppw by instance<PhotoPopupWindow>()
    private val picSelector by instance<PictureSelectionModel>()

    /**
     * Every source entry carries type "1", which the selectDialog listener uses to send a pick to
     * setSource rather than setType.
     */
    private val sourceData = arrayListOf(
            CommonSelectData("TELEPHONE", "电话投诉", false, "1"),
            CommonSelectData("MAIL", "邮件投诉", false, "1"),
            CommonSelectData("OFFLINE", "线下投诉", false, "1"),
            CommonSelectData("OFFLINE_PATROL", "线下巡查", false, "1"),
            CommonSelectData("PLATE_ALARM", "平台告警", false, "1"),
            CommonSelectData("OTHER", "其他", false, "1")
    )

    /**
     * Type entries carry "2", so picks from this list go to setType.
     */
    private val typeData = arrayListOf(
            CommonSelectData("COMPLAINT_REPORTING", "投诉举报", false, "2"),
            CommonSelectData("POLLUTANT_DISCHARGE", "污染源排污异常", false, "2"),
            CommonSelectData("OTHER", "其他", false, "2")
    )

    /**
     * Set when the arguments hold patrol_id; it locks the source picker.
     */
    private var isFromPATROL = false
    /**
     * Locks both the source and the type pickers.
     */
    private var isFromWarn = false //是否是预警过来

    /**
     * Created in initDialogFinish. refreshUI, the popup listener and onActivityResult read
     * dialogFinish.isShowing to decide which picture list a result belongs to.
     */
    private lateinit var dialogFinish: DialogPlus
    private lateinit var adapterFinish: NewGridImageAdapter
    private lateinit var recyclerFinish: RecyclerView
    private lateinit var edtFinish: EditText
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    /**
     * Cleared when the arguments supply an address or usable coordinates, so a later device fix in
     * onLocationChanged leaves that address alone.
     */
    private var haveAddress = true //为false时不使用定位得到的地址

    /**
     * Observers are attached first, then the arguments seed the view model, and only then are the
     * finish dialog and the listeners set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(viewModel.eventLiveData, ::refreshUI)
        observe(viewModel.updatePatrolEventLiveData, ::handlePatrolEvent)
        arguments?.let {  //判断是否是从预警处理过来
            if (it.containsKey("warn_id")) {
                isFromWarn = true
                viewModel.setWarnId("${it.get("warn_id")}")
            }
            if (it.containsKey("event_name")) {
                viewModel.setName("${it.get("event_name")}")
            }
            // A preset type is shown straight from type_name and its view is disabled, so the user
            // cannot change it.
            if (it.containsKey("type_code")) {
                viewModel.setTypeByEvent("${it.get("type_code")}")
                tvEventType.text = "${it.get("type_name")}"
                tvEventType.isClickable = false
                tvEventType.isEnabled = false
            }

            if (it.containsKey("grid_code")) {
                val fCode = "${it.get("grid_code")}"
                val fName = "${it.get("grid_name")}"
                viewModel.setGrid(Grid.GridItem(fCode, fName))
            }

            if (it.containsKey("event_address")) { //平台告警
                // An address from the arguments takes priority over GPS: haveAddress goes false
                // and the source is forced to PLATE_ALARM.
                haveAddress = false
                viewModel.setLocation("${it.get("event_address")}")
                viewModel.setSource("PLATE_ALARM")
                viewModel.setTypeByEvent("${it.get("type_code")}")
            } else {
                // A missing key becomes the text "null" through the template, and 0 is the
                // fallback given to getDoubleNotNull. Both values must exceed 0.1 before reverse
                // geocoding runs, so 30.5 and 114.3 pass while 0.05 fails.
                val fLat = "${it.get("event_address_lat")}"
                val fLon = "${it.get("event_address_lng")}"
                if (StringUtil.getDoubleNotNull(fLat, 0f) > 0.1f && StringUtil.getDoubleNotNull(fLon, 0f) > 0.1f) {
                    //预警地址
                    haveAddress = false
                    getAddressByLatLng(StringUtil.getDoubleNotNull(fLat, 0f), StringUtil.getDoubleNotNull(fLon, 0f))
                    viewModel.setTypeByEvent("${it.get("type_code")}")
                    viewModel.setSource("PLATE_ALARM")
                }
            }

            if (it.containsKey("patrol_id")) {
                isFromPATROL = true
                val id = "${it.get("patrol_id")}"
                // A saved draft under this patrol id replaces the whole form. Without one, only
                // the patrol id and the OFFLINE_PATROL source are set. Either way the source view
                // is locked.
                val data = PatrolEventDataSp(requireContext(), id).get()
                if (data == null) {
                    viewModel.setPatrolId(id)
                    viewModel.setSource("OFFLINE_PATROL")
                } else {
                    viewModel.setEventCache(data)
                }
                tvEventSource.isClickable = false
                tvEventSource.isEnabled = false
            }

            if (it.containsKey("event_id")) {
                // setModifyId gets an empty string when the value is null. Only that case, key
                // present with a null value, starts a device fix. If permission is missing, the
                // fix waits for onRequestPermissionsResult.
                viewModel.setModifyId(it.getString("event_id") ?: "")
                if (it.get("event_id") == null) {
                    locationWithPermissionCheck()
                }
            }
        }
        // Has to run before bind, because bind's popup listener reads dialogFinish.
        initDialogFinish()
        bind()
    }

    private fun bind() {
        // A blank patrolId, including the empty string from EditEventData.initial, exits at once;
        // otherwise the user is asked whether to keep the draft.
        tvEditTitle.setClickListener {
            if (viewModel.eventLiveData.value?.patrolId.isNullOrBlank()) {
                activity?.finish()
            } else {
                showPatrolExitSaveDataDialog()
            }
        }
        edtEventName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // refreshUI calls setText on each emission, which fires this watcher. Skipping
                // unchanged text keeps setName from emitting again in a loop.
                if ("$s" != viewModel.eventLiveData.value?.name) {
                    viewModel.setName("$s")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        edtEventContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs on every keystroke and also when refreshUI writes the content back.
                viewModel.setContent("$s")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        tvEventSource.setOnClickListener {
            // The source is fixed when coming from a patrol or a warning; the type, below, is
            // fixed only for a warning.
            if (isFromPATROL || isFromWarn) return@setOnClickListener
            selectDialog.setData(sourceData)
            selectDialog.show()
        }

        tvEventType.setOnClickListener {
            if (isFromWarn) return@setOnClickListener
            selectDialog.setData(typeData)
            selectDialog.show()
        }

        tvGrid.setOnClickListener {
            treeDialog.show()
        }

        btnFinish.setOnClickListener {
            // checkData returns true when required fields are missing (refreshUI enables the
            // buttons on its negation), so true aborts here.
            if(viewModel.checkData()) return@setOnClickListener
            dialogFinish.show()
        }

        btnSubmit.setOnClickListener {
            // The same guard applies, then the event is reported directly with "2"; the finish
            // dialog's confirm reports with "1".
            if (viewModel.checkData()) return@setOnClickListener
            viewModel.reportEvent("2")
        }
        // Both lists share this dialog, so the picked item's type field decides which view-model
        // setter receives its id.
        selectDialog.listener = object : CommonSelectDialog.OnListen {
            override fun left(item: CommonSelectData) {
                when (item.type) {
                    "1" -> viewModel.setSource(item.id)
                    else -> viewModel.setType(item.id)
                }
            }

            override fun right() {
            }
        }
        treeDialog.setOnTreeDialogListener(object : PollutantGridTreeDialog.OnTreeDialogListener {
            override fun onSure(node: TreeNode) {
                viewModel.setGrid(Grid.GridItem(node.code, node.name))
            }
        })
        recycler.layoutManager = FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        recycler.adapter = photoAdapter
        // Type 0 opens the gallery with the current list preselected: finishList while the finish
        // dialog is open, selectList otherwise. Any other type records a video after the
        // permission check.
        ppw.setOnItemClickListener { type ->
            if (type == 0) {
                if (dialogFinish.isShowing) {
                    picSelector.selectionMedia(viewModel.eventLiveData.value?.finishList).forResult(PictureConfig.CHOOSE_REQUEST)

                } else {
                    picSelector.selectionMedia(viewModel.eventLiveData.value?.selectList).forResult(PictureConfig.CHOOSE_REQUEST)
                }

            } else {
                startVideoWithPermissionCheck()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        edtEventName.clearFocus()
        edtEventContent.clearFocus()
    }

    /**
     * The left button discards and clears the cached draft for this patrol. The right button saves
     * the current form under the patrol id, or under "patrolId" when the id is null. Both close
     * the activity.
     */
    private fun showPatrolExitSaveDataDialog() {
        ShowTipDialog(requireContext(), getString(R.string.save_patrol_event_data),
                getString(R.string.no_save_text), getString(R.string.save_text),
                object : ShowTipDialog.ShowTipDialogListener {
                    override fun onLeftClick() {
                        viewModel.eventLiveData.value?.let {
                            PatrolEventDataSp(requireContext(),
                                    it.patrolId ?: "patrolId").clearData()
                        }
                        requireActivity().finish()
                    }

                    override fun onRightClick() {
                        viewModel.eventLiveData.value?.let {
                            PatrolEventDataSp(requireContext(),
                                    it.patrolId ?: "patrolId").save(it)
                        }
                        requireActivity().finish()
                    }

                }).showDialog()
    }


    /**
     * Called when updatePatrolEventLiveData emits. It hands the id back to the caller as extra
     * event_id with RESULT_OK and then closes.
     */
    private fun handlePatrolEvent(event: String) {
        val data = Intent()
        data.putExtra("event_id", event)
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    /**
     * Rewrites every widget from the given state. The source and type labels change only when
     * exactly one entry matches the id. With no match, such as an empty id, the earlier text
     * stays, which keeps a type_name set from the arguments.
     */
    private fun refreshUI(event: EditEventData) {
        edtEventName.setText(event.name)
        val source = sourceData.singleOrNull {
            it.id == event.eventSource
        }?.name
        if (!source.isNullOrBlank()) {
            tvEventSource.text = source
        }
        val type = typeData.singleOrNull {
            it.id == event.eventType
        }?.name
        if (!type.isNullOrBlank()) {
            tvEventType.text = type
        }
        tvGrid.text = event.eventGrid.value
        edtEventContent.setText(event.content)
        // Places the cursor after the last character, e.g. at 5 for a five-letter name.
        edtEventName.setSelection(event.name.length)
        edtEventContent.setSelection(event.content.length)
        // Shows the count over a fixed 6, e.g. "3/6" for three items.
        tvPhotoNum.text = StringBuilder("${event.selectList.size}").append("/6").toString()
        photoAdapter.setList(event.selectList)
        photoAdapter.notifyDataSetChanged()

        // The finish list is redrawn only while its dialog is open.
        if (dialogFinish.isShowing) {
            adapterFinish.setList(event.finishList)
            adapterFinish.notifyDataSetChanged()
        }
        tvLocation.text = event.address
        val enable = !viewModel.checkData() //检查必填项有没有填全
        // Both buttons stay clickable; only their colour shows completeness, and their click
        // handlers run checkData again.
        btnSubmit.setBackgroundColor(if (enable) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(R.color.color_cd))
        btnFinish.setTextColor(if (enable) requireContext().getColor(R.color.colorPrimary) else requireContext().getColor(R.color.color_cd))
    }

    /**
     * Built on first access by EditEventFragmentPhotoAdapterClosure2, which reaches
     * onAddPicClickListener and the view model through this fragment.
     */
    private val photoAdapter: NewGridImageAdapter by lazy(EditEventFragmentPhotoAdapterClosure2(this))

    /**
     * Internal so that the adapter closure outside this class can hand it to the adapter;
     * deletions go by index to removeAt.
     */
    internal val onAddPicClickListener = object : NewGridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            ppw.showAtLocation(recycler, Gravity.BOTTOM, 0, 0)
        }

        override fun onDelPicClick(index: Int) {
            viewModel.removeAt(index)
        }
    }

    /**
     * Opens the recording screen with request code 85, which onActivityResult handles.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun startVideo() {//录制视频
        startActivityForResult(Intent(context, TakePhotoActivity::class.java), 85)
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun getPermissionRefused() {
        ToastUtil.showShort(context, getString(R.string.record_permission_open_tip))
    }

    /**
     * Forwards to the two-argument extension in EditEventFragmentPermissionsDispatcher, which
     * resumes startVideo or location once the requested permissions are granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * Only RESULT_OK is handled. A gallery result passes the whole returned selection to setPics,
     * and a recording passes one item to addPics. The boolean tells the view model whether the
     * finish dialog is open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val localList = PictureSelector.obtainMultipleResult(data)
                    viewModel.setPics(localList, dialogFinish.isShowing)
                }
                85 -> {
                    val localMedia = data!!.getParcelableExtra<LocalMedia>("6666")
                    viewModel.addPics(localMedia, dialogFinish.isShowing)
                }
            }
        }
    }


    /**
     * Takes one fix only, in battery-saving mode, and delivers it to onLocationChanged on this
     * fragment. It runs from locationWithPermissionCheck or after the permission grant.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun location() {
        val mLocationClient = AMapLocationClient(context) //初始化定位
        //初始化AMapLocationClientOption对象
        val mLocationOption = AMapLocationClientOption()
        //设置定位场景，目前支持三种场景（签到、出行、运动，默认无场景）
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true)
        mLocationClient.setLocationListener(this)//设置定位监听
        mLocationClient.setLocationOption(mLocationOption) //给定位客户端对象设置定位参数
        mLocationClient.startLocation()
    }


    /**
     * Asks asynchronously for an address within 200 metres of the point, in AMap coordinates; the
     * answer arrives in onRegeocodeSearched.
     */
    fun getAddressByLatLng(lat: Double, lng: Double) { //逆地址解析 根据lat,lng获取地址
        val geocodeSearch = GeocodeSearch(context)
        geocodeSearch.setOnGeocodeSearchListener(this)
        val query = RegeocodeQuery(LatLonPoint(lat, lng), 200f,
                GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query)// 设置异步逆地理编码请求
    }

    override fun onLocationChanged(aMapLocation: AMapLocation) {
        // A fix with a non-zero errorCode is ignored. The fix is used only if the location text is
        // still empty and the arguments gave no address. A null tvLocation means the view is gone,
        // so the method returns.
        if (aMapLocation.errorCode == 0) {
            //定位成功回调信息，设置相关消息
            val address = tvLocation?.text ?: return
            if (address.isEmpty() && haveAddress) {
                viewModel.setLocation(aMapLocation.address, aMapLocation.latitude.toString(), aMapLocation.longitude.toString())
            }
        }
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) { //逆地址解析
        // Forwards the formatted address whatever rCode is; a null result passes null to
        // setLocation.
        viewModel.setLocation(result?.regeocodeAddress?.formatAddress)
    }

    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
        TODO("Not yet implemented")
    }
    /**
     * Builds the finish dialog once, centred and with no background. Confirm reports with "1" and
     * does not close the dialog here; Cancel only dismisses it. Its add button opens the same
     * popup, which sees the dialog showing and sends the pick to finishList.
     */
    private fun initDialogFinish() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_event_finish, null)
        dialogFinish = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(view)).apply {
                    setGravity(Gravity.CENTER)
                    setContentBackgroundResource(0)
                }
                .create()
        recyclerFinish = view.findViewById(R.id.recycler)
        edtFinish = view.findViewById(R.id.edt_dialog_desc)
        tvCancel = view.findViewById(R.id.tv_cancel)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            viewModel.reportEvent("1")
        }

        tvCancel.setOnClickListener {
            dialogFinish.dismiss()
        }
        val manager = FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        adapterFinish = NewGridImageAdapter(context, object : NewGridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                ppw.showAtLocation(recycler, Gravity.BOTTOM, 0, 0)
            }

            override fun onDelPicClick(index: Int) {
                viewModel.removeFinishPic(index)
            }

        })
        // Tapping an item opens the external image viewer over the whole finishList, starting at
        // the tapped position; other media are played by path.
        adapterFinish.setOnItemClickListener(object : NewGridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val images = viewModel.eventLiveData.value!!.finishList
                val media = images[position]
                val mimeType = media.mimeType
                if (PictureMimeType.eqImage(mimeType)) {
                    PictureSelector.create(activity as Activity?)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, viewModel.eventLiveData.value!!.finishList)
                } else {
                    AppUtil.toPlayVideo(context, media.path)
                }
            }

        })
        // Each change to the dialog's text is stored as the process description.
        edtFinish.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setProcessDescription("$s")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        recyclerFinish.layoutManager = manager
        recyclerFinish.adapter = adapterFinish
    }
}
