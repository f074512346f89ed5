/*
 * Provides a white vertical panel where the user picks a begin time, an end time and a station for
 * a history query, using either a day picker or an hour picker. Picker callbacks and search-list
 * clicks write only temporary fields. Confirm copies them into the committed fields and calls the
 * listener, and cancel restores the temporary fields from the committed ones. Station search
 * filters a list the host loads through onGetStationList and hands back with setStationList.
 * isNeedRefreshSearchAdapter stops a text change made by the code itself from reopening the result
 * list.
 */
package com.cynelia.gsp.ui.environment.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.data.response.MapStationModel
import com.cynelia.gsp.ui.environment.adapter.MapSearchAdapter
import com.cynelia.gsp.utils.TimeUtil
import com.jty.myutils.utils.T
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

import java.util.Calendar
import java.util.Date

import org.jaaksi.pickerview.picker.TimePicker

/**
 * The same pattern is used to format picker dates and to parse the stored strings back, so a
 * string must be read with the pattern it was written with.
 */
private const val FORMAT_BY_DAY = "yyy-MM-dd"
private const val FORMAT_BY_HOUR = "yyy-MM-dd HH:mm:ss"

/**
 * 历史数据时间及站点选择view
 */
class HistoryDataSelectView : LinearLayout, TextWatcher {
    /**
     * Both pickers are built in initTimePicker from the constructor, so they exist before any
     * click can reach showTimeSelectPicker.
     */
    private lateinit var mTimePicker: TimePicker
    private lateinit var mHourPicker: TimePicker
    /**
     * Stays null until setStationList is called; while it is null, afterTextChanged ignores
     * typing.
     */
    private var mAllStationList: List<MapStationModel>? = null
    /**
     * The adapter receives this same list instance, which afterTextChanged clears and refills on
     * each search.
     */
    private var mSearchStationList: MutableList<MapStationModel> = mutableListOf()
    private var mSearchAdapter: MapSearchAdapter? = null
    private var mListener: OnHistoryDataSelectListener? = null
    /**
     * Tells the shared picker callbacks whether to write the start field or the end field.
     */
    private var isSelectBeginTime = false
    private var mLoadingDialog: LoadingDialog? = null

    // 最终选中的站点
    private var mSelectStation: MapStationModel? = null

    // 临时选中的站点
    private var mTempSelectStation: MapStationModel? = null

    // 最终选中的时间
    private var mBeginTime: String = ""
    private var mEndTime: String = ""

    // 临时选中的时间
    private var mTempBeginTime: String = ""
    private var mTempEndTime: String = ""

    /**
     * Chooses both the picker and the date pattern, so call setIsHourType before any time is
     * picked.
     */
    private var isHourType: Boolean = false

    // 判断是否需要刷新适配器
    private var isNeedRefreshSearchAdapter = true

