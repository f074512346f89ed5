/*
 * Shows the signed-in user's profile from the cached login data and links to the password change
 * screen, while the title bar's click closes this screen.
 */
package com.cynelia.gsp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.widget.header.CommonTitleBar
import kotterknife.bindView

class UserInfoActivity : BaseActivity() {

    private val tvName by bindView<TextView>(R.id.name)
    private val tvApartment by bindView<TextView>(R.id.tv_apartment)
    private val tvPosition by bindView<TextView>(R.id.tv_position)
    private val tvPhone by bindView<TextView>(R.id.tv_phone)
    private val tvEditPwd by bindView<TextView>(R.id.tv_edit_pwd)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_layout)

        val titleBar = findViewById<CommonTitleBar>(R.id.tv_home_title)
        titleBar.setClickListener { finish() }

        // 修改密码
        tvEditPwd.setOnClickListener {
            startActivity(Intent(this,ModifyPwdActivity::class.java))
        }

        // Each line reads loginData through a safe call, so when no login data is cached these
        // views get null text; the phone view is filled from the login name.
        tvName.text = mUserCache.loginData?.operatorName  // 姓名
        tvApartment.text = mUserCache.loginData?.department  // 部门
        tvPhone.text = mUserCache.loginData?.loginName  // 手机号
        tvPosition.text = ""  // 岗位

    }
}
