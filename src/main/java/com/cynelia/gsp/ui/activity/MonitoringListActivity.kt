/*
 * Shows the fence alarm list page by page and opens the detail screen for a tapped row. onCreate
 * wires the adapter and issues the first request, and the load-more listener bumps page before
 * each further one. requestData's observer replaces or appends rows, tells the adapter whether
 * more may follow, and undoes the bump on failure.
 */
package com.cynelia.gsp.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.MonitorListAdapter
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.MonitorListData
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.MonitorApi
import com.cynelia.gsp.network.exception.ApiException
import com.cynelia.gsp.network.scheduler.SchedulerProvider
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 电子围栏告警列表（分页），点击查看告警详情
 */
class MonitoringListActivity : BaseActivity() {

    /**
     * Page size; a reply with exactly this many rows is taken to mean more may follow.
     */
    private val limit = 20
    private var page = 1
    private lateinit var adapter: MonitorListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monitoring_list)

        val titleBar = findViewById<CommonTitleBar>(R.id.view_monitor_title)
        titleBar.setTitle("围栏告警")
        titleBar.setClickListener {
            finish()
        }

        adapter = MonitorListAdapter(mutableListOf())
        // The detail screen receives the tapped row's id under the extra key id.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(this, MonitoringDetailActivity::class.java)
                    .putExtra("id", adapter.data[position].id)
            )
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            page++
            requestData()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_monitor_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The loading dialog is shown only for the first page, but it is closed after every reply
        // or error.
        loading.show()
        requestData()
    }

    private fun requestData() {
        val body = mutableMapOf<String, Any>(
            "page" to page,
            "limit" to limit,
            "operatorId" to TempInfo.userId
        )
        // Throws if the Retrofit instance is null. The DESTROY binding ends the request when the
        // activity is destroyed.
        NetworkManager.retrofit!!
            .create(MonitorApi::class.java)
            .getMonitorDatas(body)
            .compose(ResponseTransformer.handleResult())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(object : Observer<MonitorListData.DataBean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: MonitorListData.DataBean) {
                    loading.close()
                    // A null list counts as empty, which ends loading below.
                    val list = t.list ?: mutableListOf()
                    if (page == 1) adapter.setList(list) else adapter.addData(list)
                    // For example, 20 rows leave load-more open, while 7 rows or none end it.
                    if (list.size == limit) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                }

                override fun onError(e: Throwable) {
                    loading.close()
                    // Reverting the bump makes the next load-more retry the same page.
                    if (page > 1) page--
                    adapter.loadMoreModule.loadMoreFail()
                    // Only ApiException messages reach the user; other errors just mark load-more
                    // as failed.
                    if (e is ApiException) ToastUtil.showShort(this@MonitoringListActivity, e.displayMessage)
                }

                override fun onComplete() {
                }
            })
    }
}
