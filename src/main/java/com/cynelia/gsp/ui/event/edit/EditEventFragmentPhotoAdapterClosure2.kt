/*
 * Supplies the lazy initializer for the fragment's photoAdapter as a function object; invoking it
 * builds the adapter with the fragment's add and delete listener. Tapping an item looks it up in
 * the current selectList. An image opens a preview of the whole list at that position, and any
 * other media is played by path.
 */
package com.cynelia.gsp.ui.event.edit

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.NewGridImageAdapter
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.utils.AppUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

internal class EditEventFragmentPhotoAdapterClosure2(private val fragment: EditEventFragment): () -> NewGridImageAdapter {
    override fun invoke(): NewGridImageAdapter =
        NewGridImageAdapter(fragment.context, fragment.onAddPicClickListener).apply{
            // The position indexes selectList, the same list that refreshUI gives this adapter.
            this.setOnItemClickListener { position, v ->
                val media = fragment.viewModel.eventLiveData.value!!.selectList[position]
                val mimeType = media.mimeType
                if (PictureMimeType.eqImage(mimeType)) {
                    PictureSelector.create(fragment.activity)
                        .themeStyle(R.style.picture_default_style)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(
                            position,
                            fragment.viewModel.eventLiveData.value!!.selectList
                        )
                } else { // 预览视频
                    AppUtil.toPlayVideo(fragment.context, media.path)
                }
            }
        }
}
