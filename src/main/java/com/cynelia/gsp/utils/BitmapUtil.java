/*
 * Renders a ViewGroup into a white-backed bitmap that is tall enough for its lowest child. The
 * result is either returned as PNG bytes, or written as a PNG to a fixed external-storage path and
 * also returned. A separate method saves any bitmap as a JPEG. drawViewGroup does the rendering
 * for both capture methods and returns null when there is nothing to draw.
 */
package com.cynelia.gsp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图（把布局画成图片）与图片保存
 */
public class BitmapUtil {
    /**
     * 下载的图片保存目录
     */
    public static String picPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "gsp" + File.separator + "pic";

    /**
     * 分享截图的保存路径
     */
    private static final String SCREEN_SHOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "screen_shot.png";

    private BitmapUtil() {
    }

    /**
     * 把整个布局（包括需要滚动才能看到的部分）画成 PNG
     *
     * @return PNG 数据，布局没有内容时为空数组
     */
    public static byte[] getBitmapByView(ViewGroup viewGroup) {
        Bitmap bitmap = drawViewGroup(viewGroup);
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycled right after compression because only the bytes leave this method.
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * 把布局画成图片，并保存到 /sdcard/screen_shot.png 供分享使用
     */
    public static Bitmap getConstraintLayoutBitmap(ViewGroup viewGroup) {
        Bitmap bitmap = drawViewGroup(viewGroup);
        if (bitmap == null) {
            return null;
        }
        // A failed write is only logged; the bitmap is still returned, not recycled.
        try (FileOutputStream out = new FileOutputStream(SCREEN_SHOT_PATH)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存为 dir/fileName.jpg
     */
    public static void saveImg(Bitmap bitmap, String dir, String fileName) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The ".jpg" suffix is always appended to fileName.
        File file = new File(folder, fileName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
    }

    private static Bitmap drawViewGroup(ViewGroup viewGroup) {
        int width = viewGroup.getWidth();
        // Height is the greater of the view's own height and the bottom edge of its lowest direct
        // child. Example: a view 800 px tall with a child ending at 1500 gives a bitmap 1500 px
        // tall.
        int height = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            height = Math.max(height, child.getBottom());
        }
        height = Math.max(height, viewGroup.getHeight());
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first, so transparent areas of the layout come out white in the
        // saved image.
        canvas.drawColor(Color.WHITE);
        // Draws the current layout as it is; children are not measured or laid out again for the
        // taller bitmap.
        viewGroup.draw(canvas);
        return bitmap;
    }
}
