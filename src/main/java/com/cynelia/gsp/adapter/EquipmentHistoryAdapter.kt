/*
 * Renders equipment history records, one row per DataDetailModel, with the time in one view and a
 * single line of every non-empty reading in another. Taps on the delete and edit views go to the
 * adapter's child-click listener. updateItem drops one record from the backing list by id and
 * publish time and notifies that single removal, so only that row animates out.
 */
package com.cynelia.gsp.adapter

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.data.response.DataDetailModel
import com.cynelia.gsp.utils.SymbolUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EquipmentHistoryAdapter(data: MutableList<DataDetailModel>, res: Int) :

    BaseQuickAdapter<DataDetailModel, BaseViewHolder>(res, data) {

    init {

        // Registering these ids makes the library send clicks on them to the child-click listener
        // rather than to the row click.
        addChildClickViewIds(R.id.tv_delete, R.id.tv_edit)


    }


    override fun convert(helper: BaseViewHolder, item: DataDetailModel) {
        helper.setText(R.id.tv_time, item.pubTime)
        // Fields are appended in a fixed order, each as label, colon, value and two spaces, and
        // null or empty ones are skipped. For AQI "50", empty CO and NO2 "12", the text is "AQI:50
        // ", then the NO2 symbol and ":12  ". If every field is empty, the content view is
        // cleared.
        var builder = SpannableStringBuilder("")
        if (!TextUtils.isEmpty(item.AQI)) {
            builder = builder.append("AQI:" + item.AQI + "  ")
        }
        if (!TextUtils.isEmpty(item.CO)) {
            builder = builder.append("CO:" + item.CO + "  ")
        }
        if (!TextUtils.isEmpty(item.NO2)) {
            builder = builder.append(SymbolUtil.NO2Symbol).append(":" + item.NO2 + "  ")
        }
        if (!TextUtils.isEmpty(item.O3)) {
            builder = builder.append(SymbolUtil.O3Symbol).append(":" + item.O3 + "  ")
        }
        if (!TextUtils.isEmpty(item.PM10)) {
            builder = builder.append(SymbolUtil.PM10Symbol).append(":" + item.PM10 + "  ")
        }
        if (!TextUtils.isEmpty(item.PM25)) {
            builder = builder.append(SymbolUtil.PM25Symbol).append(":" + item.PM25 + "  ")
        }
        if (!TextUtils.isEmpty(item.SO2)) {
            builder = builder.append(SymbolUtil.SO2Symbol).append(":" + item.SO2 + "  ")
        }
        if (!TextUtils.isEmpty(item.humidity)) {
            builder = builder.append("湿度:" + item.humidity + "  ")
        }
        if (!TextUtils.isEmpty(item.pollutions)) {
            builder = builder.append("污染物浓度:" + item.pollutions + "  ")
        }
        if (!TextUtils.isEmpty(item.pressure)) {
            builder = builder.append("气压:" + item.pressure + "  ")
        }
        if (!TextUtils.isEmpty(item.temperature)) {
            builder = builder.append("温度:" + item.temperature + "  ")
        }
        if (!TextUtils.isEmpty(item.windDirection)) {
            builder = builder.append("风向:" + item.windDirection + "  ")
        }
        if (!TextUtils.isEmpty(item.windSpeed)) {
            builder = builder.append("风级:" + item.windSpeed + "  ")
        }
        helper.getView<TextView>(R.id.tv_content).text = builder

    }

    fun updateItem(id: String, pubTime: String) {
        var indexOf = -1
        // Stops at the first row whose id and pubTime both match; if none matches, indexOf stays
        // -1 and nothing is removed or notified.
        for (i in 0 until data.size) {
            val model = data[i]
            if (TextUtils.equals(model.id, id) && TextUtils.equals(model.pubTime, pubTime)) {
                indexOf = i
                break
            } else {
                indexOf = -1
            }
        }
        if (indexOf == -1) return
        data.removeAt(indexOf)
        notifyItemRemoved(indexOf)
    }
}
