/*
 * Fills a weather row from a WeatherData item: time, weather, temperature and wind go straight
 * into text views. The air-quality label is shortened, coloured and shown only when there is a
 * real value. Two private lookups map the full quality label to a background colour and a text
 * colour, so both must list the same labels.
 */
package com.cynelia.gsp.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.WeatherData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeWeatherAdapter(data: ArrayList<WeatherData>, res: Int) : BaseQuickAdapter<WeatherData, BaseViewHolder>(res, data) {

    override fun convert(helper: BaseViewHolder, item: WeatherData) {
        helper.setText(2131297456,item.pubTime)
        helper.setText(2131297797,item.weather)
        // Labels longer than two characters keep only their first character, so "轻度污染" shows as
        // "轻". Two-character labels are shown unchanged.
        val quality = if (item.quality.length > 2) item.quality.substring(0, 1) else item.quality
        helper.setText(R.id.tv_quality, quality)
        // Colour lookups use the full label, not the shortened text, because they match whole
        // labels.
        helper.setTextColor(R.id.tv_quality, getTextColor(item.quality))
        val myGrad = GradientDrawable()
        myGrad.shape = GradientDrawable.RECTANGLE
        myGrad.cornerRadius = 4f
        myGrad.setColor(getColor(item.quality))
        helper.getView<TextView>(R.id.tv_quality).background = myGrad
        helper.setBackgroundColor(R.id.tv_quality, getColor(item.quality))
        // A null, empty or "无" quality makes the label invisible but keeps its space. Setting
        // visibility on both branches matters because recycled rows may carry the state of an
        // earlier item.
        if (item.quality.isNullOrEmpty() || item.quality== "无"){
            helper.setVisible(R.id.tv_quality,false)
        }else{
            helper.setVisible(R.id.tv_quality,true)
        }
        helper.setText(R.id.tv_temperature,item.temperature)
        helper.setText(R.id.tv_wind,item.wind)
    }

    /**
     * Maps a full quality label to a background colour. Any label not listed, including null,
     * falls back to the same green as "优".
     */
    private fun getColor(quality:String?):Int{
        var color = Color.rgb(0, 228, 0)
        when(quality){
            "优"-> color = Color.rgb(0, 228, 0)
            "良"-> color = Color.rgb(255, 255, 0)
            "轻度污染"-> color = Color.rgb(255, 126, 0)
            "中度污染"-> color = Color.rgb(255, 0, 0)
            "重度污染"-> color = Color.rgb(153, 0, 76)
            "严重污染"-> color = Color.rgb(126, 0, 35)

        }
        return color
    }

    /**
     * Maps a full quality label to a text colour: black for "优" and "良", white for the four
     * pollution levels. Any other label returns 0.
     */
    private fun getTextColor(quality:String?): Int {
        var color = 0
        when(quality){
            "优"-> color = Color.parseColor("#000000")
            "良"-> color = Color.parseColor("#000000")
            "轻度污染"-> color = Color.parseColor("#ffffff")
            "中度污染"-> color = Color.parseColor("#ffffff")
            "重度污染"-> color = Color.parseColor("#ffffff")
            "严重污染"-> color = Color.parseColor("#ffffff")

        }
        return color

    }
}
