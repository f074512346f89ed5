package com.cynelia.gsp.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.home.fragment.HomeFragment;
import com.github.mikephil.charting.data.DataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers of the home tab's tests: opening it after a login, picking in its lists and dialogs, reading what it
 * shows, and asking the stand-in server the same as the screen.
 */
final class HomeScreen {

    private HomeScreen() {
    }

    /** The main screen of the last open(), to take it through its life cycle (e.g. back from a screen it started). */
    static ActivityController<MainActivity> main;

    /** Logs in as that user, opens the main screen with the login's intent and answers its home tab's view. */
    static View open(String loginName) {
        HomeScreen.main = Robolectric.buildActivity(MainActivity.class, TestLogin.login(loginName)).setup();
        MainActivity main = HomeScreen.main.get();
        HomeFragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) home = (HomeFragment) fragment;
        }
        assertNotNull(home);
        View view = home.requireView();
        assertTrue(TestLogin.await(() -> text(view, R.id.tv_update_time).startsWith("更新时间：2")));
        return view;
    }

    /** Clicks the item of that text in the shown pick list (DialogPlus) of the screen. */
    static void pick(View root, String name) {
        for (ListView list : TestViews.all(root, ListView.class)) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                TextView label = item.findViewById(R.id.tv_point_name);
                if (label != null && name.equals(label.getText().toString())) {
                    list.performItemClick(item, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** The content of the shown dialog that holds that view. */
    static View dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && content.findViewById(id) != null) return content;
        }
        throw new AssertionError("no dialog");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The data of the server's answer to that user's call. */
    static JsonElement server(String loginName, String method, String path, String body) {
        return TestViews.server(loginName, method, path, body).get("data");
    }

    static List<Float> values(JsonArray items, String key) {
        List<Float> values = new ArrayList<>();
        for (JsonElement item : items) values.add(item.getAsJsonObject().get(key).getAsFloat());
        return values;
    }

    static List<Float> yValues(DataSet<?> set) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) values.add(set.getEntryForIndex(i).getY());
        return values;
    }
}
