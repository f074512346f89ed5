package com.cynelia.gsp.legacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.data.NewCoordination;
import com.cynelia.gsp.utils.NavigationUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.luck.picture.lib.PictureSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** What a user does on the older coordination screens (the tests of this package share it). */
final class LegacyScreens {

    private LegacyScreens() {
    }

    /** The list entry of that item as the server lists it for the operator logged in. */
    static NewCoordination.DataBean.ListBean entry(String gridType, String id) {
        for (JsonElement item : TestServer.call("/app-api/grid/list", "{\"page\":1,\"limit\":500,\"dataType\":\""
                + gridType + "\"}").getAsJsonObject("data").getAsJsonArray("list")) {
            if (id.equals(item.getAsJsonObject().get("id").getAsString())) {
                return new Gson().fromJson(item, NewCoordination.DataBean.ListBean.class);
            }
        }
        throw new AssertionError("not listed: " + id);
    }

    /** The screen NavigationUtil.goCoordinationDetail (not from a plan) opens for the entry, started with its intent. */
    static <T extends Activity> T open(Class<T> screen, NewCoordination.DataBean.ListBean entry) {
        Application app = RuntimeEnvironment.getApplication();
        NavigationUtil.goCoordinationDetail(app, false, entry);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the "+" cell of the photo list (and 图片 in the popup, if it shows one) and hands the gallery's pick back. */
    static void addPhoto(Activity activity, RecyclerView photos, boolean popup) {
        TestViews.itemView(photos, photos.getAdapter().getItemCount() - 1).findViewById(R.id.fiv).performClick();
        if (popup) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_choose_photo).performClick();
        }
        choose(activity);
    }

    /** Runs the gallery the screen started for a result and hands its result back. */
    static void choose(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup().get();
        shadowOf(activity).receiveResult(started, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The nearest ancestor of the view holding a view with that id (e.g. the dialog the view is in). */
    static View around(View view, int id) {
        View at = view;
        while (at.findViewById(id) == null) at = (View) at.getParent();
        return at;
    }

    /** A small PNG file the gallery hands back. */
    static File image(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
