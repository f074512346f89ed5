package com.cynelia.library.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, as Glide's annotation processor generates it (the app adds no extensions).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
