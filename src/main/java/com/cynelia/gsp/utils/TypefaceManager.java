/*
 * Loads a typeface from an asset path once and returns that same instance for every later request
 * with the path, using a static map locked on itself so concurrent first loads create one
 * instance.
 */
package com.cynelia.gsp.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * 从 assets 加载图标字体，按路径缓存
 */
public class TypefaceManager {
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private TypefaceManager() {
    }

    public static Typeface load(AssetManager assets, String path) {
        synchronized (TYPEFACES) {
            Typeface typeface = TYPEFACES.get(path);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(assets, path);
                TYPEFACES.put(path, typeface);
            }
            return typeface;
        }
    }
}
