/*
 * Binds a RegisterInfo node to the item_detail_body_1 layout as view type 1. It fills the source,
 * type, grid, location, registrant and time texts, and shows the mention block only when mentions
 * exist. It also rebuilds a photo table of at most two rows from the node's pics, where a tap on a
 * thumbnail opens an image preview or video playback depending on its URL.
 */
package com.cynelia.gsp.ui.event.detail

import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.cynelia.gsp.R
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.PngUtil
import com.cynelia.gsp.utils.WindowUtils
import com.cynelia.gsp.widget.CircleImageView
import com.cynelia.library.image.GlideApp
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EventBody1Provider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_detail_body_1

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Smart-casts the node for the rest of convert; any other node type makes this throw
        // ClassCastException.
        item as RegisterInfo
        helper
            .setText(R.id.atvEventSource,"事件来源:${item.source}")
            .setText(R.id.atvEventType,"登记类型:${item.type}")
            .setText(R.id.atvEventGrid,"网格:${item.grid}")
            .setText(R.id.atvEventLocation,"位置:${item.location?: ""}")
            .setText(R.id.atvRegisterPerson,item.registerPerson)
            .setText(R.id.atvRegisterTime,item.registerTime)
        val mentionList = item.mentionToList
        // Visibility is set in both directions on every bind because a recycled holder keeps the
        // state of the item it last showed.
        helper.getView<CircleImageView>(R.id.civPost).visibility = if (mentionList !=null && mentionList.isNotEmpty()) View.VISIBLE else View.GONE
        helper.getView<AppCompatTextView>(R.id.fltPost).visibility = if (mentionList !=null && mentionList.isNotEmpty()) View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tvLine).visibility = if (mentionList !=null && mentionList.isNotEmpty()) View.VISIBLE else View.GONE
        if (mentionList !=null && mentionList.isNotEmpty()) {
            helper.setText(R.id.fltPost, mentionList.joinToString(separator = "\n") { it })
        }
        val tlLayout = helper.getView<TableLayout>(R.id.tltPhoto)
        // Clears thumbnails left from an earlier bind of this recycled holder; without it images
        // would pile up across items.
        tlLayout.removeAllViews()
        val pics = item.pics
        if (pics == null || pics.isEmpty()) {
            tlLayout.removeAllViews()
        } else {
            val row = TableRow(context)
            val row2 = TableRow(context)
            // One LayoutParams object is shared by every thumbnail; a screen width of 1080 gives
            // cells 300 wide and 180 high.
            val params =
                TableRow.LayoutParams(
                    WindowUtils.getScreenWidth(context) / 3 - 60,
                    WindowUtils.getScreenWidth(context) / 6
                )
            for (data in pics) {
                val img = AppCompatImageView(context)
                img.setScaleType(ImageView.ScaleType.CENTER_CROP)
                params.setMarginStart(20)
                img.layoutParams = params
                img.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PngUtil.isImgUrl(data.url)) {
                            AppUtil.toPreviewImg(context, data.url)
                        } else {
                            AppUtil.toPlayVideo(context, data.url)
                        }
                    }
                })
                GlideApp.with(context).load(data.url).into(img)
                // The first three pics (index 0 to 2) go into the first row and the rest into the
                // second, so five pics split three and two.
                if (pics.indexOf(data) <= 2) {
                    row.addView(img)
                } else {
                    row2.addView(img)
                }
            }

            tlLayout.addView(row)
            // The second row is attached only when it holds at least one image.
            if (row2.childCount > 0) {
                tlLayout.addView(row2)
            }
        }


    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        super.convert(helper, item, payloads)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
    }

}
