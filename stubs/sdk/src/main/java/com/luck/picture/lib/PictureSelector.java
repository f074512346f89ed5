/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector): the entry point the app calls from an
 * Activity or an androidx Fragment. The gallery itself is the stand-in's PictureSelectorActivity; the result it
 * returns is read back here.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    /** Used before openExternalPreview. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        // This stub ignores themeStyleId, unlike the library, which applies that id as the theme
        // of the selection model it returns.
        return new PictureSelectionModel(this, PictureMimeType.ofAll());
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            List<LocalMedia> result = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (result != null) {
                return result;
            }
        }
        return new ArrayList<>();
    }

    Activity getActivity() {
        Fragment f = fragment.get();
        return f != null ? f.getActivity() : activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }
}
