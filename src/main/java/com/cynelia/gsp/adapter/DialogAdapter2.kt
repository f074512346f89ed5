/*
 * Feeds a list-style widget one text row per FilterTypeData.DataBean, displaying its value field.
 * Items are copied into mDatas by the constructor and by setData, which then notifies the widget
 * to redraw. getView inflates item_point only when no convertView is offered. Otherwise it reuses
 * the ViewHolder stored in the view's tag, so findViewById runs once per inflated row.
 */
package com.cynelia.gsp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.data.FilterTypeData

class DialogAdapter2(datas: List<FilterTypeData.DataBean>, context: Context) : BaseAdapter() {
    private val mDatas: MutableList<FilterTypeData.DataBean>
    private val mContext: Context
    private val layoutInflater: LayoutInflater
    /**
     * Hands out the internal list directly; changing it bypasses notifyDataSetChanged.
     */
    fun getData() = mDatas
    fun setData(datas: List<FilterTypeData.DataBean>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder : ViewHolder?
        if (convertView == null) {
            holder= ViewHolder()
            // No parent is passed, so the row is returned unattached for the widget to place.
            convertView = layoutInflater.inflate(R.layout.item_point, null)
            holder.title = convertView!!.findViewById<View>(R.id.tv_point_name) as TextView
            convertView!!.tag = holder
        } else {
            // A recycled row always carries the ViewHolder set when it was first inflated.
            holder= convertView.tag as ViewHolder
        }
        // Rewritten on every call, since a reused row still displays the previous value.
        holder!!.title?.text = mDatas[position].value
        return convertView!!
    }

    override fun getItem(position: Int): Any {
        return mDatas[position]
    }
    override fun getCount(): Int {
        return mDatas.size
    }

    /**
     * Position doubles as the id, so ids shift when setData swaps the contents.
     */
    override fun getItemId(position: Int): Long {
        return position
            .toLong()
    }

    class ViewHolder {
        var title: TextView? = null
    }

    /**
     * Initialises the vals declared above without initialisers, each exactly once.
     */
    init {
        mDatas = ArrayList()
        mDatas.addAll(datas)
        mContext = context
        layoutInflater = LayoutInflater.from(context)
    }
}
