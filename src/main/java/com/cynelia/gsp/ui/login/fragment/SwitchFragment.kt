/*
 * Shows the accounts saved by UserHelper in a list and logs in again as the tapped one, using its
 * stored account and password through the shared LoginViewModel. The tapped row is kept in
 * current. The info result stores a fresh UserCache and requests the user detail. When the detail
 * arrives, all other screens are closed and current becomes TempInfo.user. MainActivity is then
 * opened.
 */
package com.cynelia.gsp.ui.login.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynelia.gsp.R
import com.cynelia.gsp.UserCache
import com.cynelia.gsp.adapter.UserAdapter
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.config.CacheConfig
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.db.UserData
import com.cynelia.gsp.db.helper.UserHelper
import com.cynelia.gsp.ui.activity.MainActivity
import com.cynelia.gsp.ui.login.module.loginKodeinModule
import com.cynelia.gsp.ui.login.viewmodel.LoginViewModel
import com.cynelia.gsp.utils.ACache
import com.cynelia.library.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.activity_switch.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 切换账号
 */
class SwitchFragment : BaseFragment<LoginViewModel>() {
    /**
     * Set by a list click and read by the detail observer; it stays null until a row is tapped.
     */
    private var current: UserData? = null
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(loginKodeinModule)
    }

    override val viewModel: LoginViewModel by instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        watchLiveData()
        initRcv()
    }

    /**
     * 添加观察者
     */
    private fun watchLiveData() {
        // Unlike the login screen, this observer neither sets up GreenDao nor touches saved
        // accounts; it only replaces the cached UserCache.
        viewModel.infoLiveData.observe(viewLifecycleOwner, Observer {
            val mUserCache = UserCache()
            mUserCache.loginData = it

            ACache.get(requireContext()).put(CacheConfig.CACHE_USER, mUserCache)
            viewModel.reqquestUserDetail(it.operatorId.toString())
        })
        // The detail's own fields are not used here; its arrival only signals that the switch can
        // finish.
        viewModel.detailLiveData.observe(viewLifecycleOwner, Observer {
            GSPApplication.closeAll()
            TempInfo.user = current
            startActivity(Intent(requireContext(), MainActivity::class.java))
            requireActivity().finish()
        })

    }

    override val layoutId: Int get() {
        return R.layout.activity_switch
    }

    /**
     * 监听
     */
    private fun initListener() {

        // Tapping the title bar simply leaves the screen.
        tv_home_title.setClickListener { requireActivity().finish() }
    }

    private fun initRcv() {
        rcv_users.layoutManager = LinearLayoutManager(requireContext())
        // The adapter receives the saved account list once, when the view is created.
        rcv_users.adapter = UserAdapter(UserHelper.instance.mUser, R.layout.item_user).apply {
            setOnItemClickListener { adapter, _, position ->
                current = adapter.data[position] as UserData
                // current was assigned on the line above, so the non-null assertions hold inside
                // this click.
                viewModel.doLogin(
                    current!!.account,
                    current!!.password,
                    GSPApplication.instance.deviceToken
                )
            }
        }

    }
}
