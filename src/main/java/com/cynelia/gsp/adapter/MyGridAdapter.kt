/*
 * Binds a GridList item to a grid row. A section title is shown only for items flagged with
 * isShowTitle. The content line joins the name and value, and a phone icon is added for items
 * whose type is not 0.
 */
package com.cynelia.gsp.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.GridList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyGridAdapter(data:MutableList<GridList>) : BaseQuickAdapter<GridList,BaseViewHolder>(R.layout.item_my_grid,data) {
    override fun convert(helper: BaseViewHolder, item: GridList) {
        val titleView = helper.getView<AppCompatTextView>(R.id.atv_item_grid_title)
        // Both branches set visibility, because a reused row may still show the title of an
        // earlier item.
        when(item.isShowTitle){
            true->{
                titleView.visibility = View.VISIBLE
                titleView.text = item.title
            }
            false->{
                titleView.visibility = View.GONE
            }
        }
        // Name and value are separated by four spaces, so a name "A" and value "1" give "A    1".
        helper.setText(R.id.atv_item_grid_content,"${item.name}    ${item.value}")
        // A drawable id of 0 clears the right-hand icon, which keeps recycled rows from keeping a
        // stale phone icon.
        helper.getView<AppCompatTextView>(R.id.atv_item_grid_content)
            .setCompoundDrawablesWithIntrinsicBounds(0,0,if (item.type==0) 0 else R.drawable.icon_tel,0)
    }
}
