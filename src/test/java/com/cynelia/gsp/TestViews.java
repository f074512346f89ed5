package com.cynelia.gsp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers for screens: finding views in a view tree or the latest dialog, clicking a list's item as a finger
 * does, and calling the stand-in server directly (as a user of the seed, with a session of its own) to compare what a
 * screen shows with what the server holds.
 */
public final class TestViews {

    private TestViews() {
    }

    /** The views of that type in the tree, in depth-first order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        // The root itself is included when it matches.
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
        }
    }

    /** The first shown TextView of the tree whose text is that text, or null. */
    public static TextView text(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            // isShown skips views hidden directly or through an ancestor. contentEquals compares
            // the characters, so a Spanned text still matches.
            if (view.isShown() && text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    /** The content of the latest dialog shown. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown.
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /** Lays the list out and clicks the item view at that position. */
    public static void clickItem(RecyclerView list, int position) {
        itemView(list, position).performClick();
    }

    /** The item view at that position, once the list is laid out. */
    public static View itemView(RecyclerView list, int position) {
        // The list gets a fixed 1080x4000 size so that it binds item views. Idling then lets
        // posted adapter updates land. scrollToPosition only takes effect on the next layout, so
        // layout runs again before the holder is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A holder exists only for a position bound in that layout. Past the adapter's items this
        // fails.
        if (holder == null) throw new AssertionError("no item at " + position);
        return holder.itemView;
    }

    /**
     * Logs in to the stand-in server as that seed user (a session of its own) and makes one call; answers the reply's
     * envelope ({"code":…, "message":…, "data":…}).
     */
    public static JsonObject server(String loginName, String method, String path, String jsonBody) {
        // Every call logs in afresh, so it has its own session and leaves the app's saved cookie
        // untouched.
        HttpURLConnection login = TestServer.open("POST", "/admin-api/login", null,
                "{\"loginName\":\"" + loginName + "\",\"loginPassword\":\"" + TestLogin.PASSWORD + "\"}");
        // The login reply is read first so the call has completed before its Set-Cookie header is
        // read.
        TestServer.reply(login);
        // Only "name=value" is kept; the attributes after ";" are dropped.
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        return TestServer.reply(TestServer.open(method, path, cookie, jsonBody));
    }
}
