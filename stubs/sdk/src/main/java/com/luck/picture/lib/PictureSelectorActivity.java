/*
 * Stand-in for PictureSelector 2.x: the gallery and preview screens, which need a device's media store. Here the
 * "user" picks the files named in the system property gsp.picker.files (comma-separated absolute paths): this
 * activity builds a LocalMedia for each existing file (mime type from the extension, size, image width/height,
 * video/audio duration), keeps the media already selected, returns at most the allowed number with RESULT_OK and
 * finishes. An empty property means the user backed out: RESULT_CANCELED. Started with a preview position, it
 * shows that picture (through the app's ImageEngine) until it is tapped.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {
    public static final String PROPERTY_FILES = "gsp.picker.files";

    static final String EXTRA_CHOOSE_MODE = "chooseMode";
    static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_SELECTION = "selection";
    static final String EXTRA_PREVIEW_POSITION = "previewPosition";

    static ImageEngine imageEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<LocalMedia> selection = intent.getParcelableArrayListExtra(EXTRA_SELECTION);
        if (intent.hasExtra(EXTRA_PREVIEW_POSITION)) {
            preview(selection.get(intent.getIntExtra(EXTRA_PREVIEW_POSITION, 0)));
            return;
        }
        String files = System.getProperty(PROPERTY_FILES, "").trim();
        if (files.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int chooseMode = intent.getIntExtra(EXTRA_CHOOSE_MODE, PictureMimeType.ofAll());
        int maxSelectNum = intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        boolean compress = intent.getBooleanExtra(EXTRA_COMPRESS, false);

        ArrayList<LocalMedia> result = new ArrayList<>(selection);
        List<String> selectedPaths = new ArrayList<>();
        for (LocalMedia media : selection) {
            selectedPaths.add(media.getPath());
        }
        for (String name : files.split(",")) {
            File file = new File(name.trim());
            if (result.size() >= maxSelectNum) {
                break;
            }
            if (!file.isFile() || selectedPaths.contains(file.getAbsolutePath())) {
                continue;
            }
            String mimeType = mimeTypeOf(file.getName());
            // Only the image mode filters by type: in video or audio mode any existing file is
            // returned, whereas the library's gallery lists only media of the chosen type.
            if (chooseMode == PictureMimeType.ofImage() && !PictureMimeType.eqImage(mimeType)) {
                continue;
            }
            LocalMedia media = toMedia(file, mimeType, chooseMode, compress);
            media.setNum(result.size() + 1);
            result.add(media);
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    private LocalMedia toMedia(File file, String mimeType, int chooseMode, boolean compress) {
        String path = file.getAbsolutePath();
        // The id stays 0 for every media built here, unlike the library, where it comes from the
        // device's media store.
        LocalMedia media = new LocalMedia(path, 0, chooseMode, mimeType);
        media.setRealPath(path);
        media.setFileName(file.getName());
        media.setParentFolderName(file.getParentFile().getName());
        media.setSize(file.length());
        media.setChecked(true);
        if (PictureMimeType.eqImage(mimeType)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            media.setWidth(Math.max(options.outWidth, 0));
            media.setHeight(Math.max(options.outHeight, 0));
            if (compress) {
                // the file is taken as it is: its compressed copy is itself
                media.setCompressed(true);
                media.setCompressPath(path);
            }
        } else {
            media.setDuration(MediaUtils.extractDuration(this, false, path));
        }
        return media;
    }

    private void preview(LocalMedia media) {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        if (imageEngine != null) {
            imageEngine.loadImage(this, path, imageView);
        } else {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    private static String mimeTypeOf(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
            case "heic":
                return "image/" + ext;
            case "mp4":
            case "webm":
                return "video/" + ext;
            case "3gp":
                return "video/3gpp";
            case "avi":
                return "video/avi";
            case "mkv":
                return "video/x-matroska";
            case "mov":
                return "video/quicktime";
            case "mp3":
                return "audio/mpeg";
            case "amr":
            case "aac":
            case "wav":
            case "ogg":
                return "audio/" + ext;
            case "m4a":
                return "audio/mp4";
            default:
                return "application/octet-stream";
        }
    }
}
