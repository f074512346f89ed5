/*
 * Drives a two-step password reset screen: the user requests a verification code for a phone
 * number and checks it, and only then is the second panel shown, where a new password is entered
 * twice and submitted. A Handler and a Runnable that re-posts itself run a countdown on the
 * request button, and isCounting blocks repeat sends while it runs. Each network call creates
 * LoginAPI from the shared Retrofit instance, unwraps the response with ResponseTransformer and
 * applies schedulers before subscribing. The callbacks switch panels, show toasts, update locally
 * saved users and close the loading view.
 */
package com.cynelia.gsp.ui.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.cynelia.gsp.R
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.db.helper.UserHelper
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.LoginAPI
import com.cynelia.gsp.network.exception.ApiException
import com.cynelia.gsp.network.scheduler.SchedulerProvider
import com.cynelia.gsp.utils.ToastUtil
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonNull
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_forget_pwd.*

/**
 * 修改密码页面
 * */
class ForgetPwdActivity : BaseActivity() {
    // Created with no arguments, so it uses the looper of the thread that builds the activity,
    // which is the main thread; the runnable's label updates therefore run there.
    private val handler = Handler()
    // Seconds left, set back to 60 on each send. The click shows 60 and posts the runnable at
    // once, so 59 appears straight away, and 0 is reached after about 59 more seconds.
    private var count = 60
    // Set when a code is requested and cleared only when the countdown reaches zero; while it is
    // true the request button refuses to send again.
    private var isCounting = false
    // Each run takes one off count and re-posts itself a second later. When count reaches 0 it
    // clears isCounting and puts the request text back instead of showing 0.
    private val runnable = object : Runnable {
        override fun run() {
            count -= 1
            tv_get_validate.text = count.toString()
            if (count > 0) {
                handler.postDelayed(this, 1000)
            } else {
                isCounting = false
                tv_get_validate.text = "重新获取验证码"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_pwd)
        initListener()
    }

    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_get_validate.setOnClickListener {
            // An empty phone is rejected only when no countdown is running; during a countdown the
            // check below shows the too-frequent message instead.
            if (edt_phone.text.toString().isEmpty() && !isCounting) {
                ToastUtil.showShort(this@ForgetPwdActivity, "请输入手机号")
                return@setOnClickListener
            }
            if (isCounting) {
                ToastUtil.showShort(this@ForgetPwdActivity, "发送过于频繁 请稍后再试")
                return@setOnClickListener
            }
            // The countdown starts right after the request is fired, without waiting for its
            // result.
            sendMsg()
            count = 60
            tv_get_validate.text = count.toString()
            isCounting = true
            handler.post(runnable)
        }
        tv_validate.setOnClickListener {
            if (edt_phone.text.toString().isEmpty()) {
                ToastUtil.showShort(this@ForgetPwdActivity, "请输入手机号")
                return@setOnClickListener
            }
            if (edt_validate.text.toString().isEmpty()) {
                ToastUtil.showShort(this@ForgetPwdActivity, "请输入验证码")
                return@setOnClickListener
            }
            // The code is submitted only after both fields are non-empty; a "true" result moves
            // the user to the password step.
            checkCode()
        }
        tv_confirm.setOnClickListener {
            if (edt_pwd.text.toString().isEmpty()) {
                ToastUtil.showShort(this@ForgetPwdActivity, "请输入新密码")
                return@setOnClickListener
            }
            if (edt_pwd_confirm.text.toString().isEmpty()) {
                ToastUtil.showShort(this@ForgetPwdActivity, "请确认新密码")
                return@setOnClickListener
            }
            // Both fields must match, so doSubmit can send either value; it sends the confirmation
            // field.
            if (edt_pwd_confirm.text.toString() != edt_pwd.text.toString()) {
                ToastUtil.showShort(this@ForgetPwdActivity, "两次输入密码不一致")
                return@setOnClickListener
            }
            doSubmit()
        }
    }

    /**
     * 发送验证码
     * */
    private fun sendMsg() {
        // The phone is sent as typed. Success only shows a toast, and failure shows a toast and
        // closes the loading view.
        NetworkManager.retrofit!!.create(LoginAPI::class.java)
            .sendMsg(edt_phone.text.toString())
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(object : Observer<JsonNull> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: JsonNull) {
                    ToastUtil.showShort(this@ForgetPwdActivity, "发送成功")
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showShort(this@ForgetPwdActivity, "发送失败")
                    loading.close()
                }
            })
    }

    /**
     * 校验验证码
     * */
    private fun checkCode() {
        val jsonObject = JSONObject()
        jsonObject["code"] = edt_validate.text.toString()
        jsonObject["phone"] = edt_phone.text.toString()
        val body = RequestBodyBuilder.build(jsonObject.toString())
        NetworkManager.retrofit!!.create(LoginAPI::class.java)
            .checkCode(body)
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(object : Observer<String> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                // The server's answer arrives as a string. Any value other than "true" or "false"
                // changes nothing on screen, but loading is still closed.
                override fun onNext(t: String) {
                    when (t) {
                        "true" -> {
                            // Hiding the first panel and showing the second is how the
                            // new-password inputs become reachable.
                            clt_first.visibility = View.GONE
                            clt_second.visibility = View.VISIBLE
                        }
                        "false" -> {
                            ToastUtil.showShort(this@ForgetPwdActivity, "验证码验证失败")
                        }
                    }
                    loading.close()
                }

                override fun onError(e: Throwable) {
                    loading.close()
                }
            })
    }

    /**
     * 提交信息
     * */
    private fun doSubmit() {
        val jsonObject = JSONObject()
        jsonObject["phone"] = edt_phone.text.toString()
        // Holds the same text as edt_pwd, because the click handler checked that the two match.
        jsonObject["newPassword"] = edt_pwd_confirm.text.toString()
        val body = RequestBodyBuilder.build(jsonObject.toString())
        NetworkManager.retrofit!!.create(LoginAPI::class.java)
            .forgetPwd(body)
            .compose(ResponseTransformer.handleResult())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(object : Observer<JsonNull> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: JsonNull) {
                    // Runs only when daoSession exists. Each saved user whose account equals the
                    // logged-in loginName gets the new password, and replaceAll is called once per
                    // match.
                    if (GSPApplication.daoSession != null) for (user in UserHelper.instance.mUser) {
                        if (user.getAccount() == mUserCache.loginData?.loginName) {
                            user.setPassword(edt_pwd_confirm.text.toString())
                            UserHelper.instance.replaceAll()
                        }
                    }
                    ToastUtil.showShort(this@ForgetPwdActivity, "修改成功")
                    finish()
                }

                override fun onError(e: Throwable) {
                    loading.close()
                    // Only an ApiException shows its displayMessage; any other error just closes
                    // the loading view.
                    if (e is ApiException) {
                        ToastUtil.showShort(this@ForgetPwdActivity, e.displayMessage)
                    }
                }
            })

    }
}
