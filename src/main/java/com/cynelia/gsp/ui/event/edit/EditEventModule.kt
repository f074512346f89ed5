/*
 * Binds the edit-event screen's view model, two selection dialogs, a photo popup and a
 * preconfigured gallery picker into Kodein, each scoped to a Fragment through
 * AndroidLifecycleScope.multiItem. Every fragment that resolves one of these gets its own single
 * instance, kept for as long as that fragment's lifecycle lives. The bindings take the fragment as
 * context, so they can only be resolved from a fragment-scoped retrieval.
 */
package com.cynelia.gsp.ui.event.edit

import androidx.fragment.app.Fragment
import com.cynelia.gsp.R
import com.cynelia.gsp.dialog.CommonSelectDialog
import com.cynelia.gsp.dialog.PollutantGridTreeDialog
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.widget.PhotoPopupWindow
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * Name given to the module below, identifying it when it is imported into a Kodein container.
 */
const val EDIT_EVENT_MODULE_TAG = "EDIT_EVENT_MODULE_TAG"

val editEventModule = Kodein.Module(EDIT_EVENT_MODULE_TAG){
    // multiItem keeps a separate singleton per Fragment rather than one shared across fragments,
    // so two open edit screens never share view-model state.
    bind<EditEventViewModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // Both API instances are resolved from the same container, so retrieval fails unless
        // CoordinationAPI and UploadFileAPI are bound there too.
        EditEventViewModel.instance(context, instance<CoordinationAPI>(), instance<UploadFileAPI>())
    }
    bind<CommonSelectDialog>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // requireContext throws if the fragment is not attached yet, so resolve these UI objects
        // no earlier than onAttach.
        CommonSelectDialog(context.requireContext())
    }
    bind<PollutantGridTreeDialog>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        PollutantGridTreeDialog(context.requireContext())
    }
    bind<PhotoPopupWindow>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        PhotoPopupWindow(context.requireContext())
    }
    // Picker settings: one to six items in multiple mode, with no camera button, compression on
    // and 160×160 list thumbnails.
    bind<PictureSelectionModel>() with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
        // Videos cannot be mixed with images, at most one video is allowed, and only videos of 1
        // to 16 seconds are listed.
        PictureSelector.create(context).openGallery(PictureMimeType.ofAll())//全部.ofAll()   图片.ofImage() 视频.ofVideo()
            .loadImageEngine(GlideEngine.createGlideEngine())// 设置图片加载引擎
            .theme(R.style.picture_default_style)//主题样式
            .maxSelectNum(6)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE或PictureConfig.SINGLE
            .previewImage(true)// 是否可预览图片
            .previewVideo(true)// 是否可预览视频
            .enablePreviewAudio(true) // 是否可播放音频
            .isWithVideoImage(false)// 视频和图片是否可以一起选择
            .maxVideoSelectNum(1) // 视频最大选择数量
            .videoMaxSecond(16)// 查询多少秒以内的视频
            .videoMinSecond(1)// 查询至少多少秒的视频
            .recordVideoSecond(15)//视频秒数录制
            .videoQuality(1) // 视频录制质量 0 or 1 int
            .isCamera(false)// 是否显示拍照按钮
            .enableCrop(false)// 是否裁剪
            .compress(true)// 图片是否压缩
            .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验（图片滑动一半即可看到上一张是否选中）
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义等...
            .hideBottomControls(false)// 是否隐藏uCrop工具栏
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(false)// 是否显示裁剪框
            .showCropGrid(false)// 是否显示裁剪矩形网格
            .openClickSound(false)// 是否开启点击声音
    }

}
