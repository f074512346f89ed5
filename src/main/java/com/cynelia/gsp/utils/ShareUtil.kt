/*
 * Opens the Umeng share panel offering only QQ and WeChat, with either an image captured from a
 * view or plain text. Each function builds a ShareAction for the activity, attaches the media, the
 * platform list and a listener, then calls open().
 */
package com.cynelia.gsp.utils

import android.app.Activity
import android.view.ViewGroup
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 * 分享
 */
fun shareLongPng(view:ViewGroup,activity: Activity){
    val bytes = BitmapUtil.getBitmapByView(view)
    // When the captured value is empty, the function returns without opening any panel.
    if (bytes.isNotEmpty()){
        val shareAction = ShareAction(activity)
        val umImage = UMImage(activity, bytes)
        umImage.compressStyle= UMImage.CompressStyle.QUALITY
        shareAction.withMedia(umImage)
            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
            .setCallback(object : UMShareListener{
                override fun onResult(share_media: SHARE_MEDIA) {

                }

                override fun onCancel(share_media: SHARE_MEDIA) {

                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {

                }

                override fun onStart(share_media: SHARE_MEDIA) {

                }
            })
            .open()
    }
}

fun shareText(text:String,activity: Activity){
    // There is no empty check here, so the panel opens even for an empty string.
    val shareAction = ShareAction(activity)
    shareAction.withText(text).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
        .setCallback(object : UMShareListener{
            override fun onResult(share_media: SHARE_MEDIA) {

            }

            override fun onCancel(share_media: SHARE_MEDIA) {

            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {

            }

            override fun onStart(share_media: SHARE_MEDIA) {

            }
        }).open()
}
