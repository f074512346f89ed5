/*
 * Binds a HandleDetail node as view type 4. It shows the handler and switches between a sign-for
 * layout and a handling layout by the status string. It also rebuilds a thumbnail table of at most
 * two rows from the pics, where each thumbnail opens an image preview or video playback by its
 * URL.
 */
package com.cynelia.gsp.ui.event.detail

import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.cynelia.gsp.R
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.PngUtil
import com.cynelia.gsp.utils.WindowUtils
import com.cynelia.library.image.GlideApp
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EventBody4Provider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 4
    override val layoutId: Int
        get() = R.layout.item_detail_body_4

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as HandleDetail
        helper.setText(R.id.atvHandlePerson,"办理人:${item.person}")
        // When status equals 签收 only the sign time is shown; any other status shows the handling
        // time and description and hides the sign time.
        helper.getView<TextView>(R.id.atvHandleTime).visibility = if (item.status == "签收") View.GONE else View.VISIBLE
        helper.getView<TextView>(R.id.atvSignTime).visibility = if (item.status == "签收") View.VISIBLE else View.GONE
        // For a 签收 status the sign-time text comes from handleTime, otherwise from signTime; a
        // null on the chosen field prints as empty, so a handleTime of X gives 签收时间:X.
        helper.setText(R.id.atvSignTime,"签收时间:${(if (item.status == "签收") item.handleTime else item.signTime)?:""}")
        helper.setText(R.id.atvHandleTime,"办理时间:${item.handleTime}")
        helper.setText(R.id.atvHandleContent,"办理描述:${item.description}")
        helper.getView<TextView>(R.id.atvHandleContent).visibility = if (item.status == "签收") View.GONE else View.VISIBLE
        val tlLayout = helper.getView<TableLayout>(R.id.tltBody4Pics)
        // Removes thumbnails left in this recycled holder by an earlier item before new ones are
        // added.
        tlLayout.removeAllViews()
        val pics = item.pics
        if (pics == null || pics.isEmpty()) {
            tlLayout.removeAllViews()
        } else {
            val row = TableRow(context)
            val row2 = TableRow(context)
            // All thumbnails share this LayoutParams; with a screen width of 1080 each is 300 wide
            // and 180 high, with a start margin of 20.
            val params =
                TableRow.LayoutParams(
                    WindowUtils.getScreenWidth(context) / 3 - 60,
                    WindowUtils.getScreenWidth(context) / 6
                )
            for (data in pics) {
                val img = AppCompatImageView(context)
                params.setMarginStart(20)
                img.layoutParams = params
                img.setScaleType(ImageView.ScaleType.CENTER_CROP)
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
                // Index 0 to 2 fills the first row and later pics go to the second, so four pics
                // split three and one; the second row is attached only when it is non-empty.
                if (pics.indexOf(data) <= 2) {
                    row.addView(img)
                } else {
                    row2.addView(img)
                }
            }

            tlLayout.addView(row)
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
