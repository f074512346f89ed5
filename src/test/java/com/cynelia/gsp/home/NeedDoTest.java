package com.cynelia.gsp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.data.response.NeedDoListData;
import com.cynelia.gsp.ui.environment.activity.WarnDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J6: the to-do list of the home screen: its count and items from the server, narrowed by kind; opening a warning
 * shows its detail and marks it read, so it leaves the list and the count drops.
 */
@RunWith(RobolectricTestRunner.class)
public class NeedDoTest {

    static {
        TestServer.url();
    }

    @Test
    public void openingAWarningShowsItsDetailAndTakesItOffTheList() {
        View home = HomeScreen.open(TestLogin.GRID_MANAGER);
        JsonObject count = count();
        TextView needDo = home.findViewById(R.id.tv_need_do);
        assertTrue(TestLogin.await(() -> needDo.getText().toString().equals("待办(" + count.get("allNum").getAsInt() + ")")));

        // the list of all pending items, then each kind (the count is that kind's; "all read" only for warnings)
        needDo.performClick();
        View dialog = HomeScreen.dialogWith(R.id.tv_count);
        RecyclerView list = dialog.findViewById(R.id.rcy_list);
        String[][] kinds = {{"全部", "", "allNum"}, {"事件", "EVENT", "eventNum"}, {"任务", "TASK", "taskNum"},
                {"预警", "WARN", "warnNum"}};
        for (String[] kind : kinds) {
            if (!kind[1].isEmpty()) chooseKind(dialog, kind[0]);
            List<String> names = names(pending(kind[1]));
            assertTrue(kind[0], TestLogin.await(() -> names(list).equals(names)
                    && HomeScreen.text(dialog, R.id.tv_count).equals("我的待办(" + count.get(kind[2]).getAsInt() + ")")));
            assertEquals(kind[0], HomeScreen.text(dialog, R.id.tv_select_type));
            assertEquals(kind[1].equals("WARN"), dialog.findViewById(R.id.tv_tag_all_read).getVisibility() == View.VISIBLE);
        }

        // open the first warning: its detail started, its unread tag gone once the server has it read
        JsonObject first = pending("WARN").get(0).getAsJsonObject();
        View item = TestViews.itemView(list, 0);
        assertEquals(first.get("name").getAsString(), HomeScreen.text(item, R.id.tv_title));
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_tag).getVisibility());
        item.performClick();
        Activity main = (Activity) home.getContext();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WarnDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.get("id").getAsString(), detail.getStringExtra("id"));
        assertTrue(TestLogin.await(() -> TestViews.itemView(list, 0).findViewById(R.id.iv_tag).getVisibility()
                != View.VISIBLE));
        assertEquals(count.get("warnNum").getAsInt() - 1, count().get("warnNum").getAsInt());

        HomeScreen.main.pause().stop();
        View shown = Robolectric.buildActivity(WarnDetailActivity.class, detail).setup().get()
                .findViewById(android.R.id.content);
        JsonObject warning = server("/app-api/warn/detail/" + first.get("id").getAsString(), "GET").getAsJsonObject();
        assertTrue(TestLogin.await(() -> HomeScreen.text(shown, R.id.tv_time).equals(warning.get("warnTime").getAsString())));
        assertEquals("【" + warning.get("warnType").getAsString() + "】" + warning.get("stationName").getAsString()
                + "(" + warning.get("belongArea").getAsString() + ")", HomeScreen.text(shown, R.id.tv_name));

        // back on the home screen: one fewer to do, and the warning off the list
        HomeScreen.main.restart().resume();
        assertTrue(TestLogin.await(() -> needDo.getText().toString().equals("待办(" + (count.get("allNum").getAsInt() - 1) + ")")
                && HomeScreen.text(dialog, R.id.tv_count).equals("我的待办(" + (count.get("warnNum").getAsInt() - 1) + ")")));
        assertTrue(TestLogin.await(() -> names(list).equals(names(pending("WARN")))));
    }

    // ------------------------------------------------------------------------------------------------------------

    /** Picks a kind in the to-do list's kind chooser. */
    static void chooseKind(View dialog, String kind) {
        dialog.findViewById(R.id.iv_select_type).performClick();
        RecyclerView kinds = HomeScreen.dialogWith(R.id.rcy_types).findViewById(R.id.rcy_types);
        for (int i = 0; i < kinds.getAdapter().getItemCount(); i++) {
            View item = TestViews.itemView(kinds, i);
            if (kind.equals(HomeScreen.text(item, R.id.tv_name))) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no kind " + kind);
    }

    /** The names of the items the to-do list holds. */
    @SuppressWarnings("unchecked")
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (NeedDoListData item : ((BaseQuickAdapter<NeedDoListData, ?>) list.getAdapter()).getData()) {
            names.add(item.getName());
        }
        return names;
    }

    static List<String> names(JsonArray items) {
        List<String> names = new ArrayList<>();
        for (JsonElement item : items) names.add(item.getAsJsonObject().get("name").getAsString());
        return names;
    }

    /** The grid manager's count of pending items at the server. */
    static JsonObject count() {
        return server("/app-api/home/get-pending-num", null).getAsJsonObject();
    }

    /** The grid manager's pending items of that kind at the server. */
    static JsonArray pending(String kind) {
        return server("/app-api/home/get-pending-list", "{\"page\":1,\"limit\":15,\"pendingType\":\"" + kind + "\"}")
                .getAsJsonObject().getAsJsonArray("list");
    }

    /** A call as the grid manager: POST with that body, or GET when the body is "GET". */
    static JsonElement server(String path, String body) {
        return "GET".equals(body) ? HomeScreen.server(TestLogin.GRID_MANAGER, "GET", path, null)
                : HomeScreen.server(TestLogin.GRID_MANAGER, "POST", path, body);
    }
}
