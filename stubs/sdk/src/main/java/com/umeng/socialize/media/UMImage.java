/*
 * Stand-in for Umeng Share (com.umeng.socialize.media.UMImage): an image to share, made from a file path or from
 * bytes; it keeps its source and gives the image's bytes back.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class UMImage {
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final File file;
    private final byte[] bytes;

    public UMImage(Context context, String path) {
        this.file = new File(path);
        this.bytes = null;
    }

    public UMImage(Context context, byte[] bytes) {
        this.file = null;
        this.bytes = bytes;
    }

    /** The image's bytes: those it was made from, or the file's contents (null if it can't be read). */
    public byte[] asBinImage() {
        if (bytes != null) {
            return bytes;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
