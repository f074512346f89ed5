/*
 * Builds a scrollable filter panel where the user picks a map style (vector or satellite), a set
 * of environment station types and a set of map model entries, then confirms or cancels. Each
 * click edits a working selection and updates the matching view at once. Confirm copies the
 * working selection into a saved copy and hands it to the listener. Cancel rolls the working
 * selection and its views back to that saved copy. mActionType records which button was last
 * pressed, so a host can ask isClickNone whether the panel was left without pressing either
 * button.
 */
package com.cynelia.gsp.ui.environment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.MapModelAdapter
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.data.FactorData
import com.cynelia.gsp.data.MapModelData
import com.cynelia.gsp.widget.FullyGridLayoutManager

class EnvironmentSelectView : NestedScrollView {

    companion object {

        /**
         * These are the station kinds the panel filters on, and each type string equals its
         * constant name. The defaults below preselect every kind except RADAR_STATION.
         */
        enum class EnvironmentStationType(val type: String) {
            // 全国站
            NATION_STATION("NATION_STATION"),

            // 微型站
            MICRO_STATION("MICRO_STATION"),

            // 空气雷达
            RADAR_STATION("RADAR_STATION"),

            // 省控
            PROVINCE_CONTROL("PROVINCE_CONTROL");
        }

        /**
         * It starts as CLICK_NONE, only the cancel and confirm handlers change it, and only
         * resetActionType sets it back.
         */
        enum class ActionType {
            // 点击取消按钮
            CLICK_CANCEL,
            // 点击确认按钮
            CLICK_CONFIRM,
            // 未点击任何按钮
            CLICK_NONE
        }
    }

    interface OnEnvironmentSelectViewListener {
        fun onCancelClick()
        fun onSearchClick(
            isMapVector: Boolean,
            stationTypes: ArrayList<EnvironmentStationType>,
            modelData: ArrayList<String>
        )
    }


    private var mListener: OnEnvironmentSelectViewListener? = null

    // 当前点击的类型
    private var mActionType = ActionType.CLICK_NONE
    /**
     * This is the working selection that clicks edit. The mLast fields below hold the copy from
     * the last confirm, and restoreSelectData rolls back to them.
     */
    private var isMapVector = true

    // 默认全国站、微型站和省控
    private var mSelectStationType: ArrayList<EnvironmentStationType> = arrayListOf(
        EnvironmentStationType.NATION_STATION, EnvironmentStationType.MICRO_STATION, EnvironmentStationType.PROVINCE_CONTROL
    )
    private var mSelectMapModelName: ArrayList<String> = ArrayList()

    // 上次选择的地图类型
    private var isLastMapVector = true

    // 默认全国站、微型站和省控
    private var mLastSelectStationType: ArrayList<EnvironmentStationType> = arrayListOf(
        EnvironmentStationType.NATION_STATION, EnvironmentStationType.MICRO_STATION, EnvironmentStationType.PROVINCE_CONTROL
    )
    /**
     * It starts empty, so a cancel before any confirm clears every model selection.
     */
    private var mLastSelectMapModelName: ArrayList<String> = ArrayList()

