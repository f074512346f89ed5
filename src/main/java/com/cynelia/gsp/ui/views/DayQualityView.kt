/*
 * Shows one day's air-quality entry as a day label stacked over a quality label. setData maps the
 * entry's pubTime to a today, tomorrow or after-tomorrow label, or else to the date without
 * leading zeros. It also strips the pollute label from the quality text. setSelected makes both
 * labels larger and fake-bold while the view is selected. weatherData holds the last value passed
 * to setData, including null, and only setData can change it.
 */
package com.cynelia.gsp.ui.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.home.model.response.WeatherAirData
import com.cynelia.gsp.utils.TimeUtil

class DayQualityView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mTvDay: TextView
    private lateinit var mTvQuality: TextView
    var weatherData :WeatherAirData? = null
    private set

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_day_quality_layout, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        // These padding values are raw pixels, not dp.
        setPadding(0, 8, 0, 8)
        mTvDay = findViewById(R.id.tv_day)
        mTvQuality = findViewById(R.id.tv_quality)
    }

    fun setData(data: WeatherAirData?) {
        weatherData = data
        // Null still replaces weatherData above but leaves both labels showing their previous
        // text.
        if (data == null) return
        val pubTime = data.pubTime
        // pubTime is compared as an MM/dd string, so the year is ignored. The later days add fixed
        // 24-hour steps to the current time.
        val today = TimeUtil.millis2String(System.currentTimeMillis(), "MM/dd")
        val tomorrow = TimeUtil.millis2String(
                System.currentTimeMillis() + 24 * 60 * 60 * 1000, "MM/dd")
        val afterTomorrow = TimeUtil.millis2String(
                System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000, "MM/dd")
        val day: String? = when {
            TextUtils.equals(pubTime, today) -> context.getString(R.string.label_today)
            TextUtils.equals(pubTime, tomorrow) -> context.getString(R.string.label_tomorrow)
            TextUtils.equals(pubTime, afterTomorrow) -> context.getString(R.string.label_after_tomorrow)
            else -> getDateNoZero(pubTime)
        }
        // A null or blank day keeps the earlier day text rather than clearing it.
        if (!day.isNullOrBlank()) mTvDay.text = day
        val quality = data.quality
        if (!quality.isNullOrBlank()) {
            val pollute = context.getString(R.string.label_pollute)
            // Every occurrence of the pollute label is removed, so for example a quality of "X"
            // followed by that label shows as "X".
            mTvQuality.text = quality.replace(pollute, "")
        }
    }

    /**
     * Drops one leading zero from each slash-separated part, so "03/07" becomes "3/7". Null or
     * empty input is returned unchanged.
     */
    private fun getDateNoZero(date: String?): String? {
        if (date.isNullOrEmpty()) return date
        val split = date.split("/")
        var temp = ""
        for (index in split.indices) {
            if (index != 0) temp += "/"
            val s = split[index]
            temp += if (s.startsWith("0")) {
                s.substring(1)
            } else s
        }
        return temp
    }

    /**
     * Text sizes are in sp: 16 and 14 when selected, 14 and 12 otherwise.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            mTvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            mTvQuality.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            mTvDay.paint.isFakeBoldText = true
            mTvQuality.paint.isFakeBoldText = true
        } else {
            mTvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            mTvQuality.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            mTvDay.paint.isFakeBoldText = false
            mTvQuality.paint.isFakeBoldText = false
        }
    }
}
