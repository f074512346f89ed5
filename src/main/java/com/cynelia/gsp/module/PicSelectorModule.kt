/*
 * Builds a Kodein module that supplies a preconfigured PictureSelectionModel for picking media
 * from the gallery. The binding is tied to a Fragment's lifecycle, so each fragment resolving it
 * gets its own selector. The builder chain stops before any launch call, so the caller still
 * starts the picker.
 */
package com.cynelia.gsp.module

import androidx.fragment.app.Fragment
import com.cynelia.gsp.R
import com.cynelia.gsp.inter.GlideEngine
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

const val PIC_SELECTOR_MODULE = "PIC_SELECTOR_MODULE"
val picSelectorModule = Kodein.Module(PIC_SELECTOR_MODULE) {
    // AndroidLifecycleScope keeps one instance per Fragment and drops it when that fragment is
    // destroyed; context here is that Fragment.
    bind<PictureSelectionModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
        // Allows 1 to 6 items of any media type and video clips of 1 to 16 seconds, with camera
        // and cropping off, compression on and 160x160 thumbnails.
        PictureSelector.create(context)
            .openGallery(PictureMimeType.ofAll())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_default_style)
            .maxSelectNum(6)
            .minSelectNum(1)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .previewVideo(true)
            .enablePreviewAudio(true)
            .isWithVideoImage(false)
            .maxVideoSelectNum(1)
            .videoMaxSecond(16)
            .videoMinSecond(1)
            .recordVideoSecond(15)
            .videoQuality(1)
            .isCamera(false)
            .enableCrop(false)
            .compress(true)
            .glideOverride(160, 160)
            .previewEggs(true)
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(false)
            .showCropFrame(false)
            .showCropGrid(false)
            .openClickSound(false)
    }
}
