/*
 * Shows a paged list of pending items in a dialog and drives the data loading through callbacks on
 * mListener instead of fetching anything itself. Opening the dialog or choosing a type calls
 * onRefresh, which asks the listener for counts. The caller answers with setNeedDoCount, which
 * updates the header and asks for page one of the list. The caller then returns each page through
 * setNeedDoListData and ends every request with dismissLoadingDialog. mCurrentType and
 * mCurrentPageIndex are shared by all of these steps and travel with every list request.
 */
package com.cynelia.gsp.ui.home.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cynelia.gsp.R
import com.cynelia.gsp.data.FactorData
import com.cynelia.gsp.data.response.NeedDoCountResponse
import com.cynelia.gsp.data.response.NeedDoListData
import com.cynelia.gsp.data.response.NeedDoListResponse
import com.cynelia.gsp.divider.RecycleViewDivider
import com.cynelia.gsp.ui.home.adapter.NeedDoListAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.cjt2325.cameralibrary.util.DeviceUtil
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

/**
 * The class is its own swipe-refresh, load-more and item-click listener, so every user action
 * turns into a request on mListener.
 */
class NeedDoListShowDialog(
    private var mContext: Context,
    private var mListener: OnNeedDoListItemClickListener
) : SwipeRefreshLayout.OnRefreshListener, NeedDoListAdapter.OnNeedDoListListener,
    OnLoadMoreListener {
    private var mDialog: Dialog? = null
    private var mTvCount: TextView? = null
    private var mTvType: TextView? = null
    private var mTvTagRead: TextView? = null
    private var mSRefreshLayout: SwipeRefreshLayout? = null
    private var mAdapter: NeedDoListAdapter? = null
    private var mLoadingDialog: LoadingDialog? = null
    private var mTypeDialog: NeedDoTypeShowDialog? = null
    /**
     * An empty string means all types. setCountTypeText also recognises "EVENT", "TASK" and
     * "WARN". The value is sent as pendingType in every list request.
     */
    private var mCurrentType = ""
    /**
     * The next page to request. It is reset on refresh and on every count result, and advances
     * only when a non-empty page arrives.
     */
    private var mCurrentPageIndex = DEFAULT_PAGE_INDEX
    /**
     * setCountTypeText dereferences this with !!, so setNeedDoCount must have stored a response
     * before the type text is drawn.
     */
    private var mNeedDoCountResponse: NeedDoCountResponse? = null

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_need_do_layout, null)
        val builder = AlertDialog.Builder(mContext)
        builder.setView(view)
        mDialog = builder.create()
        mDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        view.findViewById<View>(R.id.iv_select_type).setOnClickListener {
            showTypeSelectDialog()
        }
        mTvCount = view.findViewById(R.id.tv_count)
        mTvType = view.findViewById(R.id.tv_select_type)
        mTvTagRead = view.findViewById(R.id.tv_tag_all_read)
        mSRefreshLayout = view.findViewById(R.id.srl_refresh)
        val rcyNeedDoList: RecyclerView = view.findViewById(R.id.rcy_list)

        mTvType?.setOnClickListener {
            showTypeSelectDialog()
        }
        mTvTagRead?.setOnClickListener {
            if (mListener != null) {
                // Marking everything read sends a one-element id list holding "0" with isAllRead
                // true and data type "warn". The button is only visible while the WARN type is
                // selected.
                val ids = ArrayList<String>().apply { add("0") }
                mListener?.onSetTagRead(true, ids, "warn", "")
            }
        }

        rcyNeedDoList.layoutManager = LinearLayoutManager(mContext)

        val data = mutableListOf<NeedDoListData>()
        mAdapter = NeedDoListAdapter(R.layout.item_need_do_layout, data, this)
        // With this off, load-more does not fire when the first page is too short to fill the
        // list.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        rcyNeedDoList.adapter = mAdapter

        rcyNeedDoList.addItemDecoration(
            RecycleViewDivider(
                mContext,
                0,
                2,
                mContext.getColor(R.color.line_grey)
            )
        )

        mSRefreshLayout?.setOnRefreshListener(this)
        // Scrolling to the end calls onLoadMore, which requests mCurrentPageIndex with the current
        // type.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener(this)

        mTvCount?.text = mContext.getString(R.string.label_my_need_do, 0)
    }

    /**
     * The type picker is created once and reused. A pick stores data.id as the current type and
     * refreshes, so the counts and then page one are fetched again for that type.
     */
    private fun showTypeSelectDialog() {
        if (mTypeDialog == null) {
            mTypeDialog = NeedDoTypeShowDialog(mContext, object : NeedDoTypeShowDialog.OnNeedDoTypeItemListener {
                override fun onNeedDoTypeItem(data: FactorData) {
                    mCurrentType = data.id
                    onRefresh()
                }
            })
        }
        mTypeDialog?.showDialog()
    }

    /**
     * Chooses the count and label from the current type. For example, "TASK" shows taskNum with
     * the task label. Any unrecognised type shows 0 with the all label.
     */
    private fun setCountTypeText() {
        val countNum: Int
        val typeText: Int
        when {
            TextUtils.equals(mCurrentType, "") -> {
                countNum = mNeedDoCountResponse!!.allNum
                typeText = R.string.label_need_do_all
            }
            TextUtils.equals(mCurrentType, "EVENT") -> {
                countNum = mNeedDoCountResponse!!.eventNum
                typeText = R.string.label_need_do_event
            }
            TextUtils.equals(mCurrentType, "TASK") -> {
                countNum = mNeedDoCountResponse!!.taskNum
                typeText = R.string.label_need_do_task
            }
            TextUtils.equals(mCurrentType, "WARN") -> {
                countNum = mNeedDoCountResponse!!.warnNum
                typeText = R.string.label_need_do_warn
            }
            else -> {
                countNum = 0
                typeText = R.string.label_need_do_all
            }
        }
        mTvCount!!.text = mContext.getString(R.string.label_my_need_do, countNum)
        mTvType!!.text = mContext.getString(typeText)
        // Only the WARN type offers mark-all-read.
        mTvTagRead!!.visibility =
            if (TextUtils.equals(mCurrentType, "WARN")) View.VISIBLE else View.GONE
    }

    /**
     * This is the second step of a refresh: it shows the counts, then starts the list again from
     * DEFAULT_PAGE_INDEX for the current type.
     */
    fun setNeedDoCount(response: NeedDoCountResponse) {
        mNeedDoCountResponse = response
        setCountTypeText()
        mCurrentPageIndex = DEFAULT_PAGE_INDEX
        mListener?.onGetNeedDoList(mCurrentPageIndex, PAGE_SIZE, mCurrentType)
    }

    /**
     * If a page arrives while load-more is not in progress, it replaces the list; a load-more page
     * is appended instead.
     */
    fun setNeedDoListData(response: NeedDoListResponse) {
        val list = response.list
        if (!mAdapter!!.loadMoreModule.isLoading) {
            mAdapter!!.setList(list)
        } else {
            mAdapter!!.addData(list)
        }
        // Each non-empty page moves the index on: after page 1 with 15 items the next request is
        // page 2. An empty page ends load-more until onRefresh enables it again.
        if (list.isNotEmpty()) {
            mCurrentPageIndex++
        } else {
            mAdapter!!.loadMoreModule.loadMoreEnd(true)
        }
    }

    /**
     * The read state is only changed locally through the adapter; reporting it to the server is
     * done in onItemClick or by the tag button.
     */
    fun setTagRead(isAllRead: Boolean, id: Int) {
        if (isAllRead) {
            mAdapter!!.notifyAllReadTag()
        } else {
            mAdapter!!.notifyReadTag(id)
        }
    }

    /**
     * Re-enables load-more in case an earlier empty page ended it, then starts the chain by asking
     * for counts.
     */
    override fun onRefresh() {
        mAdapter?.loadMoreModule?.isEnableLoadMore = true
        mCurrentPageIndex = DEFAULT_PAGE_INDEX
        mListener?.onGetNeedDoCount()
    }

    override fun onLoadMore() {
        mListener?.onGetNeedDoList(mCurrentPageIndex, PAGE_SIZE, mCurrentType)
    }

    /**
     * Closes the loading overlay only while the Activity is still alive. It always clears the
     * refresh spinner and marks load-more as complete.
     */
    fun dismissLoadingDialog() {
        if (mContext is Activity) {
            if (!(mContext as Activity).isDestroyed) {
                mLoadingDialog!!.close()
            }
        }
        mSRefreshLayout?.isRefreshing = false
        mAdapter?.loadMoreModule?.loadMoreComplete()
    }

    /**
     * Acts only when the dialog is not already showing, so a repeat call neither refreshes again
     * nor stacks a second loading overlay.
     */
    fun showDialog() {
        if (mDialog != null && !mDialog!!.isShowing) {
            mDialog!!.show()
            mLoadingDialog = LoadingDialog(mContext)
            mLoadingDialog?.show()
            onRefresh()
            mDialog?.window?.let {
                it.setBackgroundDrawableResource(android.R.color.transparent)
                it.setWindowAnimations(R.style.DialogAnimations)
                val layoutParams = it.attributes
                // Width is 90% of the screen, for example 972 px on a 1080 px wide screen. The
                // attributes are assigned back so the window picks them up.
                layoutParams.width = (DeviceUtil.getScreenWidth(mContext) * 0.9).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = layoutParams
            }
        }
    }

    /**
     * A click first reports this one item as read, using its id and dataType, and then hands the
     * item to the listener.
     */
    override fun onItemClick(item: NeedDoListData) {
        if (mListener != null) {
            val ids = ArrayList<String>().apply { add(item.id.toString()) }
            mListener?.onSetTagRead(false, ids, item.dataType, "")
            mListener?.onNeedDoListItemClick(item)
        }
    }

    interface OnNeedDoListItemClickListener {
        fun onNeedDoListItemClick(data: NeedDoListData)
        fun onGetNeedDoCount()
        fun onGetNeedDoList(page: Int, limit: Int, pendingType: String)
        fun onSetTagRead(isAllRead: Boolean, id: ArrayList<String>, dataType: String, stationCode: String)
    }
}
