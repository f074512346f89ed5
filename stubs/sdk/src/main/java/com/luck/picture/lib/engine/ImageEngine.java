/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.engine.ImageEngine): the image loader the app hands to
 * the selector (its GlideEngine). The stand-in's preview screen loads the previewed picture through it.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
