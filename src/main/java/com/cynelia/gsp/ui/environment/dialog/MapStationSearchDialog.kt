/*
 * A search popup anchored at the top of the screen that filters a station list by name as the user
 * types and reports the station that was tapped. showDialog stores the list and clears the query.
 * Each text change rebuilds the results from the stored stations, and a tap on a result closes the
 * popup before calling the listener.
 */
package com.cynelia.gsp.ui.environment.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.response.MapStationModel
import com.cynelia.gsp.ui.environment.adapter.MapSearchAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

/**
 * 地图站点搜索
 *
 */
class MapStationSearchDialog(context: Context?, listener: OnMapStationSearchListener) : TextWatcher, OnItemClickListener {
    private var mListener: OnMapStationSearchListener? = listener
    /**
     * Reused for every query: cleared and refilled by afterTextChanged, then handed to the
     * adapter.
     */
    private val mSearchStationList: MutableList<MapStationModel> = ArrayList()

    private lateinit var mEdtSearch: EditText
    private lateinit var mIvDelete: ImageView
    private lateinit var mSearchAdapter: MapSearchAdapter
    private lateinit var mSearchDialog: DialogPlus
    /**
     * Set by showDialog; while it is null, text changes are ignored.
     */
    private var mAllStationList: List<MapStationModel>? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_search, null)
        val builder = DialogPlus.newDialog(context).setContentHolder(ViewHolder(contentView))
            .setOverlayBackgroundResource(R.color.white_transparent)
            .setGravity(Gravity.TOP)
        builder.setContentBackgroundResource(Color.TRANSPARENT)
        mSearchDialog = builder.create()
        val ivCancel = contentView.findViewById<ImageView>(R.id.iv_cancel_search)
        ivCancel.setOnClickListener(View.OnClickListener {
            mSearchDialog.dismiss()
        })

        mEdtSearch = contentView.findViewById(R.id.edt_search)
        mEdtSearch.requestFocus()
        mEdtSearch.addTextChangedListener(this)

        mIvDelete = contentView.findViewById(R.id.iv_delete_search)
        // Clearing the text goes through afterTextChanged, which empties the results and hides
        // this icon.
        mIvDelete.setOnClickListener {
            mEdtSearch.setText(null)
        }

        val rcvSearchResult = contentView.findViewById<RecyclerView>(R.id.rcv_search_result)
        rcvSearchResult.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mSearchAdapter = MapSearchAdapter(ArrayList(), R.layout.item_map_search)
        mSearchAdapter.setOnItemClickListener(this)
        rcvSearchResult.adapter = mSearchAdapter
    }

    fun showDialog(stationList: List<MapStationModel>?) {
        if (mSearchDialog.isShowing) {
            return
        }
        mAllStationList = stationList
        // Clearing the field here, after the new list is stored, drops the previous query and its
        // results before the popup appears.
        mEdtSearch.setText(null)
        mSearchDialog.show()
    }

    /**
     * 监听输入框的内容变化
     */
    override fun afterTextChanged(s: Editable?) {
        if (s == null || mAllStationList == null) {
            return
        }
        val str = s.toString().trim()
        // The clear icon is shown only while the trimmed query has text.
        mIvDelete.visibility = if (TextUtils.isEmpty(str)) View.INVISIBLE else View.VISIBLE
        mSearchStationList.clear()
        for (model in mAllStationList!!) {
            // An empty or blank query matches nothing, so the result list stays empty.
            if (str.isEmpty()) {
                continue
            }
            // Matching is a case-sensitive substring test against the trimmed query, so "park"
            // matches "North park" but not "Park Road"; every station is expected to have a
            // non-null name.
            if (model.stationName!!.contains(str)) {
                mSearchStationList.add(model)
            }
        }
        mSearchAdapter.setList(mSearchStationList)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //empty method
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //empty method
    }

    /**
     * 点击搜索到的某个站点，关闭弹窗并通知监听者
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mSearchDialog.dismiss()
        // The station is read from the adapter's current data, so it is the row shown at that
        // position.
        mListener?.onClickSearchItem(adapter.data[position] as MapStationModel)
    }

    interface OnMapStationSearchListener {
        fun onClickSearchItem(station: MapStationModel)
    }

}
