/*
 * Backs a selection dialog list of EquipmentSelectData rows and shows either each item's name or
 * its extent, depending on mSelectType. Data is copied in at init and replaced by setData.
 * setSelectType switches which field is shown and redraws the list. getView reuses row views
 * through a ViewHolder kept in the view tag.
 */
package com.cynelia.gsp.ui.equipment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.equipment.model.EquipmentSelectData

class HandDeviceSelectDialogAdapter(datas: List<EquipmentSelectData>, context: Context) :
    BaseAdapter() {
    private val mDatas: MutableList<EquipmentSelectData> = ArrayList()
    private val layoutInflater: LayoutInflater
    private val mContext: Context
    /**
     * Starts at 0, so every row shows extent until setSelectType(1) is called.
     */
    private var mSelectType = 0

    fun setData(datas: List<EquipmentSelectData>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Any value other than 1 selects extent; notifying rebinds the visible rows so the switch
     * shows at once.
     */
    fun setSelectType(type: Int) {
        this.mSelectType = type
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    fun getData(): List<EquipmentSelectData> {
        return mDatas
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView: View? = convertView
        val holder: HandDeviceSelectDialogAdapter.ViewHolder
        if (convertView == null) {
            holder = HandDeviceSelectDialogAdapter.ViewHolder()
            convertView = layoutInflater.inflate(R.layout.item_point, null)
            val title =
                convertView.findViewById<TextView>(R.id.tv_point_name)
            holder.title = title
            convertView.tag = holder
        } else {
            // A recycled row reuses the holder stored on its first inflation.
            holder = convertView.tag as HandDeviceSelectDialogAdapter.ViewHolder
        }
        // Type 1 shows name; any other type, for example 0 or 2, shows extent.
        holder.title?.text = if (mSelectType == 1) mDatas[position].name else mDatas[position].extent
        return convertView
    }

    override fun getItem(position: Int): Any {
        return mDatas.get(position)
    }

    override fun getCount(): Int {
        return mDatas.size
    }

    /**
     * The position doubles as the id, so ids change when setData reorders items.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder {
        var title: TextView? = null

    }

    init {
        layoutInflater = LayoutInflater.from(context)
        mDatas.addAll(datas)
        this.mContext = context
    }
}
