/*
 * Lets the signed-in user change their password. The form is checked locally first, then the
 * change is sent to the server, and on success the locally stored account copy is updated. A click
 * on tvModify runs the checks in order and stops at the first failure with a toast. It then builds
 * a JSON body with the old password, the user id and the new password and posts it through
 * LoginAPI.modifyPwd. The request is bound to the activity's lifecycle, so it ends no later than
 * DESTROY.
 */
package com.cynelia.gsp.ui.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.db.helper.UserHelper
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.LoginAPI
import com.cynelia.gsp.network.exception.ApiException
import com.cynelia.gsp.network.scheduler.SchedulerProvider
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonNull
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotterknife.bindView

class ModifyPwdActivity : BaseActivity() {

    private val tvModify: TextView by bindView(R.id.tv_modify)
    internal val edtOriginPwd: EditText by bindView(R.id.edt_origin_pwd)
    internal val edtNewPwd: EditText by bindView(R.id.edt_new_pwd)
    /**
     * Holds the repeated new password, which must equal edtNewPwd before anything is sent.
     */
    internal val tvPosition : EditText by bindView(R.id.tv_position)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_pwd)
        initListener()
    }

    /**
     * The pattern must match the whole string, so "12345678" gives true and "abc12345" gives
     * false; an empty string also gives true.
     */
    fun isNumeric(str: String): Boolean {
        val pattern: Pattern = Pattern.compile("[0-9]*")
        val isNum: Matcher = pattern.matcher(str)
        if (!isNum.matches()) {
            return false
        }
        return true
    }
    private fun initListener() {

        findViewById<CommonTitleBar>(R.id.tv_home_title).setClickListener {
            finish()
        }

        tvModify.setOnClickListener {
            // All three fields must be non-empty, or the click only shows the prompt asking the
            // user to fill in the data.
            if (!edtOriginPwd.text.isNullOrEmpty() && !edtNewPwd.text.isNullOrEmpty()
                    && !tvPosition.text.isNullOrEmpty()) {
                // The input is compared with the cached login password, so when loginData is null
                // no input matches and the change is refused.
                if(edtOriginPwd.text.toString() != mUserCache.loginData?.password){
                    ToastUtil.showShort(this,"原密码不正确")
                    return@setOnClickListener
                }
                if(isNumeric(edtNewPwd.text.toString())){
                    ToastUtil.showShort(this,"密码不能为纯数字")
                    return@setOnClickListener
                }
                // Only passwords that contain a non-digit reach this check, so "abcdefg" (7
                // characters) is rejected while "abcdefg1" passes.
                if(edtNewPwd.text.toString().length < 8 ){
                    ToastUtil.showShort(this,"密码不能小于8位")
                    return@setOnClickListener
                }
                if(edtNewPwd.text.toString() != tvPosition.text.toString() ){
                    ToastUtil.showShort(this,"新密码两次填写不同")
                    return@setOnClickListener
                }
                val info = JSONObject()
                info["oldPassword"] = edtOriginPwd.text.toString()
                info["id"] = TempInfo.userId
                info["newPassword"] = edtNewPwd.text.toString()
                val body = RequestBodyBuilder.build(info.toString())

                // handleResult unwraps server errors before the lifecycle binding and the thread
                // schedulers apply, and the !! throws if retrofit has not been set up.
                NetworkManager.retrofit!!.create(LoginAPI::class.java)
                        .modifyPwd(body)
                        .compose(ResponseTransformer.handleResult())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(object : Observer<JsonNull> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: JsonNull) {
                                ToastUtil.showShort(this@ModifyPwdActivity, "修改成功")

                                // Every stored user whose account equals the login name gets the
                                // new password, and replaceAll runs once for each match to save
                                // it.
                                for (i in UserHelper.instance.mUser){
                                    if(i.account == mUserCache.loginData?.loginName){
                                        i.password = edtNewPwd.text.toString()
                                        UserHelper.instance.replaceAll()
                                    }
                                }
                                finish()
                            }

                            override fun onError(e: Throwable) {
                                loading.close()
                                // Only an ApiException supplies a message to show, so other errors
                                // just close the loading indicator.
                                if (e is ApiException) {
                                    ToastUtil.showShort(this@ModifyPwdActivity, e.displayMessage)

                                }
                            }

                            override fun onComplete() {

                            }
                        })
            } else {
                ToastUtil.showShort(this, "请填写数据")
            }

        }

    }
}
