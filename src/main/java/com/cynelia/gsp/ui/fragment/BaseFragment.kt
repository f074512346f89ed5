/*
 * Base for fragments that need the host activity, a loading dialog and the cached user. onAttach
 * casts the context to BaseActivity, onViewCreated builds the dialog and loads the UserCache
 * stored under CacheConfig.CACHE_USER (or a new empty one), and saveUser writes mUserCache back
 * under that key, so saveUser is only usable after onViewCreated.
 */
package com.cynelia.gsp.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.cynelia.gsp.UserCache
import com.cynelia.gsp.config.CacheConfig
import com.cynelia.gsp.ui.activity.BaseActivity
import com.cynelia.gsp.utils.ACache
import com.trello.rxlifecycle2.components.support.RxFragment
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

abstract class BaseFragment : RxFragment() {
    lateinit var loading: LoadingDialog

    lateinit var baseActivity: BaseActivity
    lateinit var mUserCache: UserCache

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading = LoadingDialog(activity).setLoadingText("加载中...")
        mUserCache = if (ACache.get(activity).getAsObject(CacheConfig.CACHE_USER) != null) {
            ACache.get(activity).getAsObject(CacheConfig.CACHE_USER) as UserCache
        } else {
            UserCache()
        }
    }

    fun saveUser() {
        ACache.get(activity).put(CacheConfig.CACHE_USER, mUserCache)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that is not a BaseActivity makes this cast throw ClassCastException.
        baseActivity = context as BaseActivity
    }
}
