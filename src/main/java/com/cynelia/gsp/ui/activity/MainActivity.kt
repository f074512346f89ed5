package com.cynelia.gsp.ui.activity

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.action.HandlePushAction
import com.cynelia.gsp.adapter.HomeMenuListAdapter
import com.cynelia.gsp.callback.NetworkCallback
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.LocationData
import com.cynelia.gsp.data.MainMenuModel
import com.cynelia.gsp.data.MsgTipsData
import com.cynelia.gsp.data.NavigationData
import com.cynelia.gsp.data.RefreshUIData
import com.cynelia.gsp.data.request.UpdateUserLocationRequest
import com.cynelia.gsp.db.SearchData
import com.cynelia.gsp.db.helper.SearchDataHelper
import com.cynelia.gsp.dialog.CommonSelectData
import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.dialog.ShowTipDialog
import com.cynelia.gsp.manager.SearchFloatServiceManager
import com.cynelia.gsp.network.BaseResponse
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.LoginAPI
import com.cynelia.gsp.network.scheduler.SchedulerProvider
import com.cynelia.gsp.reciever.ScreenWatcherReceiver
import com.cynelia.gsp.sp.LocationPowerPermissionDialogSp
import com.cynelia.gsp.ui.coordination.CoordinationFragment
import com.cynelia.gsp.ui.environment.fragment.EnvironmentFragment
import com.cynelia.gsp.ui.equipment.activity.AddHandDeviceDataFromMenuActivity
import com.cynelia.gsp.ui.equipment.activity.UAVAddFileFromMenuActivity
import com.cynelia.gsp.ui.event.edit.EventActionActivity
import com.cynelia.gsp.ui.fragment.CoordinationManagerFragment
import com.cynelia.gsp.ui.home.event.ToEnvironmentEvent
import com.cynelia.gsp.ui.home.fragment.HomeFragment
import com.cynelia.gsp.ui.patrol.activity.PatrolIngActivity
import com.cynelia.gsp.ui.patrol.activity.PatrolRecordListActivity
import com.cynelia.gsp.ui.patrol.activity.StartPatrolActivity
import com.cynelia.gsp.ui.patrol.dialog.LocationPermissionSetDialog
import com.cynelia.gsp.ui.patrol.dialog.PatrolSetTipDialog
import com.cynelia.gsp.ui.patrol.event.ExitAndClearPatrolEvent
import com.cynelia.gsp.ui.patrol.event.ExitAndSavePatrolEvent
import com.cynelia.gsp.ui.patrol.event.LookPatrolIngEvent
import com.cynelia.gsp.ui.patrol.event.PatrolShowStagnationEvent
import com.cynelia.gsp.ui.patrol.event.PatrolShowTrailLocationEvent
import com.cynelia.gsp.ui.patrol.event.SavePatrolTempDataEvent
import com.cynelia.gsp.ui.patrol.event.ScreenOffEvent
import com.cynelia.gsp.ui.patrol.event.ScreenOnEvent
import com.cynelia.gsp.ui.patrol.event.StartPatrolActionEvent
import com.cynelia.gsp.ui.patrol.model.PatrolModel
import com.cynelia.gsp.ui.sign.activity.SignInActivity
import com.cynelia.gsp.ui.statistic_analysis.fragment.StatisticAnalysisFragment
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.FileUtil
import com.cynelia.gsp.utils.TimeUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.utils.WindowUtils
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavLogger
import com.ncapdevi.fragnav.FragNavSwitchController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions
import timber.log.Timber

@RuntimePermissions
class MainActivity : BaseActivity(), FragNavController.RootFragmentListener, FragNavController.TransactionListener, AMapLocationListener {
    private val bottomAdd: ConstraintLayout by bindView(R.id.bottom_add)
    private val closePlus: AppCompatImageView by bindView(R.id.close_plus)
    private val tabHome: AppCompatImageView by bindView(R.id.tab_home)
    private val tvHome: TextView by bindView(R.id.tv_home)
    private val tabMap: AppCompatImageView by bindView(R.id.tab_map)
    private val tvMap: TextView by bindView(R.id.tv_map)
    private val tabAnalyse: AppCompatImageView by bindView(R.id.tab_analyse)
    private val tvAnalyse: TextView by bindView(R.id.tv_analyse)
    private val tabTask: AppCompatImageView by bindView(R.id.tab_task)
    private val tvTask: TextView by bindView(R.id.tv_task)
    private val cltHome: ConstraintLayout by bindView(R.id.clt_home)
    private val cltMap: ConstraintLayout by bindView(R.id.clt_map)
    private val cltPlus: ConstraintLayout by bindView(R.id.clt_plus)
    private val cltAnalyse: ConstraintLayout by bindView(R.id.clt_analyse)
    private val cltTask: ConstraintLayout by bindView(R.id.clt_task)
    private val tvMsgTips: TextView by bindView(R.id.tv_msg)

