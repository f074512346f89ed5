/*
 * Lists the user's grids: on create it fetches the grid list, loads the first grid's detail, and
 * shows it as a header plus a sectioned list of pollution sources, managers, members and shifts.
 * Detail responses are cached by grid code in gridDatas, so switching grids through the picker
 * dialog only goes to the network for codes not yet loaded. onCreate calls initRcv before
 * requestAllGrids, so the header views and adapter exist before any response reaches loadUI.
 * Tapping a manager or member row that has a phone number opens the dialer.
 */
package com.cynelia.gsp.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.DialogAdapter
import com.cynelia.gsp.adapter.MyGridAdapter
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.FactorData
import com.cynelia.gsp.data.GridData
import com.cynelia.gsp.data.GridList
import com.cynelia.gsp.data.Grids
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.RequestBodyBuilder
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.GridAPI
import com.cynelia.gsp.network.scheduler.SchedulerProvider
import com.alibaba.fastjson.JSONObject
import com.orhanobut.dialogplus.DialogPlus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_my_grid.*

class MyGridActivity : BaseActivity() {

    private lateinit var adapter :MyGridAdapter
    private lateinit var view :View
    private lateinit var gridName: TextView
    private lateinit var gridDesc: TextView
    private lateinit var gridArea: TextView
    private lateinit var gridFlag: TextView
    // Cache of grid details keyed by grid code; written in loadingDetail's onNext and read by the
    // picker dialog's click handler.
    private var gridDatas = mutableMapOf<String,GridData>()

    private val dAdapter by lazy {
        DialogAdapter(arrayListOf(),this)
    }

    // Built lazily on first use. A pick either renders the cached detail or requests it, then
    // closes the dialog.
    private val dialog :DialogPlus by lazy {
        DialogPlus.newDialog(this).apply {
            setAdapter(dAdapter)
            setGravity(Gravity.CENTER)
            setOnItemClickListener { _, _, _, position ->
                val data = dAdapter.getItem(position) as FactorData
                // reuse already loaded grid details
                if (gridDatas.containsKey(data.id)) {
                    loadUI(gridDatas[data.id]!!)
                } else {
                    loadingDetail(data.id)
                }
                dialog.dismiss()
            }
        }.create()
    }

    // Grid entries shown in the picker. The same list is handed to dAdapter, and its ids are
    // passed to loadingDetail as grid codes.
    private var grids = arrayListOf<FactorData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_grid)

        tv_home_title.setClickListener{finish()}

        initRcv()
        requestAllGrids()
    }

    private fun initRcv() {
        rcv_my_grid.layoutManager = LinearLayoutManager(this)
        adapter = MyGridAdapter(arrayListOf())
        adapter.setOnItemClickListener { adapter, view, position ->
            val item :GridList = adapter.getItem(position) as GridList
            // Only type 1 rows react to taps, and loadUI uses type 1 only for managers and
            // members. An empty value means there is no phone, so nothing is dialed; a value of
            // "123" becomes "tel:123".
            when(item.type) {
                1 -> {
                    dialog.dismiss()
                    if(item.value.isEmpty()) return@setOnItemClickListener
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:" + item.value)
                    intent.data = data
                    startActivity(intent)
                }
            }
        }
        view = View.inflate(this, R.layout.header_my_grid,null)
        gridName = view.findViewById(R.id.tv_grid_name)
        gridArea = view.findViewById(R.id.tv_grid_area)
        gridFlag = view.findViewById(R.id.tv_grid_flag)
        gridDesc = view.findViewById(R.id.tv_grid_desc)

        // The picker opens only when there are at least two grids, so with one grid tapping the
        // name does nothing.
        gridName.setOnClickListener {

            if(grids.isNotEmpty()) {
               if( grids.size > 1)  dialog.show()
            }
        }

        // The header is added before the adapter is attached to the RecyclerView.
        adapter.addHeaderView(view)
        rcv_my_grid.adapter = adapter

    }

    private fun requestAllGrids() {
        loading.show()
        NetworkManager.retrofit!!.create(GridAPI::class.java)
                .getMyGridList()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(object :Observer<List<Grids>> {
                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {
                    }
                    // Rebuilds grids from the response, refreshes the dialog's items, and loads
                    // the first grid's detail. An empty list leaves the header blank.
                    override fun onNext(t: List<Grids>) {
                        grids.clear()
                        t.forEach {
                            grids.add(FactorData(false,it.value,it.code) )
                        }
                        dAdapter.setData(grids)
                        if (grids.isNotEmpty()) loadingDetail(grids[0].id)
                        loading.close()
                    }

                    override fun onError(e: Throwable) {
                        loading.close()
                    }
                })
    }

    // Posts operatorId and gridCode as a JSON body. The code is captured by the observer so the
    // response is cached under the code that was requested.
    private fun loadingDetail(code: String) {
        loading.show()
        val obj = JSONObject()
        obj["operatorId"] = TempInfo.userId
        obj["gridCode"] = code

        val body = RequestBodyBuilder.build(obj.toString())

        NetworkManager.retrofit!!.create(GridAPI::class.java)
                .getMyGridDetail(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(object : Observer<GridData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: GridData) {
                        loading.close()
                        gridDatas[code] = t
                        loadUI(t)
                    }

                    override fun onError(e: Throwable) {
                        loading.close()
                    }
                })
    }

    private fun loadUI(t: GridData) {
        gridName.text = t.gridName
        // Null, empty and the literal string "null" are all treated as blank, so only the label is
        // shown.
        gridArea.text = "所属区域:" +if (t.gridArea.isNullOrEmpty() or(t.gridArea == "null")) "" else t.gridArea
        gridFlag.text = "重点标记:" +if (t.tag.isNullOrEmpty() or(t.tag == "null")) "" else t.tag
        gridDesc.text = "网格概况:" +if (t.description.isNullOrEmpty() or(t.description == "null")) "" else t.description

        val data= mutableListOf<GridList>()

        // The down arrow is shown only when there are several grids, which matches the click rule
        // on the grid name.
        gridName.setCompoundDrawablesWithIntrinsicBounds(0,0,
            if(grids.size >1) R.drawable.picture_icon_arrow_down else 0 ,0)

        // Each section's first row is flagged by indexOf(it) == 0. With duplicates, indexOf
        // returns the first match, so sources ["A","B","A"] give true, false, true.
        t.pollutionSourceList.forEach {
            data.add(GridList(it,"",0,t.pollutionSourceList.indexOf(it) == 0,"污染源"))
        }
        t.gridManagerList.forEach {
            data.add(GridList(it.operatorName,if (it.phone.isNullOrEmpty()) "" else it.phone,1,t.gridManagerList.indexOf(it) == 0,"网格长"))
        }
        t.gridMemberList.forEach {
            data.add(GridList(it.operatorName,if (it.phone.isNullOrEmpty()) "" else it.phone, 1, t.gridMemberList.indexOf(it) == 0,"网格员"))
        }
        // Every shift row carries the same workDay as its value. These rows are type 0, so tapping
        // them does nothing.
        t.workHours.forEach {
            data.add(GridList(it, t.workDay,0,t.workHours.indexOf(it) == 0,"我的排班"))
        }
        // Replaces the whole list, so rows from the previously shown grid do not remain.
        adapter.setNewData(data)
    }
}