    /**
     * Both are filled by initMapModelRecyclerView during construction, so they exist before any
     * click or restoreSelectData call.
     */
    private lateinit var mModelDataList: MutableList<MapModelData>
    private lateinit var mModelListAdapter: MapModelAdapter
    private var mPollutantDataList: ArrayList<FactorData>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_environment_select_layout, this)

        // Lets the inflated content stretch to the scroll view's height when the content is
        // shorter.
        isFillViewport = true

        // 地图类型：矢量和卫星，默认矢量
        findViewById<ImageView>(R.id.iv_map_vector).setOnClickListener {
            clickSwitchMapType(true)
        }
        findViewById<ImageView>(R.id.iv_map_sate).setOnClickListener {
            clickSwitchMapType(false)
        }

        // 站点类型：全国站、微型站、空气雷达和省控
        val checkbox1  = findViewById<TextView>(R.id.tv_station_nation)
        // These three views start selected to match the default mSelectStationType, and the radar
        // view stays unselected. The click handlers only flip each flag, so the list and the views
        // stay in step only because they start equal.
        checkbox1.isSelected = true

        val checkbox2 = findViewById<TextView>(R.id.tv_station_micro)
        checkbox2.isSelected = true

        val checkbox3 = findViewById<TextView>(R.id.tv_station_province)
        checkbox3.isSelected = true

        findViewById<TextView>(R.id.tv_station_nation).setOnClickListener {
            clickSwitchStationType(EnvironmentStationType.NATION_STATION)
        }
        findViewById<TextView>(R.id.tv_station_micro).setOnClickListener {
            clickSwitchStationType(EnvironmentStationType.MICRO_STATION)
        }
        findViewById<TextView>(R.id.tv_station_air_radar).setOnClickListener {
            clickSwitchStationType(EnvironmentStationType.RADAR_STATION)
        }
        findViewById<TextView>(R.id.tv_station_province).setOnClickListener {
            clickSwitchStationType(EnvironmentStationType.PROVINCE_CONTROL)
        }
        //不显示省控
        findViewById<TextView>(R.id.tv_station_province).visibility =
            if (AreaConfigure.cityName.contains("南充")) View.INVISIBLE else View.VISIBLE

        // 取消 / 搜索
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // The state is rolled back before the listener is told, so the listener sees the
            // restored selection.
            mActionType = ActionType.CLICK_CANCEL
            // 重置刚才选择的状态数据
            restoreSelectData()
            mListener?.onCancelClick()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Saving happens before the callback. The callback receives the live working lists,
            // not copies, so later clicks change the same lists the listener was given.
            mActionType = ActionType.CLICK_CONFIRM
            // 保存当前的选择数据
            saveCurrentSelectData()
            // 触发搜索地图的操作
            mListener?.onSearchClick(isMapVector, mSelectStationType, mSelectMapModelName)
        }

        initMapModelRecyclerView()
    }

    /**
     * True when neither cancel nor confirm has been pressed since construction or since the last
     * resetActionType.
     */
    fun isClickNone() = (mActionType == ActionType.CLICK_NONE)

    fun resetActionType() {
        mActionType = ActionType.CLICK_NONE
    }

    // 影响赋值的变量：isMapVector，mSelectStationType，mSelectMapModelName
    fun restoreSelectData() {
        // 地图类型：如果当前类型与保存不一致才切换
        if (isMapVector != isLastMapVector) {
            // clickSwitchMapType also swaps both map images and updates isMapVector.
            clickSwitchMapType(isLastMapVector)
        }

        // 站点类型：如果当前类型与保存不一致才切换
        if (mSelectStationType != mLastSelectStationType) {
            // The contents are copied so the two lists stay separate objects. The != check
            // compares element by element in order, so the same types in a different order also
            // reach this branch and are rewritten in saved order.
            mSelectStationType.clear()
            mSelectStationType.addAll(mLastSelectStationType)

            // All four views are cleared first, then only the saved types are reselected; for
            // example, a saved [NATION_STATION] leaves only the nation view selected.
            findViewById<TextView>(R.id.tv_station_nation).isSelected = false
            findViewById<TextView>(R.id.tv_station_micro).isSelected = false
            findViewById<TextView>(R.id.tv_station_air_radar).isSelected = false
            findViewById<TextView>(R.id.tv_station_province).isSelected = false

            for (index in mSelectStationType.indices) {
                val type = mSelectStationType[index]
                when (type) {
                    EnvironmentStationType.NATION_STATION -> findViewById<TextView>(R.id.tv_station_nation).isSelected =
                        true
                    EnvironmentStationType.MICRO_STATION -> findViewById<TextView>(R.id.tv_station_micro).isSelected =
                        true
                    EnvironmentStationType.RADAR_STATION -> findViewById<TextView>(R.id.tv_station_air_radar).isSelected =
                        true
                    EnvironmentStationType.PROVINCE_CONTROL -> findViewById<TextView>(R.id.tv_station_province).isSelected =
                        true
                    else -> Unit
                }
            }
        }

        // 模型类型：如果当前类型与保存不一致才切换
        if (mSelectMapModelName != mLastSelectMapModelName) {
            mSelectMapModelName.clear()
            mSelectMapModelName.addAll(mLastSelectMapModelName)
            // 更新model列表的选择状态
            for (index in 0 until mModelDataList.size) {
                val selectData = mModelDataList[index]
                selectData.isSelect = mSelectMapModelName.contains(selectData.name)
            }
            // 更新单元列表
            mModelListAdapter.notifyDataSetChanged()
        }

    }

    // 未点击确认的时候，不会执行save操作
    // 影响保存的变量：isLastMapVector，mLastSelectStationType，mLastSelectMapModelName
    private fun saveCurrentSelectData() {
        // The contents are copied rather than the references, so later clicks on the working
        // selection leave the saved copy unchanged until the next confirm.
        isLastMapVector = isMapVector
        mLastSelectStationType.clear()
        mLastSelectStationType.addAll(mSelectStationType)

        mLastSelectMapModelName.clear()
        mLastSelectMapModelName.addAll(mSelectMapModelName)
    }

    fun setListener(listener: OnEnvironmentSelectViewListener) {
        mListener = listener
    }


    // 切换地图类型
    private fun clickSwitchMapType(isMapVector: Boolean) {
        // A repeat press on the active style returns early. The parameter shadows the field, hence
        // this.isMapVector.
        if (this.isMapVector == isMapVector) {
            return
        }
        if (isMapVector) {
            findViewById<ImageView>(R.id.iv_map_vector).setImageResource(R.drawable.bg_map_vector_selected)
            findViewById<ImageView>(R.id.iv_map_sate).setImageResource(R.drawable.bg_map_satellite_unselect)
        } else {
            findViewById<ImageView>(R.id.iv_map_vector).setImageResource(R.drawable.bg_map_vector_unclect)
            findViewById<ImageView>(R.id.iv_map_sate).setImageResource(R.drawable.bg_map_satellite_selected)
        }
        this.isMapVector = isMapVector
    }

    // 切换站点类型
    private fun clickSwitchStationType(stationType: EnvironmentStationType) {
        // Membership is toggled, so a type is never added twice. For example, from the defaults,
        // pressing radar gives four types, and pressing nation next leaves micro, province and
        // radar.
        if (mSelectStationType.contains(stationType)) {
            mSelectStationType.remove(stationType)
        } else {
            mSelectStationType.add(stationType)
        }

        // The view flag is flipped on its own, apart from the list, and relies on both having
        // started in the same state.
        when (stationType) {
            EnvironmentStationType.NATION_STATION -> {
                findViewById<TextView>(R.id.tv_station_nation).isSelected =
                    !findViewById<TextView>(R.id.tv_station_nation).isSelected
            }
            EnvironmentStationType.MICRO_STATION -> {
                findViewById<TextView>(R.id.tv_station_micro).isSelected =
                    !findViewById<TextView>(R.id.tv_station_micro).isSelected

            }
            EnvironmentStationType.RADAR_STATION -> {
                findViewById<TextView>(R.id.tv_station_air_radar).isSelected =
                    !findViewById<TextView>(R.id.tv_station_air_radar).isSelected

            }
            EnvironmentStationType.PROVINCE_CONTROL -> {
                findViewById<TextView>(R.id.tv_station_province).isSelected =
                    !findViewById<TextView>(R.id.tv_station_province).isSelected

            }
            else -> Unit
        }
    }

    /**
     * 初始化单元列表
     */
    private fun initMapModelRecyclerView() {
        findViewById<RecyclerView>(R.id.rcv_map_model).layoutManager =
            FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        mModelDataList = ArrayList()
        // One entry is made for each string in map_model_name, all unselected, with index + 1 as
        // the first constructor argument, so the first name gets 1.
        val units = resources.getStringArray(R.array.map_model_name)
        for (index in units.indices){
            mModelDataList.add(MapModelData(index +1,units[index],false))
        }
        mModelListAdapter = MapModelAdapter(mModelDataList)
        // Rows are toggled by adapter position, which matches the index in mModelDataList because
        // the adapter was built from that list.
        mModelListAdapter.setOnItemClickListener { _, _, position ->
            clickMapModelSelectItem(position)
        }
        findViewById<RecyclerView>(R.id.rcv_map_model).adapter = mModelListAdapter
    }

    // 当前选择的单元
    private fun clickMapModelSelectItem(position: Int) {
        // 遍历单元，切换所选单元的选择状态
        for (index in 0 until mModelDataList.size) {
            if (index == position) {
                val selectData = mModelDataList[index]
                selectData.isSelect = !selectData.isSelect
                // A null name is stored as an empty string. The row's isSelect and the name's
                // presence in mSelectMapModelName are flipped together.
                val modelName = selectData.name ?: ""
                if (mSelectMapModelName.contains(modelName)) {
                    mSelectMapModelName.remove(modelName)
                } else {
                    mSelectMapModelName.add(modelName)
                }
            }
        }
        // 更新单元列表
        mModelListAdapter.notifyDataSetChanged()
    }



}
