/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools.MediaUtils): reads the duration (ms) of a video or
 * audio file with MediaMetadataRetriever; 0 when it can't be read.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

public final class MediaUtils {

    private MediaUtils() {
    }

    public static long extractDuration(Context context, boolean isAndroidQ, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isAndroidQ) {
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
