/*
 * Loads one thumbnail per attachment of an event-detail process into aiv_photo using Glide.
 * Pictures load from their URL. Videos and other files show a fixed local drawable instead. Every
 * load is centre-cropped, uses default_pic as placeholder and caches with DiskCacheStrategy.ALL.
 */
package com.cynelia.gsp.adapter

import android.widget.ImageView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.EventDetailData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NewEventDetailPhotoAdapter(
    data: MutableList<EventDetailData.DataBean.AppGridProcessListBean.AttachmentListBean>,
    res: Int
) : BaseQuickAdapter<EventDetailData.DataBean.AppGridProcessListBean.AttachmentListBean, BaseViewHolder>(res, data) {

    override fun convert(helper: BaseViewHolder, item: EventDetailData.DataBean.AppGridProcessListBean.AttachmentListBean) {
        val options =
            RequestOptions().centerCrop().placeholder(R.drawable.default_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        // The load source is chosen in order: isPic first, then isVideo. An item with both flags
        // set is treated as a picture.
        Glide.with(context).load(
            if (item.isPic) item.url else if (item.isVideo) {R.drawable.video_pic}else R.drawable.file_pic).
            apply(options).into(helper.getView<ImageView>(R.id.aiv_photo))
    }


}
