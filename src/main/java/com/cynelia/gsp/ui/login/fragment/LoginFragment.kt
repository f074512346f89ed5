/*
 * Runs the login screen: it validates the entered credentials, then asks LoginViewModel to log in,
 * and reacts to the two LiveData results that follow. The info result caches a fresh UserCache,
 * sets up the operator's GreenDao store, saves the account via UserHelper if it is new, and picks
 * it as TempInfo.user. It then requests the user detail. The detail result adds department, phone
 * and password to the cached login data, then opens MainActivity. A successful login therefore
 * always passes through both observers in that order.
 */
package com.cynelia.gsp.ui.login.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.cynelia.gsp.R
import com.cynelia.gsp.UserCache
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.config.CacheConfig
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.db.UserData
import com.cynelia.gsp.db.helper.UserHelper
import com.cynelia.gsp.network.Request
import com.cynelia.gsp.ui.activity.ForgetPwdActivity
import com.cynelia.gsp.ui.activity.MainActivity
import com.cynelia.gsp.ui.activity.ShowWebActivity
import com.cynelia.gsp.ui.login.module.loginKodeinModule
import com.cynelia.gsp.ui.login.viewmodel.LoginViewModel
import com.cynelia.gsp.utils.ACache
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.library.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.activity_login.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 登录
 */
class LoginFragment : BaseFragment<LoginViewModel>() {

    /**
     * Lazily builds a container that extends the parent's bindings and adds loginKodeinModule, so
     * viewModel below resolves from the login module.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(loginKodeinModule)
    }

    override val viewModel: LoginViewModel by instance()

    /**
     * First read happens inside the detail observer, after the info observer has stored its new
     * UserCache, so it normally picks up that object; an empty UserCache is used when nothing is
     * cached.
     */
    private val mUserCache: UserCache by lazy {
        if (ACache.get(activity).getAsObject(CacheConfig.CACHE_USER) != null) {
            ACache.get(activity).getAsObject(CacheConfig.CACHE_USER) as UserCache
        } else UserCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        watchLiveData()
    }

    /**
     * 添加观察者
     */
    private fun watchLiveData() {
        viewModel.infoLiveData.observe(viewLifecycleOwner, Observer {
            val cache = UserCache()
            cache.loginData = it
            // Called before any UserHelper read below, with the operator id from the login result
            // as its key.
            GSPApplication.instance.initGreenDao(it.operatorId.toString())
            ACache.get(requireContext()).put(CacheConfig.CACHE_USER, cache)
            // An account already in the saved list is not inserted again, so its stored password
            // and role stay as first saved.
            var needInsert = true
            for (data in UserHelper.instance.mUser) {
                if (data.account == edt_login_username.text.toString()) {
                    needInsert = false
                }
            }
            if (needInsert) {
                UserHelper.instance.insert(UserData().apply {
                    account = edt_login_username.text.toString()
                    password = edt_login_pwd.text.toString()
                    roleName = it.operatorName
                    department = it.department

                })
            }
            // Finds the saved row for the typed account; if several rows match, the last one wins
            // and becomes TempInfo.user.
            for (data in UserHelper.instance.mUser) {
                if (data.account == edt_login_username.text.toString()) {
                    TempInfo.user = data
                }
            }
            // Chains the second request; navigation happens only when its result reaches
            // detailLiveData.
            viewModel.reqquestUserDetail(it.operatorId.toString())
        })
        // Updates the cached login data in place and writes it back, so later reads of CACHE_USER
        // see the detail fields.
        viewModel.detailLiveData.observe(viewLifecycleOwner, Observer {
            try {
                if (mUserCache.loginData != null) mUserCache.loginData!!.department = it.department
            } catch (e: Exception) {

            }

            if (mUserCache.loginData != null) mUserCache.loginData!!.phone = it.phone
            if (mUserCache.loginData != null) mUserCache.loginData!!.password = edt_login_pwd.text.toString()
            ACache.get(requireContext()).put(CacheConfig.CACHE_USER, mUserCache)
            TempInfo.setUserDepartmentPhone(it.phone, it.department)
            startActivity(Intent(requireContext(), MainActivity::class.java))
            // Finishing the host activity keeps Back from returning to the login screen.
            requireActivity().finish()
        })

    }

    override val layoutId: Int get() {
        return R.layout.activity_login
    }

    /**
     * 监听
     */
    private fun initListener() {

        tv_forget_pwd.setOnClickListener {
            startActivity(Intent(requireContext(), ForgetPwdActivity::class.java))
        }
        tv_login.setOnClickListener {
            // Checks run in order: empty fields first, then the privacy checkbox, and only then
            // the login request with the device token.
            if (TextUtils.isEmpty(edt_login_username.text) || TextUtils.isEmpty(edt_login_pwd.text)) {
                ToastUtil.showShort(requireContext(), "用户名或密码不能为空")
            } else if (!tv_check.isChecked) {
                ToastUtil.showShort(requireContext(), "阅读并同意用户隐私协议才能登录")
            } else {
                viewModel.doLogin(
                    edt_login_username.text.toString(),
                    edt_login_pwd.text.toString(),
                    GSPApplication.instance.deviceToken
                )
            }
        }
        // Both links open the same web screen with a different title and URL.
        tv_ptc.setOnClickListener {
            ShowWebActivity.startProtocol(requireContext(), "用户隐私协议", Request.PROTOCOL_URL)
        }
        tv_tc.setOnClickListener {
            ShowWebActivity.startProtocol(requireContext(), "用户协议", Request.PROTOCOL_POLICY_URL)
        }
    }

}