    /**
     * The overloads give the view the constructors that layout inflation needs. initView runs
     * first because the picker callbacks look up the time TextViews inside the inflated layout.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
        initTimePicker()
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_station_history_select_layout, this)
        setBackgroundColor(Color.WHITE)
        orientation = VERTICAL

        // Both time fields open the same picker, and the flag set just before decides which
        // temporary field it fills.
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
            isSelectBeginTime = true
            showTimeSelectPicker()
        }
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
            isSelectBeginTime = false
            showTimeSelectPicker()
        }
        findViewById<EditText>(R.id.edt_search).addTextChangedListener(this)
        // Clearing the text runs afterTextChanged with an empty string, which empties the result
        // list and hides this icon.
        findViewById<ImageView>(R.id.iv_delete_search).setOnClickListener {
            findViewById<EditText>(R.id.edt_search).setText("")
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Clearing the flag makes afterTextChanged skip the setText below, so reverting the
            // shown name does not reopen the result list.
            isNeedRefreshSearchAdapter = false
            // 把最终选中的结果赋值给临时变量
            mTempBeginTime = mBeginTime
            mTempEndTime = mEndTime
            mTempSelectStation = mSelectStation
            // 赋值给控件显示
            findViewById<TextView>(R.id.tv_start_time).text = mTempBeginTime
            findViewById<TextView>(R.id.tv_end_time).text = mTempEndTime
            findViewById<EditText>(R.id.edt_search).setText(mSelectStation?.stationName)
            mListener?.onCancelClick()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // 检测截止时间必须大于开始时间
            // 天数一样转为毫秒对比
            mBeginTime = mTempBeginTime
            mEndTime = mTempEndTime
            val startTime = TimeUtil.string2Millis(mBeginTime, if (isHourType) FORMAT_BY_HOUR else FORMAT_BY_DAY)
            val endTime = TimeUtil.string2Millis(mEndTime, if (isHourType) FORMAT_BY_HOUR else FORMAT_BY_DAY)
            // Equal begin and end times pass, so a one-day range such as the same date on both
            // sides is accepted.
            if (startTime > endTime) {
                T.showShort(context, "结束时间不能大于开始时间")
                return@setOnClickListener
            }
            // The station is committed only after the time check passes, and the host then reads
            // the getters to run the query.
            mSelectStation = mTempSelectStation
            mListener?.onSearchClick()
        }
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    private fun initTimePicker() {
        // Minutes and seconds are zeroed, so the latest selectable moment is the start of the
        // current hour.
        val now = Calendar.getInstance()
        now.set(Calendar.MINUTE, 0)
        now.set(Calendar.SECOND, 0)
        // Date.year counts from 1900, and the constructor takes the same offset, so in year Y this
        // gives 1 January of Y-1 as the earliest date.
        val minDate = Date(Date().year - 1, 0, 1).time

        // 初始化时间选择器（年、月、日）
        mTimePicker = TimePicker.Builder(context, 7) { picker, date ->
            if (isSelectBeginTime) {
                // Only the temporary value changes; confirm or cancel decides whether it is kept.
                mTempBeginTime = TimeUtil.date2String(date, FORMAT_BY_DAY)
                findViewById<TextView>(R.id.tv_start_time).text = mTempBeginTime
            } else {
                mTempEndTime = TimeUtil.date2String(date, FORMAT_BY_DAY)
                findViewById<TextView>(R.id.tv_end_time).text = mTempEndTime
            }
        }.setRangDate(minDate, now.timeInMillis)
            .setSelectedDate(now.timeInMillis)
            .setInterceptor { view, _ ->
                view.visibleItemCount = 5
                // tag 为 1 或 2 的列设为循环滚动
                val type = view.tag as Int
                // Columns tagged 1 or 2 wrap around when scrolled, and every other column stops at
                // its ends.
                if (type == 1 || type == 2) {
                    view.setIsCirculation(true)
                }
            }.create()

        // 逐时表格时间选择器（年、月、日、时）
        now.set(Calendar.HOUR, 0)
        // Calendar.HOUR is the 12-hour field, so the line above moves now to midnight in the
        // morning or to noon in the afternoon, and that caps this picker's range and its first
        // selection.
        mHourPicker = TimePicker.Builder(context, 15) { picker, date ->
            if (isSelectBeginTime) {
                mTempBeginTime = TimeUtil.date2String(date, FORMAT_BY_HOUR)
                findViewById<TextView>(R.id.tv_start_time).text = mTempBeginTime
            } else {
                mTempEndTime = TimeUtil.date2String(date, FORMAT_BY_HOUR)
                findViewById<TextView>(R.id.tv_end_time).text = mTempEndTime
            }
        }.setRangDate(minDate, now.timeInMillis)
            .setSelectedDate(now.timeInMillis)
            .setInterceptor { view, _ ->
                view.visibleItemCount = 5
                // tag 为 1 或 2 的列设为循环滚动
                val type = view.tag as Int
                if (type == 1 || type == 2) {
                    view.setIsCirculation(true)
                }
            }.create()
    }

    /**
     * 显示时间选择器
     */
    private fun showTimeSelectPicker() {
        // The picker opens on the committed value, not the temporary one, and the string is parsed
        // with the pattern of the current mode.
        if (isHourType) {
            mHourPicker.setSelectedDate(
                TimeUtil.string2Millis(
                    if (isSelectBeginTime) mBeginTime else mEndTime,
                    FORMAT_BY_HOUR
                )
            )
            mHourPicker.show()
        } else {
            mTimePicker.setSelectedDate(
                TimeUtil.string2Millis(
                    if (isSelectBeginTime) mBeginTime else mEndTime,
                    FORMAT_BY_DAY
                )
            )
            mTimePicker.show()
        }
    }

