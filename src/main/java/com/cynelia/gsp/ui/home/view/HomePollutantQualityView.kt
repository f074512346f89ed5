/*
 * Shows the home air-quality header: an AQI progress bar, six pollutant readings with colored
 * bars, update time, weather and a selectable area. setData fills the readings and, through
 * loadBgByAQI, picks a background by AQI band and sends a color to the listener. setAreaList
 * stores the areas and sets the area label; the dialog opened by tapping the label reads that list
 * later. Personal-icon taps, area choices and status bar colors all go through the listener, and
 * with no listener set these calls are dropped.
 */
package com.cynelia.gsp.ui.home.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.DialogAdapter
import com.cynelia.gsp.config.AreaConfigure
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.FactorData
import com.cynelia.gsp.data.response.MicroStationTypeModel
import com.cynelia.gsp.ui.home.model.response.GetPollutantQualityResponse
import com.cynelia.gsp.utils.GetFacoColor
import com.cynelia.gsp.utils.StringUtil
import com.cynelia.gsp.utils.SymbolUtil
import com.cynelia.gsp.widget.ProgressBar
import com.orhanobut.dialogplus.DialogPlus
import kotlinx.android.synthetic.main.view_home_pollutant_quality_layout.view.*

class HomePollutantQualityView : LinearLayout {
    // Null until setListener runs; every callback site checks it, so events before then are lost.
    private var mListener: OnHomePollutantQualityClickListener? = null

    // Set by setAreaList; showAreaList reads it only when it builds the dialog the first time.
    private var areaList: List<MicroStationTypeModel>? = null
    // Built once on the first open and then reused, so its entries and match flags keep the area
    // list and belongArea as they were at that moment.
    private var areaListDialog: DialogPlus? = null
    private var isCity: Boolean = true

    constructor(context: Context): this(context, null)

    constructor(context: Context, attar: AttributeSet?): this(context, attar, 0)

    // Both shorter constructors delegate here, so the layout is inflated once per instance.
    constructor(context: Context, attar: AttributeSet?, defStyleAttr: Int): super(context, attar, defStyleAttr) {
       initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_pollutant_quality_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        iv_personal.setOnClickListener {
            if (mListener != null) {
                mListener?.onClickPersonal()
            }
        }

        tv_area.setOnClickListener {
            showAreaList()
        }

        iv_area.setOnClickListener {
            showAreaList()
        }

        tv_no2.text = SymbolUtil.NO2Symbol
        tv_pm10.text = SymbolUtil.PM10Symbol
        tv_pm25.text = SymbolUtil.PM25Symbol
        tv_so2.text = SymbolUtil.SO2Symbol
        tv_o3.text = SymbolUtil.O3Symbol
    }

    fun setListener(listener: OnHomePollutantQualityClickListener) {
        mListener = listener
    }

    private fun showAreaList() {
        if (!areaList.isNullOrEmpty()) {
            if (!TempInfo.belongAreaModel?.isCounty()!!) {
                if (areaListDialog == null) {
                    val areaList = ArrayList<FactorData>()
                    for (model in this.areaList!!) {
                        // Elvis binds tighter than ==, so each flag is model.value == (belongArea
                        // ?: ""), marking the entries that match the current area.
                        areaList.add(
                            FactorData(model.value == TempInfo.belongAreaModel?.belongArea ?: "",
                                model.text, model.value))
                    }

                    areaListDialog = DialogPlus.newDialog(context)
                        .setContentBackgroundResource(R.drawable.shape_search_bg)
                        .setAdapter(DialogAdapter(areaList, context))
                        .setGravity(Gravity.CENTER)
                        .setOnItemClickListener { dialog, item, view, position ->
                            val model = item as FactorData
                            // onRefreshArea gets the chosen id and the label changes only when a
                            // listener exists; the dialog is dismissed either way.
                            if (mListener != null) {
                                mListener?.onRefreshArea(model.id)
                                tv_area.text = model.name
                            }
                            areaListDialog?.dismiss()
                        }
                        .create()
                }

                areaListDialog?.show()
            }
        }
    }

    fun setData(data: GetPollutantQualityResponse) {
        tv_update_time.text = context.getString(R.string.update_time,
            StringUtil.getStringNotNull(data.updateTime))

        tv_weather.text = context.getString(R.string.label_today_weather_data,
            StringUtil.getStringNotNull(data.weather),
            StringUtil.getStringNotNull(data.temperature),
            StringUtil.getStringNotNull(data.wind),
            StringUtil.getStringNotNull(data.windScale))
        // The bar's maximum is the band-4 bound, the same limit loadBgByAQI checks before its last
        // band; pollutions falls back to R.string.empty.
        val aqi = StringUtil.getFloatNotNull(data.AQI)
        view_aqi_progress.setData(aqi, GetFacoColor.getAQIMaxValueBy1Hour(4).toFloat(),
            StringUtil.getStringNotNull(data.pollutions, context.getString(R.string.empty)))
        loadBgByAQI(StringUtil.getFloatNotNull(data.AQI))

        loadPollutantProgress(data)
    }

