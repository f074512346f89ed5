/*
 * Stand-in for CameraView (com.cjt2325.cameralibrary.JCameraView): the camera preview with its capture button,
 * which needs a camera device. Here a tap on the view (performClick) is the capture: it takes the file named by
 * the system property gsp.camera.file; a video (by extension) is reported with recordSuccess(path, first frame
 * or null), anything else is decoded and reported with captureSuccess(bitmap). No file named: onError(). The
 * setters keep their values; the video folder is created as the library does.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.util.Locale;

public class JCameraView extends FrameLayout {
    public static final String PROPERTY_FILE = "gsp.camera.file";

    private String saveVideoPath;
    private int features;
    private int mediaQuality;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
        new File(saveVideoPath).mkdirs();
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /** Starts the camera preview: there is no camera here. */
    public void onResume() {
    }

    /** Stops the camera preview: there is no camera here. */
    public void onPause() {
    }

    @Override
    public boolean performClick() {
        super.performClick();
        String path = System.getProperty(PROPERTY_FILE, "").trim();
        if (path.isEmpty()) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return true;
        }
        if (jCameraListener == null) {
            return true;
        }
        if (isVideo(path)) {
            jCameraListener.recordSuccess(path, firstFrame(path));
        } else {
            jCameraListener.captureSuccess(BitmapFactory.decodeFile(path));
        }
        return true;
    }

    private static boolean isVideo(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return ext.equals("mp4") || ext.equals("3gp") || ext.equals("mkv") || ext.equals("webm")
                || ext.equals("avi") || ext.equals("mov");
    }

    private static Bitmap firstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
