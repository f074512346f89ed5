/*
 * Personal-centre screen: onCreate inflates the layout and wires each row to where it leads, and
 * the logout row starts a network call. Most rows start another activity with an explicit Intent,
 * while the records row goes through PatrolRecordListActivity.launchInUploaded. Logout shows the
 * shared loading dialog and posts a small JSON body through LoginAPI. On success it clears the
 * ACache store and hands control to GSPApplication.logout. On failure it closes the dialog and
 * shows a message only for an ApiException.
 */
package com.cynelia.gsp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.LoginAPI
import com.cynelia.gsp.network.exception.ApiException
import com.cynelia.gsp.network.scheduler.SchedulerProvider
import com.cynelia.gsp.ui.login.activity.SwitchActivity
import com.cynelia.gsp.ui.patrol.activity.PatrolRecordListActivity
import com.cynelia.gsp.ui.personal.activity.AchievementActivity
import com.cynelia.gsp.ui.personal.activity.SetActivity
import com.cynelia.gsp.ui.sign.activity.SignRecordActivity
import com.cynelia.gsp.utils.ACache
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonNull
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotterknife.bindView

class PersonalInfoActivity : BaseActivity() {

    /**
     * kotterknife binds these views lazily, so they can only be read after setContentView has run
     * in onCreate.
     */
    private val tvContact by bindView<TextView>(R.id.tv_contact)
    private val tvSwitch by bindView<TextView>(R.id.tv_switch)
    private val tvUserInfo by bindView<TextView>(R.id.tv_user_info)
    private val tvSet by bindView<TextView>(R.id.tv_to_set)
    private val tvBack by bindView<TextView>(R.id.tv_back)
    private val tvLogout by bindView<TextView>(R.id.tv_logout)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        // initListener looks views up by id, so it has to run after setContentView.
        initListener()
    }

    private fun initListener() {

        // The title bar's click handler ends this activity and returns to the one that launched
        // it.
        findViewById<CommonTitleBar>(R.id.tvTitle)
                .setClickListener {
                    finish()
                }
        tvLogout.setOnClickListener {
            logout()
        }


        findViewById<TextView>(R.id.tv_sign).setOnClickListener {
            val intent = Intent(this,SignRecordActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            PatrolRecordListActivity.launchInUploaded(this)
        }

        tvSwitch.setOnClickListener {
            startActivity(Intent(this, SwitchActivity::class.java))
        }

        tvContact.setOnClickListener {
            startActivity(Intent(this, ContactActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_grid).setOnClickListener {
            startActivity(Intent(this, MyGridActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_performance).setOnClickListener {
            startActivity(Intent(this, AchievementActivity::class.java))
        }

        tvUserInfo.setOnClickListener {
            startActivity(Intent(this, UserInfoActivity::class.java))
        }

        tvSet.setOnClickListener {
            startActivity(Intent(this, SetActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_monitor).setOnClickListener {
            startActivity(Intent(this, MonitoringListActivity::class.java))
        }

        val tvVersion = findViewById<TextView>(R.id.tvVersion)
        // The label is followed by the version name from AppUtil, and is set again each time the
        // activity is created.
        tvVersion.text = "当前版本:${AppUtil.getVersionName(this)}"
    }


    private fun logout() {
        // onNext, onError and onComplete each close the dialog, so whichever way the request ends
        // it is dismissed.
        loading.show()

        val logoutJson = JSONObject()
        // The body holds a single field, application, set to app.
        logoutJson.put("application", "app")

        val body = RequestBodyBuilder.build(logoutJson.toString())
        // retrofit!! throws if NetworkManager has no Retrofit instance yet. Result handling is
        // composed first, then the binding that drops the subscription on DESTROY, and
        // SchedulerProvider chooses the threads last.
        NetworkManager
                .retrofit!!
                .create(LoginAPI::class.java)
                .logout(body)
                .compose(ResponseTransformer.handleResult())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(object : Observer<JsonNull> {
                    override fun onComplete() {
                        loading.close()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: JsonNull) {
                        loading.close()
                        ToastUtil.showShort(this@PersonalInfoActivity, "退出成功")
                        // The cache store is cleared first, and only then does
                        // GSPApplication.logout run.
                        ACache.get(GSPApplication.applicationCtx).clear()
                        GSPApplication.logout()
                    }

                    override fun onError(e: Throwable) {
                        loading.close()
                        // Errors that are not ApiException only close the dialog, with no toast.
                        if (e is ApiException) ToastUtil.showShort(this@PersonalInfoActivity, e.displayMessage)
                    }


                })


    }
}
