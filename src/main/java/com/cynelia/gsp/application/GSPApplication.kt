/*
 * Sets up process-wide state when the app starts: dependency bindings, a registry of open
 * activities, refresh-layout defaults, screen-state callbacks, and background setup of crash
 * reporting, push and sharing. Static state lives in the companion, and the instance getters read
 * from it. onCreate must run before anything reads applicationCtx or instance. initGreenDao must
 * run after login, before daoSession is read. The activity registry is fed by add and remoteItem,
 * and emptied on screen by closeAll or logout.
 */
package com.cynelia.gsp.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.cynelia.gsp.R
import com.cynelia.gsp.action.HandlePushAction
import com.cynelia.gsp.config.KeyConfig
import com.cynelia.gsp.db.helper.CoordinationHelper
import com.cynelia.gsp.db.helper.MyOpenHelper
import com.cynelia.gsp.db.helper.PollutantHelper
import com.cynelia.gsp.db.helper.UserHelper
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.httpClientModule
import com.cynelia.gsp.network.serializableModule
import com.cynelia.gsp.network.serviceModule
import com.cynelia.gsp.ui.login.activity.LoginActivity
import com.cynelia.gsp.utils.CrashCollectHandler
import com.cynelia.gsp.widget.loadCallBack.EmptyCallback
import com.cynelia.gsp.widget.loadCallBack.ErrorCallback
import com.cynelia.gsp.widget.loadCallBack.LoadingCallback
import com.cynelia.library.UnifyManager
import com.cynelia.library.logger.initLogger
import com.cynelia.zhangzhou.db.greenDao.DaoMaster
import com.cynelia.zhangzhou.db.greenDao.DaoSession
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.Bugly
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.androidCoreModule
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import timber.log.Timber

class GSPApplication : Application(), KodeinAware {
    /**
     * Built on first access to kodein, so by then the application object is fully set up; Context
     * resolves to this application.
     */
    override val kodein by Kodein.lazy {
        bind<Context>() with singleton { this@GSPApplication }
        import(androidCoreModule(this@GSPApplication))
        import(androidXModule(this@GSPApplication))
        import(serviceModule)
        import(httpClientModule)
        import(serializableModule)
    }