    private val fragNavController = FragNavController(supportFragmentManager, R.id.container)
    private var firstTime: Long = 0

    private var mBottomMenuAdapter: HomeMenuListAdapter? = null
    private var isLocationSuc = true

    private var coordinationFragment: CoordinationFragment = CoordinationFragment()

    private var mUserGridStatus: Int? = null
    private var mUpdateLocationDialog: LocationPermissionSetDialog? = null
    private var mSaveLogFilePath: String? = null
    private var mScreenWatcherReceiver: ScreenWatcherReceiver? = null

    private val commonSelectDialog: CommonSelectDialog by lazy(CommonSelectDialogInit(this))

    /**
     * 初始化底部加号菜单
     */
    private fun initBottomMenu() {
        val rcy = findViewById<RecyclerView>(R.id.rcy_menu)
        rcy.layoutManager = FullyGridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        val ds = ArrayList<MainMenuModel>()
        ds.add(MainMenuModel(R.drawable.icon_search_blue, R.string.menu_patrol, false) {

            openPatrolStartActivity(null)
            bottomAdd.visibility = View.GONE
        })
        ds.add(MainMenuModel(R.drawable.icon_sign_in, R.string.menu_sign, false) {
            bottomAdd.visibility = View.GONE
            startActivity(Intent(this, SignInActivity::class.java))
        })
        ds.add(MainMenuModel(R.drawable.icon_seprate_task, R.string.menu_task, false) {
            bottomAdd.visibility = View.GONE
            commonSelectDialog.setData(
                mutableListOf<CommonSelectData>(
                    CommonSelectData("CONVENTIONAL_TASK", "日常任务", false, ""),
                    CommonSelectData("LEADERSHIP_TASK", "领导任务", false, ""),
                    CommonSelectData("OTHER", "其他任务", false, "")
                )
            )
            commonSelectDialog.show()
        })
        ds.add(MainMenuModel(R.drawable.icon_report, R.string.menu_message, false) {
            bottomAdd.visibility = View.GONE
            startActivity(Intent(this, EventActionActivity::class.java))
        })
        ds.add(MainMenuModel(R.drawable.icon_menu_uav, R.string.menu_uav, false) {
            bottomAdd.visibility = View.GONE
            UAVAddFileFromMenuActivity.launch(this)
        })
        ds.add(MainMenuModel(R.drawable.icon_menu_hand_device, R.string.menu_hand_device, false) {
            bottomAdd.visibility = View.GONE
            AddHandDeviceDataFromMenuActivity.launch(this)
        })
        mBottomMenuAdapter = HomeMenuListAdapter(R.layout.item_main_menu_layout, ds)
        mBottomMenuAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    (mBottomMenuAdapter!!.getItem(position) as MainMenuModel).clickListener()
                }

            })
        rcy.adapter = mBottomMenuAdapter
    }

    /**
     * 页面初始化逻辑
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initBottomMenu()
        initRegister()

        val externalCacheDir = FileUtil.getExternalCacheDir(this, "search_log")
        mSaveLogFilePath = externalCacheDir.path
        mSaveLogFilePath = mSaveLogFilePath + "/" + TempInfo.userId + "_" + TimeUtil.millis2String(System.currentTimeMillis()) + "_log.txt"

        fragNavController.apply {
            transactionListener = this@MainActivity
            rootFragmentListener = this@MainActivity
            isCreateEager = true
            fragNavLogger = object : FragNavLogger {
                override fun error(message: String, throwable: Throwable) {

                }

            }
            fragmentHideStrategy = 2
            navigationStrategy = UniqueTabHistoryStrategy(object : FragNavSwitchController {
                override fun switchTab(
                    i: Int,
                    fragNavTransactionOptions: FragNavTransactionOptions?
                ) {
                    this@MainActivity.switch_(i)
                }

            })
        }

        fragNavController.initialize(0, savedInstanceState)
        if (savedInstanceState == null) {
            this.switch_(0)
        }
        initListener()
        showHasSearchRecordTipDialog()

        getPermission()

        val b = intent.extras

        if (b != null
            && b.containsKey("push_extra")
            && JSONObject.isValid(b.getString("push_extra"))
        ) {
            val obj = com.alibaba.fastjson.JSONObject.parseObject(b.getString("push_extra"))
            if (obj != null && obj.containsKey("extra")) {
                @Suppress("UNCHECKED_CAST")
                val map = (obj["extra"] as com.alibaba.fastjson.JSONObject).innerMap as Map<String, String>
                startActivity(HandlePushAction.createIntent(this, map))
            }
        }
    }

    /**
     * 注册广播监听屏幕的锁屏和解锁状态
     */
    private fun initRegister() {

        EventBus.getDefault().register(this)

        mScreenWatcherReceiver = ScreenWatcherReceiver()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        registerReceiver(mScreenWatcherReceiver, filter)
    }

    private fun showHasSearchRecordTipDialog() {
        val datas = SearchDataHelper.instance.getAllSearchDatas()
        if (datas.isEmpty()) {
            return
        }
        for (searchData in datas) {
            if (searchData.uploadStatus == 2) {
                searchData.uploadStatus = 0
                //有正在上传的数据，没等上传就退出了
                SearchDataHelper.instance.insertOrUpdateSingleSearchData(searchData)
            }
        }
        val number = datas.size

        val showTipDialog = ShowTipDialog(this, getString(R.string.tip_has_search_record, number), getString(R.string.label_ignore),
            getString(R.string.label_to_upload), object : ShowTipDialog.ShowTipDialogListener {
                override fun onRightClick() {
                    PatrolRecordListActivity.launchInUnUpload(this@MainActivity)
                }

                override fun onLeftClick() {
                    //忽略
                    for (searchData in datas) {
                        SearchDataHelper.instance.deleteSingleSearchData(searchData.id)
                    }
                }
            })
        showTipDialog.showDialog()
    }

    /**
     * 点击底部tab切换页面
     */
    private fun initListener() {
        cltHome.setOnClickListener {
            this.switch_(0)
        }
        cltMap.setOnClickListener {
            this.switch_(1)
        }
        cltPlus.setOnClickListener {
            if(bottomAdd.visibility == View.VISIBLE){
                bottomAdd.visibility = View.GONE
            }else{
                bottomAdd.visibility = View.VISIBLE
            }
        }
        cltAnalyse.setOnClickListener {
            this.switch_(3)
        }
        cltTask.setOnClickListener {
            switch_(2)
        }
        closePlus.setOnClickListener {
            bottomAdd.visibility = View.GONE
        }
    }

    /**
     * 权限相关逻辑
     */
    private fun getPermission() {
        loading.show()
        AppUtil.requestPermission(object : NetworkCallback {
            override fun onSuccess(obj: Any?) {
                loading.close()
                val gridStatus = (obj as Double).toInt()
                mUserGridStatus = gridStatus
                for (menuModel in mBottomMenuAdapter!!.data) {
                    if (menuModel.textResId == R.string.menu_task) {
                        menuModel.gone = gridStatus != 2
                        break
                    }
                }
                mBottomMenuAdapter?.notifyDataSetChanged()
                if (gridStatus == 1 || gridStatus == 2) {
                    FileUtil.saveStrToFile(
                        TimeUtil.millis2String(System.currentTimeMillis()) + "--从getPermission---进入setUpdateUserLocationPermission\n",
                        mSaveLogFilePath,
                        true
                    )
                    setUpdateUserLocationPermission()
                }
            }

            override fun error(code: Int, msg: String) {
                loading.close()
                ToastUtil.showLong(this@MainActivity, msg)
            }
        })
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    fun getUpdateLocationSucByQ() {
        handleUpdateLocationPermissionSuc()
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    fun getUpdateLocationSuc() {
        handleUpdateLocationPermissionSuc()
    }

    @OnPermissionDenied(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    fun getLocationPermissionRefused() { //被拒绝
        FileUtil.saveStrToFile(
            TimeUtil.millis2String(System.currentTimeMillis()) + "--getLocationPermissionRefused\n\r",
            mSaveLogFilePath,
            true
        )
        ToastUtil.showShort(this, getString(R.string.location_permission_open_tip))
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    @OnPermissionDenied(
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    fun getLocationPermissionRefusedByQ() { //被拒绝
        FileUtil.saveStrToFile(
            TimeUtil.millis2String(System.currentTimeMillis()) + "--getLocationPermissionRefusedByQ\n\r",
            mSaveLogFilePath,
            true
        )
        ToastUtil.showShort(this, getString(R.string.location_permission_open_q_tip))
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, ss: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, ss, grantResults)
        this.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * 判断权限是否已经授权，授权过了就开始自动上传网格员的采集数据，没有就去请求对应的权限
     */
    private fun setUpdateUserLocationPermission() {

        var hasLocationPermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PermissionUtils.hasSelfPermissions(
                    this, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            } else {
                PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        val hasPowerPermission = LocationPowerPermissionDialogSp(this).get()
        FileUtil.saveStrToFile(
            TimeUtil.millis2String(System.currentTimeMillis()) + "--setUpdateUserLocationPermission---hasLocationPermission:"
                    + hasLocationPermission + ",hasPowerPermission:" + hasPowerPermission + "\n",
            mSaveLogFilePath,
            true
        )
        if (hasLocationPermission && hasPowerPermission) {
            startUpdateLocation()
        } else {
            if (hasLocationPermission) {
                startUpdateLocation()
            }
            FileUtil.saveStrToFile(
                TimeUtil.millis2String(System.currentTimeMillis()) + "--从setUpdateUserLocationPermission---进入showUpdateUserLocationPermissionDialog\n",
                mSaveLogFilePath,
                true
            )
            showUpdateUserLocationPermissionDialog(
                hasLocationPermission,
                hasPowerPermission
            )
        }
    }

    private fun showUpdateUserLocationPermissionDialog(
        hasLocationPermission: Boolean,
        hasPowerPermission: Boolean
    ) {
        FileUtil.saveStrToFile(
            TimeUtil.millis2String(System.currentTimeMillis()) + "--showUpdateUserLocationPermissionDialog--\n",
            mSaveLogFilePath,
            true
        )
        if (mUpdateLocationDialog == null) {
            mUpdateLocationDialog = LocationPermissionSetDialog(
                this,
                object : LocationPermissionSetDialog.SearchSetTipDialogListener {
                    override fun onSetLocationClick() {
                        FileUtil.saveStrToFile(
                            TimeUtil.millis2String(System.currentTimeMillis()) + "--showUpdateUserLocationPermissionDialog--onSetLocationClick\n",
                            mSaveLogFilePath,
                            true
                        )
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            this@MainActivity.getUpdateLocationSucByQWithPermissionCheck()
                        } else {
                            this@MainActivity.getUpdateLocationSucWithPermissionCheck()
                        }
                    }

                    override fun onSetClick() {
                        FileUtil.saveStrToFile(
                            TimeUtil.millis2String(System.currentTimeMillis()) + "--showUpdateUserLocationPermissionDialog--onSetClick\n",
                            mSaveLogFilePath,
                            true
                        )
                        // 跳转权限设置页面
                        Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                        startActivity(settingsIntent)
                    }

                    override fun onHelpClick() {
                        SearchSetExplainActivity.startActivity(this@MainActivity)
                    }
                })
        }
        if (!mUpdateLocationDialog!!.isShowing) {
            mUpdateLocationDialog!!.setClickEnable(hasLocationPermission, hasPowerPermission)
            FileUtil.saveStrToFile(
                TimeUtil.millis2String(System.currentTimeMillis()) + "--showUpdateUserLocationPermissionDialog--showDialog\n",
                mSaveLogFilePath,
                true
            )
            mUpdateLocationDialog!!.showDialog()
        }
    }

    private fun handleUpdateLocationPermissionSuc() {
        // 权限申请成功
        val hasPowerPermission = LocationPowerPermissionDialogSp(this).get()
        if (!hasPowerPermission) {
            FileUtil.saveStrToFile(
                TimeUtil.millis2String(System.currentTimeMillis()) + "--从handleUpdateLocationPermissionSuc---进入showUpdateUserLocationPermissionDialog\n",
                mSaveLogFilePath,
                true
            )
            showUpdateUserLocationPermissionDialog(true, hasPowerPermission)
        }

        FileUtil.saveStrToFile(
            TimeUtil.millis2String(System.currentTimeMillis()) + "--handleUpdateLocationPermissionSuc suc---hasPowerPermission:" + hasPowerPermission + "\n",
            mSaveLogFilePath,
            true
        )
        startUpdateLocation()
    }

    private fun startUpdateLocation() {
        if (mUpdateLocationHandler == null) {
            mUpdateLocationHandler = Handler()
        }
        mUpdateLocationHandler!!.removeCallbacks(updateLocationRunnable)
        mUpdateLocationHandler!!.postDelayed(updateLocationRunnable, 2 * 60 * 1000)
        startLocation()
    }

    /**
     * 上传网格员的采集数据
     */
    private fun requestUpdateUserLocation() {
        val json = Gson()
        val list = mLocationList ?: ArrayList<LocationData>()
        val jsonInfo = json.toJson(UpdateUserLocationRequest(TempInfo.userId, list))
        mLocationList = ArrayList() //清空缓存
        NetworkManager.retrofit!!
            .create(LoginAPI::class.java)
            .updateUserLocation(
                RequestBodyBuilder.build(jsonInfo)
            )
            .compose(ResponseTransformer.handleResult2())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(object : Observer<BaseResponse> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(result: BaseResponse) {
                    FileUtil.saveStrToFile(
                        TimeUtil.millis2String(System.currentTimeMillis()) + "--updateLocationRunnable，上传用户定位请求--成功\n",
                        mSaveLogFilePath,
                        true
                    )

                }

                override fun onError(e: Throwable) {
                    FileUtil.saveStrToFile(
                        TimeUtil.millis2String(System.currentTimeMillis()) + "--updateLocationRunnable，上传用户定位请求--失败" + e.localizedMessage + "\n",
                        mSaveLogFilePath,
                        true
                    )
                    mLocationList?.addAll(0, list)
                }

                override fun onComplete() {}

            })
    }

    private var mUpdateLocationHandler: Handler? = null
    private var updateLocationRunnable: Runnable = object : Runnable {
        override fun run() {
            mUpdateLocationHandler?.postDelayed(this, 2 * 60 * 1000)
            FileUtil.saveStrToFile(
                TimeUtil.millis2String(System.currentTimeMillis()) + "--updateLocationRunnable，上传用户定位请求开始\n",
                mSaveLogFilePath,
                true
            )
            requestUpdateUserLocation()
        }
    }

    /**
     * 巡逻中如果持续定位失败（5min），就打开巡逻页面提示定位异常
     */
    private var isLocationErrorTiming: Boolean = false
    private var mLocationErrorHandler: Handler? = null
    private var locationErrorRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isLocationSuc) {
                isLocationErrorTiming = false
                mLocationErrorHandler = null
                return
            }
            isLocationErrorTiming = false
            PatrolIngActivity.launch(this@MainActivity, "" + (PatrolModel.mPatrolId ?: "0"))
            mLocationErrorHandler?.postDelayed(LocationErrorRunnable, 100)
        }
    }

    /**
     * 切换至对应的fragment页面，并且设置底部按钮的样式
     */
    private fun switch_(index: Int) {
        fragNavController.switchTab(index)

        tvHome.isSelected = index == 0
        tvMap.isSelected = index == 1
        tvAnalyse.isSelected = index == 3
        tvTask.isSelected = index == 2

        tabHome.isSelected = index == 0
        tabMap.isSelected = index == 1
        tabAnalyse.isSelected = index == 3
        tabTask.isSelected = index == 2
        when (index) {
            0 -> (fragNavController.currentFrag as HomeFragment).setStatusBarColor()
            1, 2, 3 -> {
                window.statusBarColor = getColor(R.color.colorStatusBar)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragNavController.onSaveInstanceState(outState)
    }

    override fun getRootFragment(index: Int): Fragment {
        Timber.d("getRootFragment%s", index.toString())
        return when (index) {
            0 -> HomeFragment()
            1 -> EnvironmentFragment()
            2 -> CoordinationManagerFragment()
            3 -> StatisticAnalysisFragment()
            else -> throw IllegalStateException("Need to send an index that we know")
        }
    }

    override fun getNumberOfRootFragments(): Int {
        return 4
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (event?.action != MotionEvent.ACTION_DOWN){
            return super.dispatchTouchEvent(event)
        }

        val currentFocusView = currentFocus
        if ( WindowUtils.isShouldHideInput(currentFocusView, event!!)){
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocusView!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onFragmentTransaction(
        fragment: Fragment?,
        transactionType: FragNavController.TransactionType
    ) {
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(!fragNavController.isRootFragment)
    }

    override fun onTabTransaction(fragment: Fragment?, index: Int) {
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(!fragNavController.isRootFragment)
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            System.exit(0)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.jumpTo(intent)
    }

    private fun jumpTo(intent: Intent?) {
        if (intent != null) {
            val jump: Boolean = intent.getBooleanExtra("jump", false)
            val which: Int = intent.getIntExtra("which", 0)
            val id: String? = intent.getStringExtra("id")
            if (jump) {
                val d = RefreshUIData()
                if (id.isNullOrEmpty()) {
                    switch_(which)
                } else {
                    d.id = id
                }
                EventBus.getDefault().post(d)

            }
        }
    }


    override fun onDestroy() {
        Timber.d("xfchen%s", "MainActivity onDestroy")

        FileUtil.saveStrToFile(
            TimeUtil.millis2String(System.currentTimeMillis()) + "--MainActivity onDestroy\n",
            mSaveLogFilePath,
            true
        )
        EventBus.getDefault().unregister(this)
        if (mScreenWatcherReceiver != null) {
            unregisterReceiver(mScreenWatcherReceiver!!)
        }
        releaseSearchAction()
        if (mLocationClient != null) {
            mLocationClient!!.stopLocation()
            mLocationClient!!.disableBackgroundLocation(true)
        }
        mLocationClient = null
        mNotificationManager = null
        isCreateChannel = false
        super.onDestroy()
    }

    /**
     * 开始执行搜寻的相关参数
     */
    private var mStagnationStartPoint: LatLng? = null //停留点的开始的位置
    private var isCreateRecord = false
    private var mSaveSearchDataHandler: Handler? = null
    private var mLastLocation: LocationData? = null //上次的点（位置）
    private var isPatroling = false
    private var mCurrentLocationCount = 0 //计算当前停留多长时间
    private var screenIfOff = false
    private var mPatrolTempData: SavePatrolTempDataEvent? = null
    private var isPass5Minutes = false

    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null

    private fun releaseSearchAction() {
        saveDataFile()
        isLocationErrorTiming = false
        if (mSaveSearchDataHandler != null) {
            mSaveSearchDataHandler!!.removeCallbacks(saveDataRunnable)
        }
        if (mLocationErrorHandler != null) {
            mLocationErrorHandler!!.removeCallbacks(locationErrorRunnable)
        }
        if (mUpdateLocationHandler != null) {
            mUpdateLocationHandler!!.removeCallbacks(updateLocationRunnable)
        }
        mSaveSearchDataHandler = null
        mLocationErrorHandler = null
        mUpdateLocationHandler = null
        mLastLocation = null
        mLocationList = null
        PatrolModel.clearData()
        SearchFloatServiceManager.getInstance().destroySearchService(this)
        mPatrolTempData = null
        screenIfOff = false
    }

    private fun initHandler() {
        PatrolModel.mStartTimeMills = System.currentTimeMillis()

        if (mSaveSearchDataHandler == null) {
            mSaveSearchDataHandler = Handler()
        }
        mSaveSearchDataHandler!!.removeCallbacks(saveDataRunnable)
        mSaveSearchDataHandler!!.postDelayed(saveDataRunnable, 2 * 60 * 1000)
    }

    private var saveDataRunnable: Runnable = object : Runnable {
        override fun run() {
            Timber.d("xfchen%s", "saveDataRunnable")
            isPass5Minutes = true
            mSaveSearchDataHandler?.postDelayed(this, 2 * 60 * 1000)

            saveDataFile() //两分钟之后，保存一次数据
            if (isCreateRecord) {
                return
            }
            val searchData = PatrolModel.mTotalDistance?.let {
                SearchData(
                    PatrolModel.mPatrolId!!,
                    PatrolModel.mSaveDataPath,
                    PatrolModel.mStartTimeMills ?: 0,
                    System.currentTimeMillis(),
                    0,
                    it,
                    PatrolModel.mTaskIds,
                    PatrolModel.mStagnationPoints,
                    PatrolModel.mEventPoints
                )
            }
            SearchDataHelper.instance.insertOrUpdateSingleSearchData(searchData)
            isCreateRecord = true
        }
    }


    private fun startLocation() {
        FileUtil.saveStrToFile(
            TimeUtil.millis2String(System.currentTimeMillis()) + "--startLocation--\n",
            mSaveLogFilePath,
            true
        )
        if (mLocationOption == null) {
            mLocationOption = AMapLocationClientOption()
        }
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(this)
            mLocationClient!!.setLocationListener(this)

            mLocationOption!!.interval = 2000 //2s 开启一次定位
            mLocationOption!!.locationPurpose =
                AMapLocationClientOption.AMapLocationPurpose.Transport //设置定位场景为出行
            mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
            mLocationClient!!.setLocationOption(mLocationOption)
            mLocationClient!!.enableBackgroundLocation(2001, buildNotification())
        }
        mLocationClient!!.stopLocation()
        mLocationClient!!.startLocation()
    }

    private var mNotificationManager: NotificationManager? = null
    private var isCreateChannel = false

    private fun buildNotification(): Notification {
        val builder: Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (mNotificationManager == null) {
                mNotificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            }
            val channelId = packageName
            if (!isCreateChannel) {
                val notificationChannel = NotificationChannel(
                    channelId,
                    "BackgroundLocation",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.enableLights(true) //开启通知指示灯
                notificationChannel.setLightColor(getColor(R.color.colorPrimary)) //指示灯颜色
                notificationChannel.setShowBadge(true) //在桌面图标上显示角标
                mNotificationManager?.createNotificationChannel(notificationChannel)
                isCreateChannel = true
            }
            builder = Notification.Builder(applicationContext, channelId)
        } else {
            builder = Notification.Builder(applicationContext)
        }
        builder.setSmallIcon(R.mipmap.icon_app)
            .setContentTitle(AppUtil.getAppName(this))
            .setContentText("正在后台运行")
            .setWhen(System.currentTimeMillis())
        return builder.build()
    }


    @Volatile
    private var mLocationList: MutableList<LocationData>? = null


    /**
     * 保存搜寻路径和网格员批量上传相关的定位记录信息
     */
    private fun saveDataFile() {
        val isNewFile = PatrolModel.mSaveDataPath.isNullOrBlank()
        if (isNewFile) {
            val saveDirectory = FileUtil.getExternalFilesDir(this, "cache_search_record_data")
            PatrolModel.mSaveDataPath = saveDirectory.absolutePath
            PatrolModel.mSaveDataPath = PatrolModel.mSaveDataPath + "/" + TempInfo.userId + "_" + System.currentTimeMillis() + ".txt"

        }
        if (PatrolModel.mLocationList.isNullOrEmpty()) {
            return
        }
        val json = Gson()
        val locationJson = json.toJson(PatrolModel.mLocationList)
        val locationJsonSub = locationJson.replace("[", "").replace("]", "")
        // 追加到已有文件时以逗号分隔
        FileUtil.saveStrToFile(
            if (File(PatrolModel.mSaveDataPath!!).length() == 0L) locationJsonSub else "," + locationJsonSub,
            PatrolModel.mSaveDataPath, true
        )

        PatrolModel.resetLocationList()

    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        val code = aMapLocation?.errorCode
        FileUtil.saveStrToFile(
            TimeUtil.millis2String(System.currentTimeMillis()) + "--onLocationChanged--code=" + code + "\n\r",
            mSaveLogFilePath,
            true
        )
        if (code == null || code != 0) {
            isLocationSuc = false
            val msg = "location Error, ErrCode:" + aMapLocation?.errorCode + ", errInfo:" + aMapLocation?.errorInfo
            Timber.e("xfchen 定位失败 errorcode = %s", msg)
            FileUtil.saveStrToFile(
                TimeUtil.millis2String(System.currentTimeMillis()) + "--onLocationChanged--fail," + msg + "\n\r",
                mSaveLogFilePath,
                true
            )
            if (isPatroling) { //5min不能定位就提示
                startLocationErrorTimer()
            }
        } else {
            isLocationSuc = true
            try {
                val longitude = aMapLocation!!.longitude
                val latitude = aMapLocation.latitude
                if (isPatroling) {
                    handleSearchLocation(latitude, longitude)
                }
                val address: String = aMapLocation.address
                handleUpdateLocation(latitude, longitude, address)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun handleUpdateLocation(latitude: Double, longitude: Double, address: String) {
        if (mLocationList == null) {
            mLocationList = ArrayList()
        }
        mLocationList?.let {
            it.add(
                LocationData(
                    latitude,
                    longitude,
                    System.currentTimeMillis(),
                    address
                )
            )
        }
    }

    private fun handleSearchLocation(latitude: Double, longitude: Double) {
        if (!isPatroling) {
            return
        }
        if(PatrolModel.mStartLatLng == null){
            PatrolModel.mStartLatLng = LatLng(latitude, longitude)
        }

        val locationData =
            LocationData(latitude, longitude, System.currentTimeMillis(), "")
        if (PatrolModel.mLocationList == null) {
            PatrolModel.mLocationList = ArrayList()
        }
        if (mLastLocation == null || mLastLocation!!.latitude != latitude || mLastLocation!!.longitude != longitude) {
            EventBus.getDefault()
                .post(PatrolShowTrailLocationEvent(LatLng(latitude, longitude)))
        }
        PatrolModel.mLocationList?.add(locationData)
        mCurrentLocationCount += 1 //多少次定位点
        //累计定位满10min时，若位置与起点相同就作为停留点显示在轨迹上
        if (mStagnationStartPoint == null) {
            mStagnationStartPoint = LatLng(latitude, longitude)
        } else if (mCurrentLocationCount * 2000L >= 600000) {
            if (mStagnationStartPoint!!.latitude == latitude && mStagnationStartPoint!!.longitude == longitude) {
                EventBus.getDefault()
                    .post(PatrolShowStagnationEvent(LatLng(latitude, longitude)))
                PatrolModel.addStagnationPoint( LatLng(latitude, longitude))
            }
            mCurrentLocationCount = 0
            mStagnationStartPoint = null
        }
        if (mLastLocation == null) {
            mLastLocation = LocationData(
                latitude,
                longitude,
                System.currentTimeMillis(),
                ""
            )
        } else {
            val lastLatLng = LatLng(
                mLastLocation!!.latitude,
                mLastLocation!!.longitude
            )
            val currentLatLng = LatLng(latitude, longitude)
            val distance: Float = AMapUtils.calculateLineDistance(lastLatLng, currentLatLng)
            PatrolModel.mTotalDistance =
                if (PatrolModel.mTotalDistance != null) PatrolModel.mTotalDistance?.plus(distance) else null
            mLastLocation!!.latitude = latitude
            mLastLocation!!.longitude = longitude
        }
    }


    private fun startLocationErrorTimer() {
        if (isLocationErrorTiming) {
            return
        }
        isLocationErrorTiming = true
        if (mLocationErrorHandler == null) {
            mLocationErrorHandler = Handler()
        }
        mLocationErrorHandler!!.postDelayed(locationErrorRunnable, 5 * 60 * 1000)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openPatrolStartActivity(event: StartPatrolActionEvent?) {
        if (isPatroling) {
            return
        }
        StartPatrolActivity.launch(this, 999)
    }

    private fun startPatrolEvent() {
        Timber.d("xfchen%s", "startSearchEvent")
        val hasLocationPermission = LocationPowerPermissionDialogSp(this).get()
        if (hasLocationPermission != true) {
            showSearchSetTipDialog()
            LocationPowerPermissionDialogSp(this).save(true)
        } else {
            isPatroling = true
            mLastLocation = null
            mStagnationStartPoint = null
            mCurrentLocationCount = 0
            isCreateRecord = false
            initHandler()
            if (mUpdateLocationHandler == null) { //保证已经开始上传地址了，就不需要动了
                startLocation()
            }
            SearchFloatServiceManager.getInstance().startSearchService(this)
            PatrolIngActivity.launch(this, "" + (PatrolModel.mPatrolId ?: "0"))
        }
    }

    private fun showSearchSetTipDialog() {
        val setTipDialog = PatrolSetTipDialog(this, object : PatrolSetTipDialog.SearchSetTipDialogListener {
            override fun onSetClick() {
                // 跳转权限设置页面
                Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                startActivity(settingsIntent)
            }

            override fun onHelpClick() {
                SearchSetExplainActivity.startActivity(this@MainActivity)
            }

        })
        setTipDialog.showDialog()
    }

    /**
     * 处理 正在巡逻事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun lookPatrolIngEvent(event: LookPatrolIngEvent) {
        PatrolIngActivity.launch(this, (PatrolModel.mPatrolId ?: 0).toString())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitAndClearPatrolDataEvent(event: ExitAndClearPatrolEvent) {
        isPatroling = false
        if (!TextUtils.isEmpty(PatrolModel.mSaveDataPath)) {
            FileUtil.delete(PatrolModel.mSaveDataPath)
            SearchDataHelper.instance.deleteSingleSearchData(PatrolModel.mSaveDataPath)
        }
        PatrolModel.clearData()
        SearchFloatServiceManager.getInstance().destroySearchService(this)

        mSaveSearchDataHandler?.removeCallbacks(saveDataRunnable)
        if (mUpdateLocationHandler == null) { //不需要一直上传了
            mLocationClient?.stopLocation()
        }
        mSaveSearchDataHandler = null
        mPatrolTempData = null
        screenIfOff = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exitAndSavePatrolDataEvent(event: ExitAndSavePatrolEvent) {
        isPatroling = false
        saveDataFile() //如果正在搜寻不为空，就保存最后获得的位置信息
        val searchData = SearchData(
            PatrolModel.mPatrolId!!, //巡逻id
            PatrolModel.mSaveDataPath, //mSaveDataPath
            PatrolModel.mStartTimeMills ?: 0, //mStartTimeMills  //巡逻开始时间
            System.currentTimeMillis(),  //mEndTimeMills //巡逻结束时间
            0, //uploadStatus  //上传状态
            PatrolModel.mTotalDistance ?: 0.0, //mTotalDistance //总距离
            PatrolModel.mTaskIds, //taskIds //任务Id
            PatrolModel.mStagnationPoints, //stagnationPointList //停留点list
            PatrolModel.mEventPoints //eventNumberModelList  //事件点list
        )
        SearchDataHelper.instance.insertOrUpdateSingleSearchData(searchData)

        SearchFloatServiceManager.getInstance().destroySearchService(this)

        mSaveSearchDataHandler?.removeCallbacks(saveDataRunnable)
        if (mUpdateLocationHandler == null) { //不需要一直上传了
            mLocationClient?.stopLocation()
        }
        mSaveSearchDataHandler = null
        mPatrolTempData = null
        screenIfOff = false
        event.method.invoke()
    }

    //缓存处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun savePatrolTempData(event: SavePatrolTempDataEvent) {
        Timber.d("xfchen%s", "saveSearchTempData")
        if (screenIfOff){
            mPatrolTempData = event
        }
    }

    //屏幕亮起事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun screenOnEvent(event: ScreenOnEvent) {
        if (mPatrolTempData != null && screenIfOff ) {
            if ( PatrolModel.mStartTimeMills!!  >  0 ){
                Timber.d("xfchen%s", "screenOnEvent")
                SearchFloatServiceManager.getInstance().resumeFloatDialog( this,mPatrolTempData )
                mPatrolTempData = null
                screenIfOff = false
            }
         }
    }

    //屏幕锁屏事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun screenOffEvent(event: ScreenOffEvent) {
        screenIfOff = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun navigationEvent(event: NavigationData) {
        val intent = Intent(this@MainActivity, MainActivity::class.java)
        intent.putExtra("jump", true)
        intent.putExtra("which", 2)
        intent.putExtra("id", event.id)
        this@MainActivity.startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchEnvironment(event: ToEnvironmentEvent) {
        switch_(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showNewMsgTips(event: MsgTipsData) {
        tvMsgTips.visibility = if (event.isShow) View.VISIBLE else View.GONE
        if (event.id.isNotEmpty()) {
            NavigationData().id = event.id
            val oldTips = newMsgTips!!
            newMsgTips = "$oldTips${event.id},"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                PatrolModel.mPatrolId = data?.getLongExtra("id", 0L)
                startPatrolEvent()
            }
        }
    }
}
