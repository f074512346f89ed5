/*
 * Shows a row for each map layer option, with an icon and a name. The icon is chosen by the item's
 * type and whether it is selected. The constructor copies the caller's list with toMutableList, so
 * later changes to that list do not reach the adapter.
 */
package com.cynelia.gsp.adapter

import com.cynelia.gsp.R
import com.cynelia.gsp.data.MapModelData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MapModelAdapter(datas:List<MapModelData>) : BaseQuickAdapter<MapModelData, BaseViewHolder>(R.layout.item_map_model,datas.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: MapModelData) {
        // Types 1 to 7 each have an unselected and a selected ("pre") drawable. For example, type
        // 3 with isSelect true gives icon_map_lsoline_pre. Any other type passes 0.
        helper.setBackgroundResource(R.id.tv_img,when(item.type){
            1->if (item.isSelect) R.drawable.icon_map_wind_field_pre else R.drawable.icon_map_wind_field
            3->if (!item.isSelect)R.drawable.icon_map_lsoline_default else R.drawable.icon_map_lsoline_pre
            4->if (!item.isSelect)R.drawable.icon_map_temperaturechart_default else R.drawable.icon_map_temperature_chart_pre
            2->if (!item.isSelect)R.drawable.icon_map_thermodynamic_chart_default else R.drawable.icon_map_thermodynamic_chart_pre
            5->if (!item.isSelect)R.drawable.icon_map_visibility_default else R.drawable.icon_map_visibility_pre
            6-> if (!item.isSelect)R.drawable.icon_map_barometric_chart_default else R.drawable.icon_map_barometric_chart_pre
            7-> if (!item.isSelect)R.drawable.icon_map_ihumidity_chart_default else R.drawable.icon_map_humidity_chart_pre
            else -> 0
        })
        helper.setText(R.id.tv_text,item.name)
    }
}
