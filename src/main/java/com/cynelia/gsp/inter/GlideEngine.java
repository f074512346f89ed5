/*
 * Image loader handed to the picture selector library; one lazily created instance loads each URL
 * into its ImageView through GlideApp.
 */
package com.cynelia.gsp.inter;

import android.content.Context;
import android.widget.ImageView;

import com.cynelia.library.image.GlideApp;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * 图片选择器使用Glide加载图片
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).into(imageView);
    }
}