    // An empty list shows the configured city name and stops; otherwise the label takes the text
    // of the first entry whose value equals belongArea, and keeps its old text if none matches.
    fun setAreaList(areaList: List<MicroStationTypeModel>) {
        this.areaList = areaList
        if (areaList.isNullOrEmpty()) {
            tv_area.text = AreaConfigure.cityName
            return
        }

        for (model in areaList) {
            if (model.value == TempInfo.belongAreaModel?.belongArea
                ?: "") {
                tv_area.text = model.text
                break
            }
        }
    }

    // Picks one of six bands bounded by getAQIMaxValueBy1Hour(0) to (4), each band including its
    // upper bound but not its lower one: a value equal to the level-0 bound stays in the first
    // band, anything above it moves on. A negative value matches no branch, so bg and color stay
    // 0, the background resource is cleared and 0 goes out as the status bar color.
    private fun loadBgByAQI(value: Float) {
        var bg = 0
        var color = 0
        if (0 <= value && value <= GetFacoColor.getAQIMaxValueBy1Hour(0)) {
            bg = R.drawable.bg_quality_excellent
            color = Color.parseColor("#58C092")
        } else if (GetFacoColor.getAQIMaxValueBy1Hour(0) < value && value <= GetFacoColor.getAQIMaxValueBy1Hour(1)) {
            bg = R.drawable.bg_quality_good
            color = Color.parseColor("#CECE39")
        } else if (GetFacoColor.getAQIMaxValueBy1Hour(1) < value && value <= GetFacoColor.getAQIMaxValueBy1Hour(2)) {
            bg = R.drawable.bg_quality_light
            color = Color.parseColor("#DFAF80")
        } else if (GetFacoColor.getAQIMaxValueBy1Hour(2) < value && value <= GetFacoColor.getAQIMaxValueBy1Hour(3)) {
            bg = R.drawable.bg_quality_middle
            color = Color.parseColor("#E07474")
        } else if (GetFacoColor.getAQIMaxValueBy1Hour(3) < value && value <= GetFacoColor.getAQIMaxValueBy1Hour(4)) {
            bg = R.drawable.bg_quality_severe
            color = Color.parseColor("#C66495")
        } else if (GetFacoColor.getAQIMaxValueBy1Hour(4) < value) {
            bg = R.drawable.bg_quality_serious
            color = Color.parseColor("#D66D89")
        }
        setBackgroundResource(bg)

        if (mListener != null && mListener != null) {
            mListener!!.onSetStatusBarColor(color)
        }
    }

    // Each reading's text is its raw string, while its bar color comes from GetFacoColor.getColor
    // keyed by the pollutant name and the parsed float.
    private fun loadPollutantProgress(weather: GetPollutantQualityResponse?) {
        if (weather == null) {
            return
        }

        tv_pm25_content.text = StringUtil.getStringNotNull(weather.PM25)
        tv_pm10_content.text = StringUtil.getStringNotNull(weather.PM10)
        tv_so2_content.text = StringUtil.getStringNotNull(weather.SO2)
        tv_no2_content.text = StringUtil.getStringNotNull(weather.NO2)
        tv_co_content.text = StringUtil.getStringNotNull(weather.CO)
        tv_o3_content.text = StringUtil.getStringNotNull(weather.O3)

        tv_pm25_color.setStartFillColor(GetFacoColor.getColor("PM25",
            StringUtil.getFloatNotNull(weather.PM25)))
        tv_pm10_color.setStartFillColor(GetFacoColor.getColor("PM10",
            StringUtil.getFloatNotNull(weather.PM10)))
        tv_so2_color.setStartFillColor(GetFacoColor.getColor("SO2",
            StringUtil.getFloatNotNull(weather.SO2)))
        tv_no2_color.setStartFillColor(GetFacoColor.getColor("NO2",
            StringUtil.getFloatNotNull(weather.NO2)))
        tv_co_color.setStartFillColor(GetFacoColor.getColor("CO",
            StringUtil.getFloatNotNull(weather.CO)))
        tv_o3_color.setStartFillColor(GetFacoColor.getColor("O3",
            StringUtil.getFloatNotNull(weather.O3)))
        // Every bar gets the same fixed progress of 100, so only the fill color tells readings
        // apart.
        tv_pm25_color.setProgress(100f)
        tv_pm10_color.setProgress(100f)
        tv_so2_color.setProgress(100f)
        tv_no2_color.setProgress(100f)
        tv_co_color.setProgress(100f)
        tv_o3_color.setProgress(100f)
    }

    // Implemented by the host: onSetStatusBarColor gets the color chosen in loadBgByAQI, and
    // onRefreshArea gets the id of the area picked in the dialog.
    interface OnHomePollutantQualityClickListener {
        fun onSetStatusBarColor(color: Int)
        fun onClickPersonal()
        fun onRefreshArea(areaCode: String)
    }
}
