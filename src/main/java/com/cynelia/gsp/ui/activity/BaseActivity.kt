/*
 * Base class for the app's activities. onCreate reports app start to the push agent, registers the
 * activity with GSPApplication, builds a loading dialog and loads the cached UserCache (or a fresh
 * one). onDestroy removes the activity from GSPApplication again. Subclasses can use mUserCache
 * once super.onCreate has run, and call saveUser to write their changes back to ACache.
 */
package com.cynelia.gsp.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.cynelia.gsp.R
import com.cynelia.gsp.UserCache
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.config.CacheConfig
import com.cynelia.gsp.utils.ACache
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.message.PushAgent
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

abstract class BaseActivity : RxAppCompatActivity() {

    lateinit var loading: LoadingDialog
    lateinit var mUserCache: UserCache
    // Stored per operator in the ACache and loaded lazily on first read
    var newMsgTips:String? = null
    get() {
        if (field == null)
            // Reading this before onCreate has set mUserCache, or when loginData is null, throws.
            // Example key: operator 12 reads "12new_msg".
            field = ACache.get(GSPApplication.applicationCtx).getAsString(this.mUserCache.loginData!!
                    .operatorId.toString() + "new_msg", "")
        return field
    }
    set(value) {
        field = value
        // Each assignment updates the cached field and writes through to ACache right away.
        ACache.get(GSPApplication.applicationCtx).put(this.mUserCache.loginData!!
                .operatorId.toString() + "new_msg", value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushAgent.getInstance(this).onAppStart()
        GSPApplication.add(this)
        loading = LoadingDialog(this).setLoadingText("加载中...")
        // Any non-null object under CACHE_USER is cast to UserCache. Without a cached user, the
        // activity works on an empty UserCache.
        mUserCache = if (ACache.get(this).getAsObject(CacheConfig.CACHE_USER) != null)
            ACache.get(this).getAsObject(CacheConfig.CACHE_USER) as UserCache
        else UserCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSPApplication.remoteItem(this)
    }

    fun saveUser(){
        ACache.get(this).put(CacheConfig.CACHE_USER, mUserCache)
    }

    fun getEmptyView(): View {
        // Inflated with a null parent, so the layout_no_data root's layout params are not applied
        // until a caller attaches the view.
        return LayoutInflater.from(this).inflate(R.layout.layout_no_data, null)
    }
}