    companion object {
        /**
         * Reads INSTANCE, so touching it before onCreate assigns INSTANCE throws instead of
         * caching a value.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { INSTANCE }
        /**
         * Stays null until initGreenDao runs for a logged-in user.
         */
        var daoSession: DaoSession? = null
            private set
        lateinit var applicationCtx: Context
        /**
         * Starts as an empty string and is replaced only when push registration succeeds, so early
         * readers get "".
         */
        private var deviceToken: String? = ""
        lateinit var INSTANCE: GSPApplication

        /**
         * Holds weak references, so finished activities can still be collected. Cleared entries
         * are never pruned, and they no longer match any class-name lookup.
         */
        private var activities: MutableList<WeakReference<Activity>> = mutableListOf()

        /**
         * Runs once, when the companion is first loaded (in onCreate at the latest). Every later
         * refresh layout then gets these default header and footer creators.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(
                    R.color.line_grey, R.color.colorPrimary
                )
                ClassicsHeader(
                    context
                )
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
                ClassicsFooter(context).setDrawableSize(20F)
            }
        }

        /**
         * Matches by class name, not by instance, so it removes whichever registered activity
         * shares the caller's class.
         */
        fun remoteItem(activity: Activity) {
            val item =
                activities.singleOrNull { it.get()?.javaClass?.name == activity.javaClass.name }
            item?.let {
                activities.remove(it)
            }
        }

        /**
         * Keeps at most one live entry per activity class. A second instance of an already
         * registered class is not tracked.
         */
        fun add(activity: Activity) {
            if (activities.singleOrNull { it.get()?.javaClass?.name == activity.javaClass.name } == null) activities.add(
                WeakReference(activity)
            )
        }

        /**
         * Finishes every live activity but leaves all references in the list.
         */
        fun closeAll() {
            activities.forEach {
                if (it.get() != null) it.get()?.finish()
            }
        }

        fun logout() {
            // FLAG_ACTIVITY_NEW_TASK is needed because an application context, not an activity,
            // starts this activity.
            applicationCtx.startActivity(Intent(applicationCtx, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
            // Skips LoginActivity by class name, so the login screen just launched survives while
            // every other tracked screen closes.
            activities.forEach {
                if (it.get() != null && it.get()!!.javaClass.name != LoginActivity::class.java.name)
                    it.get()?.finish()
            }
        }
    }

    val deviceToken: String
        get() = GSPApplication.deviceToken!!
    val daoSession: DaoSession
        get() = Companion.daoSession!!

    override fun onCreate() {
        super.onCreate()
        applicationCtx = applicationContext
        INSTANCE = this
        // Forces the lazy instance right after INSTANCE is set, so it caches this object.
        Companion.instance
        UnifyManager.instance.setQuitListener { logout() }
        NetworkManager.instance.init()
        CrashCollectHandler.instance.init(this)
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .addCallback(LoadingCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .commit()
        initLogger(this, false)
        // SDK setup runs on a background dispatcher, so the first activity may start before push
        // registration or the device token is ready.
        GlobalScope.launch {
            val keyConfig = KeyConfig(this@GSPApplication)
            Bugly.init(this@GSPApplication, keyConfig.BUGLY_APPID, false)

            UMConfigure.init(
                this@GSPApplication,
                keyConfig.UMENG_APPKEY,
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                keyConfig.UMENG_SECRET
            )

            // Called after UMConfigure.init, because push registration depends on that
            // configuration.
            makeUmToken()
            HandlePushAction(this@GSPApplication).initUMMessageReciever()

            MiPushRegistar.register(
                this@GSPApplication,
                keyConfig.PUSH_MI_APPID,
                keyConfig.PUSH_MI_APPKEY
            )
            MeizuRegister.register(
                this@GSPApplication,
                keyConfig.PUSH_MZ_APPID,
                keyConfig.PUSH_MZ_APPKEY
            )
            OppoRegister.register(
                this@GSPApplication,
                keyConfig.PUSH_OPPO_KEY,
                keyConfig.PUSH_OPPO_SECRET
            )
            VivoRegister.register(this@GSPApplication)
            HuaWeiRegister.register(this@GSPApplication)

            // 微信 appid appsecret
            PlatformConfig.setWeixin(keyConfig.SHARE_WECHAT_APPID, keyConfig.SHARE_WECHAT_APPKEY)
            // QQ和Qzone appid appkey
            PlatformConfig.setQQZone(keyConfig.SHARE_QQ_APPID, keyConfig.SHARE_QQ_APPKEY)
            PlatformConfig.setQQFileProvider("com.cynelia.gsp.fileprovider")
        }
    }

    private fun makeUmToken() {
        PushAgent.getInstance(this).register(object : IUmengRegisterCallback {
            override fun onSuccess(s: String) {
                Timber.e("deviceToken%s", s)
                GSPApplication.deviceToken = s
            }

            override fun onFailure(s: String, s1: String) {
                Timber.e("deviceToken--->>> onFailure, s is $s, s1 is $s1\"")
            }
        })
    }

    fun initGreenDao(userId: String) {
        // One database file per user ("ah_" plus the id), so switching users opens a separate
        // store.
        val helper = MyOpenHelper(applicationCtx, "ah_$userId")
        val db = helper.getEncryptedWritableDb("123")
        // Replaces any previous session, so all later daoSession reads use this user's database.
        Companion.daoSession = DaoMaster(db).newSession()
        loadDefault()
    }

    private fun loadDefault() {
        // Touches each helper's instance right after the session exists, so they are created
        // against the current user's database.
        UserHelper.instance
        CoordinationHelper.instance
        PollutantHelper.instance
    }
}
