/*
 * Shows one image per URL string in aiv_photo using Glide. Each image is centre-cropped, shows
 * default_pic while loading, and is cached on disk with DiskCacheStrategy.ALL.
 */
package com.cynelia.gsp.adapter

import android.widget.ImageView
import com.cynelia.gsp.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PhotoAdapter(data: MutableList<String>, res: Int) : BaseQuickAdapter<String, BaseViewHolder>(res, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val options = RequestOptions().centerCrop().placeholder(R.drawable.default_pic).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(context).load(item).apply(options).into(holder.getView<ImageView>(R.id.aiv_photo))
    }
}
