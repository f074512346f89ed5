/*
 * Logs a user in through TestLogin, builds MainActivity on the resulting intent and waits until no
 * shown dialog still reads 加载中... before checking the screen. The helpers flatten a view tree into
 * its texts, force a RecyclerView through measure and layout so that its item views exist, and
 * collect the visible "+" menu entries by text, in adapter order. The tests click the four tabs,
 * compare the menus that two users get, and follow each menu entry to the activity it starts. The
 * last test feeds the app two positions through the gsp.location system property, runs the main
 * looper two minutes ahead, and asks the server for the fence warning that follows.
 */
package com.cynelia.gsp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.environment.fragment.EnvironmentFragment;
import com.cynelia.gsp.ui.equipment.activity.AddHandDeviceDataFromMenuActivity;
import com.cynelia.gsp.ui.equipment.activity.UAVAddFileFromMenuActivity;
import com.cynelia.gsp.ui.event.edit.EventActionActivity;
import com.cynelia.gsp.ui.fragment.CoordinationManagerFragment;
import com.cynelia.gsp.ui.home.fragment.HomeFragment;
import com.cynelia.gsp.ui.patrol.activity.StartPatrolActivity;
import com.cynelia.gsp.ui.sign.activity.SignInActivity;
import com.cynelia.gsp.ui.statistic_analysis.fragment.StatisticAnalysisFragment;
import com.cynelia.gsp.ui.task.edittask.TaskActionActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: its four tabs, the "+" menu by the grid status the server gives the user, and the grid
 * member's positions sent on the app's timer (J31).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static {
        TestServer.url();
    }

    /** Logs in and opens the main screen; answers it once the user's grid status has come. */
    private static MainActivity open(String loginName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestLogin.login(loginName)).setup().get();
        // Each poll scans every dialog shown so far, and only the ones still showing with the text
        // 加载中... count as loading.
        TestLogin.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("加载中...")) return false;
            }
            return true;
        });
        return main;
    }

    /**
     * Depth-first walk: a view's own text comes before its children's, and children are visited in
     * index order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // measure(0, 0) passes UNSPECIFIED specs for both sides, and layout into a 1000 by 2000
        // box makes the list bind view holders for the rows that fit; a row below that height
        // would have no holder, and menu would then throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The "+" menu's entries the user sees, by their text. */
    private static Map<String, View> menu(MainActivity main) {
        // The menu's list is found from the window's decor view, then laid out.
        RecyclerView list = laidOut(main.getWindow().getDecorView(), R.id.rcy_menu);
        Map<String, View> entries = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows whose ll_menu is not visible are skipped, so the map holds only the entries
            // this user sees; LinkedHashMap keeps adapter order, and a repeated text keeps its
            // first position but takes the later view.
            if (item.findViewById(R.id.ll_menu).getVisibility() == View.VISIBLE) {
                entries.put(((TextView) item.findViewById(R.id.tv_content)).getText().toString(), item);
            }
        }
        return entries;
    }

    @Test
    public void theFourTabsSwitch() {
        MainActivity main = open(TestLogin.SUPERVISOR);
        int[] tabs = {R.id.clt_map, R.id.clt_task, R.id.clt_analyse, R.id.clt_home};
        int[] labels = {R.id.tv_map, R.id.tv_task, R.id.tv_analyse, R.id.tv_home};
        // indexes gives each clicked tab's root position: map 1, task 2, analysis 3, home 0; home
        // comes last, after the other three have switched away from it.
        int[] indexes = {1, 2, 3, 0};
        Class<?>[] roots = {EnvironmentFragment.class, CoordinationManagerFragment.class,
                StatisticAnalysisFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling the main looper runs the posted fragment transaction before the fragment is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("fragnav_root_" + indexes[i]);
            assertTrue(roots[i].isInstance(shown));
            assertTrue(shown.isVisible());
            // Exactly the label at the same index is selected: for i = 2, only tv_analyse.
            for (int j = 0; j < labels.length; j++) {
                assertEquals(i == j, main.findViewById(labels[j]).isSelected());
            }
        }
    }

    @Test
    public void thePlusMenuFollowsTheGridStatusAndEachEntryOpensItsScreen() {
        // The grid operator's menu lacks 派发任务, the one entry in which it differs from the grid
        // manager's list below.
        MainActivity operator = open(TestLogin.GRID_OPERATOR);
        assertEquals(Arrays.asList("巡查", "签到", "事件上报", "无人机", "手持设备"),
                new ArrayList<>(menu(operator).keySet()));

        MainActivity manager = open(TestLogin.GRID_MANAGER);
        Map<String, Class<?>> opens = new LinkedHashMap<>();
        opens.put("巡查", StartPatrolActivity.class);
        opens.put("签到", SignInActivity.class);
        opens.put("派发任务", TaskActionActivity.class);
        opens.put("事件上报", EventActionActivity.class);
        opens.put("无人机", UAVAddFileFromMenuActivity.class);
        opens.put("手持设备", AddHandDeviceDataFromMenuActivity.class);
        // The keys are compared as lists, so the order in which opens was filled must match the
        // menu's order.
        assertEquals(new ArrayList<>(opens.keySet()), new ArrayList<>(menu(manager).keySet()));

        for (Map.Entry<String, Class<?>> entry : opens.entrySet()) {
            // The menu is reopened for every entry, because clicking an entry hides bottom_add
            // again, as the asserts check.
            manager.findViewById(R.id.clt_plus).performClick();
            assertEquals(View.VISIBLE, manager.findViewById(R.id.bottom_add).getVisibility());
            menu(manager).get(entry.getKey()).performClick();
            assertEquals(View.GONE, manager.findViewById(R.id.bottom_add).getVisibility());
            if (entry.getValue() == TaskActionActivity.class) {
                // The kind of task is chosen first (日常任务)
                RecyclerView kinds = laidOut(manager.getWindow().getDecorView(), R.id.rcv_dialog_common);
                // Choosing row 0 and then atv_confirm gives the CONVENTIONAL_TASK type checked
                // below.
                kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
                manager.findViewById(R.id.atv_confirm).performClick();
            }
            // Robolectric's getNextStartedActivity removes the intent it returns, so each round
            // reads only the activity that its own entry started.
            Intent next = shadowOf(manager).getNextStartedActivity();
            assertEquals(entry.getValue().getName(), next.getComponent().getClassName());
            if (entry.getValue() == TaskActionActivity.class) {
                assertEquals("CONVENTIONAL_TASK", next.getStringExtra("type"));
            }
        }
    }

    @Test
    public void aGridMembersPositionsAreSentOnTheTimer() {
        // The three location permissions are granted on the application before the main screen is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Inside the operator's fence first, then outside it
        System.setProperty("gsp.location", "24.495,117.65;24.52,117.70");
        try {
            open(TestLogin.GRID_OPERATOR);
            // Idling the main looper for two minutes of virtual time lets the app's timer fire and
            // send the positions.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        } finally {
            // The property is cleared in finally, so a failing open does not leave it set for
            // later tests in the same JVM.
            System.clearProperty("gsp.location");
        }
        // The server has the positions: leaving the fence made a fence warning at the position outside
        assertTrue(TestLogin.await(() -> {
            // Each poll asks the server again for up to 100 fence warnings of operator 10002, page
            // 1.
            JsonObject warnings = TestServer.call("/app-api/electronic-fence-warn/list",
                    "{\"operatorId\":\"10002\",\"page\":1,\"limit\":100}").getAsJsonObject("data");
            for (JsonElement warning : warnings.getAsJsonArray("list")) {
                JsonObject item = warning.getAsJsonObject();
                // A warning matches only with the L10002- id prefix and exactly the outside
                // coordinates.
                if (item.get("id").getAsString().startsWith("L10002-") && item.get("latitude").getAsDouble() == 24.52
                        && item.get("longitude").getAsDouble() == 117.70) {
                    return true;
                }
            }
            return false;
        }));
    }
}