    /**
     * onGetStationList asks the host to load stations and answer with setStationList.
     * onSearchClick fires only after a confirm that passes the time check.
     */
    interface OnHistoryDataSelectListener {

        fun onSearchClick()

        fun onCancelClick()

        fun onGetStationList()
    }

    fun setListener(listener: OnHistoryDataSelectListener) {
        this.mListener = listener
    }

    fun setIsHourType(isHourType: Boolean) {
        this.isHourType = isHourType
    }

    /**
     * Nothing is fetched once a non-empty list is held, so repeated calls load the stations only
     * once.
     */
    fun getStationList() {
        if (!mAllStationList.isNullOrEmpty()) {
            return
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(context)
        }
        // The dialog stays open until setStationList closes it.
        mLoadingDialog!!.show()
        mListener?.onGetStationList()
    }

    /**
     * Stores the list for later searches without refreshing a result list that is already shown.
     */
    fun setStationList(list: List<MapStationModel>) {
        mAllStationList = list
        mLoadingDialog?.close()
    }

    /**
     * Both getters return an empty string until the first confirm.
     */
    fun getBeginTime(): String {
        return mBeginTime
    }

    fun getEndTime(): String {
        return mEndTime
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Filters the stations on each edit and shows the matches below the search box.
     */
    override fun afterTextChanged(text: Editable?) {
        if (text == null || mAllStationList == null) {
            return
        }
        // 由于代码设置edittext的值也会触发onTextChanged，这里需要判断，如果是文本变化由代码主动触发，直接return
        if (!isNeedRefreshSearchAdapter) {
            // The skip lasts for one change only, so the next typed text filters again.
            isNeedRefreshSearchAdapter = true
            return
        }
        var rcvList = findViewById<RecyclerView>(R.id.rcv_station_list)
        rcvList.visibility = VISIBLE
        // Input is trimmed, so for " ab " the search uses "ab", and text made only of spaces
        // matches nothing.
        val typedStr = text.toString().trim()
        findViewById<ImageView>(R.id.iv_delete_search).visibility =
            if (TextUtils.isEmpty(typedStr)) INVISIBLE else VISIBLE

        mSearchStationList.clear()
        for (item in mAllStationList!!) {
            // This is a case-sensitive substring match that needs a non-null name on every
            // station. Empty input adds nothing, which leaves the list visible but empty.
            if (typedStr.isNotEmpty() && item.stationName!!.contains(typedStr)) {
                mSearchStationList.add(item)
            }
        }

        // The adapter is created on the first search and afterwards only receives the refilled
        // list.
        if (mSearchAdapter == null) {
            initSearchStationAdapter()
        } else {
            mSearchAdapter!!.setList(mSearchStationList)
        }
    }

    /**
     * Sets up the result RecyclerView once, bound to mSearchStationList.
     */
    private fun initSearchStationAdapter() {
        val rcv = findViewById<RecyclerView>(R.id.rcv_station_list)
        rcv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mSearchAdapter = MapSearchAdapter(mSearchStationList, R.layout.item_station_history_search)
        mSearchAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as MapStationModel
            // A tap only sets the temporary station; confirm has to commit it.
            mTempSelectStation = adapter.data[position] as MapStationModel
            // Clearing the flag keeps the setText below from running a new search on the chosen
            // name.
            isNeedRefreshSearchAdapter = false
            findViewById<EditText>(R.id.edt_search).setText(mTempSelectStation?.stationName)
            findViewById<RecyclerView>(R.id.rcv_station_list).visibility = GONE
        }
        val rcvList = findViewById<RecyclerView>(R.id.rcv_station_list)
        rcvList.adapter = mSearchAdapter
    }

    /**
     * 获取点击搜索站点的站点编码
     */
    fun getStationCode(): String {
        // Gives an empty string when no station has been confirmed or when the confirmed station
        // has no code.
        return if (mSelectStation == null) {
            ""
        } else {
            mSelectStation!!.stationCode ?: ""
        }
    }
}
