/*
 * Adapter that binds a list of LettersModel entries to list_item rows, showing each entry's name.
 * A row shows its letter header only when getFirstPosition reports that row as the first with that
 * letter, so the list appears grouped. Row views are reused through a ViewHolder stored in each
 * view's tag. updateData swaps the whole list and asks the list view to rebind.
 */
package com.cynelia.gsp.lettersearch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cynelia.gsp.R

import java.util.ArrayList

class CarListAdapter(private val context: Context, private var data: ArrayList<LettersModel>) : BaseAdapter() {
    /**
     * Shared field reassigned on every getView call, so it only describes the row bound most
     * recently.
     */
    private var vHolder: ViewHolder? = null

    /**
     * Keeps the given list reference rather than a copy; notifyDataSetChanged makes the list view
     * rebind its rows.
     */
    fun updateData(data: ArrayList<LettersModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // With no recycled view, inflate one and store the looked-up TextViews in its tag;
        // recycled views reuse that holder.
        if (null == convertView) {
            vHolder = ViewHolder()
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null)
            vHolder?.tvLetters = convertView!!.findViewById(R.id.tvLetters) as TextView?
            vHolder?.tvName = convertView.findViewById(R.id.tvName) as TextView?
            convertView.tag = vHolder
        } else {
            vHolder = convertView.getTag() as ViewHolder?
        }
        val mContent = data!![position]
        // Only the first item of each letter group shows the letter header
        if (getFirstPosition(data, mContent.letter.get(0)) == position) {
            vHolder?.tvLetters?.visibility = View.VISIBLE
            vHolder?.tvLetters?.text = mContent.letter
        } else {
            vHolder?.tvLetters?.visibility = View.GONE
        }
        vHolder?.tvName?.text = mContent.name
        return convertView
    }

    inner class ViewHolder {
        var tvLetters: TextView? = null

        var tvName: TextView? = null
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data!![position]
    }

    /**
     * Ids equal positions, so an item's id changes whenever updateData reorders the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
