/*
 * Robolectric tests of the warning list, the warning detail and the event form built from a
 * warning, run against the test server as the grid manager. The first test follows warning 303
 * from its list row to the detail screen, checks that the server now counts it as read, and
 * carries the detail's fields into an event report. The second narrows the list with the screen
 * choices and checks that opening another user's warning ends in a refusal toast. The third checks
 * that the filter header still works after the list screen is recreated. filterToPm10 is the step
 * these tests share, and warnings reads the rows straight from the list's adapter.
 */
package com.cynelia.gsp.environment;

import static com.cynelia.gsp.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.environment.activity.WarnDetailActivity;
import com.cynelia.gsp.ui.environment.activity.WarnListActivity;
import com.cynelia.gsp.ui.environment.adapter.WarnListAdapter;
import com.cynelia.gsp.ui.environment.model.response.WarnRecordModel;
import com.cynelia.gsp.ui.event.edit.EventActionActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J9: the warning list (from the map's warning count), its screen choices, a warning's detail (marked read when
 * opened from the list) and turning it into an event.
 */
@RunWith(RobolectricTestRunner.class)
public class WarnTest {

    static {
        // Runs once, when the class loads, before any test.
        TestServer.url();
    }

    @Test
    public void openingAWarningMarksItReadAndTurnsItIntoAnEvent() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        WarnListActivity list = Robolectric.buildActivity(WarnListActivity.class).setup().get();
        SwipeRecyclerView rows = list.findViewById(R.id.rcy_warn_list);
        // await is given a condition and its result is asserted, so the test fails if the list
        // never reaches two rows.
        assertTrue(await(() -> warnings(rows).size() == 2));
        // newest first: 康山 (2 hours ago), then 南坑街道微站 (27 hours ago)
        WarnRecordModel first = warnings(rows).get(0);
        assertEquals(303, first.getId());
        TextView content = TestViews.itemView(rows, 0).findViewById(R.id.tv_warn_content);
        assertEquals("【超标告警】康山(芗城区)", content.getText().toString());
        // The title carries the number of rows in the loaded list.
        assertEquals("预警列表(2)", ((TextView) list.findViewById(R.id.tv_left_title)).getText().toString());

        // the row's content (the list puts it in a swipe menu layout)
        View row = TestViews.itemView(rows, 0).findViewById(R.id.tv_warn_content);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WarnDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id travels as a string extra, not as a number.
        assertEquals("303", detail.getStringExtra("id"));
        // The server marks the warning read after the tap, so the test polls readIds until 303
        // appears.
        assertTrue(await(() -> readIds().contains(303L)));

        WarnDetailActivity screen = Robolectric.buildActivity(WarnDetailActivity.class, detail).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        // The name is filled after the detail loads, so the test waits for any text before
        // comparing it.
        assertTrue(await(() -> name.getText().length() > 0));
        assertEquals("【超标告警】康山(芗城区)", name.getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_warn_description)).getText().toString().contains("PM10"));
        List<Marker> markers = ((MapView) screen.findViewById(R.id.mv_map)).getMap().getMapScreenMarkers();
        // Only one marker is drawn, placed at the warning's position.
        assertEquals(1, markers.size());
        assertEquals(24.5241, markers.get(0).getPosition().latitude, 1e-6);

        screen.findViewById(R.id.tv_create_event).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventActionActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("303", report.getStringExtra("warn_id"));
        assertEquals("康山站空气质量异常告警", report.getStringExtra("event_name"));
        // These extras hand the warning's type and grid to the event form.
        assertEquals("WARN", report.getStringExtra("type_code"));
        assertEquals("350602000000", report.getStringExtra("grid_code"));
        assertEquals("芗城区大气网格", report.getStringExtra("grid_name"));
        assertEquals(117.6318, report.getDoubleExtra("event_address_lng", 0), 1e-6);

        // the event report shows the warning's event name, type, grid and place
        JsonObject warning = TestViews.server(TestLogin.GRID_MANAGER, "GET", "/app-api/warn/detail/303", null)
                .getAsJsonObject("data");
        // The expected type name and address are taken from the server's own copy of warning 303
        // rather than written out in the test.
        View form = Robolectric.buildActivity(EventActionActivity.class, report).setup().get()
                .findViewById(android.R.id.content);
        TextView eventName = form.findViewById(R.id.edtEventName);
        // The form fills itself asynchronously, so the test waits for the event name before
        // reading the other fields.
        assertTrue(await(() -> "康山站空气质量异常告警".equals(eventName.getText().toString())));
        assertEquals(warning.get("gridEventTypeName").getAsString(), ((TextView) form.findViewById(R.id.tvEventType)).getText().toString());
        assertEquals("芗城区大气网格", ((TextView) form.findViewById(R.id.tvGrid)).getText().toString());
        assertEquals(warning.get("address").getAsString(), ((TextView) form.findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void screenChoicesFilterTheListAndAnotherUsersWarningIsRefused() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        WarnListActivity list = Robolectric.buildActivity(WarnListActivity.class).setup().get();
        SwipeRecyclerView rows = list.findViewById(R.id.rcy_warn_list);
        RecyclerView pollutants = filterToPm10(list, rows);
        View select = list.findViewById(R.id.select_view);

        // all pollutants again, but only the unread ones: as many as the screen counts, none read
        TextView unreadChoice = select.findViewById(R.id.tv_un_read_rang);
        // Removes every non-digit from the label, so a label such as 未读(3) gives 3. This only
        // works while the label holds a single number.
        int unread = Integer.parseInt(unreadChoice.getText().toString().replaceAll("\\D", ""));
        // Reopens the choices, where the earlier PM10 choice is still selected.
        list.findViewById(R.id.iv_right_icon).performClick();
        // A second tap on the same pollutant undoes the PM10 filter.
        TestViews.clickItem(pollutants, 1);
        select.findViewById(R.id.ll_read_rang).performClick();
        // Kept so that the old answer can be told apart from the new one.
        WarnRecordModel shown = warnings(rows).get(0);
        select.findViewById(R.id.tv_confirm).performClick();
        // once the list holds the new answer (new rows, not the PM10 row shown before)
        assertTrue(await(() -> warnings(rows).stream().noneMatch(w -> w == shown) && warnings(rows).size() == unread));
        for (WarnRecordModel warning : warnings(rows)) assertFalse(warning.isRead());

        // 307 is the other grid member's warning
        Intent other = new Intent(list, WarnDetailActivity.class).putExtra("id", "307");
        Robolectric.buildActivity(WarnDetailActivity.class, other).setup();
        // The refusal shows only as this toast, which the test waits for.
        assertTrue(await(() -> "预警不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    @Test
    public void afterTheScreenIsRecreatedTheHeaderStillFiltersTheList() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        ActivityController<WarnListActivity> controller = Robolectric.buildActivity(WarnListActivity.class).setup();
        controller.recreate(); // e.g. turned: the header works the list now shown
        WarnListActivity list = controller.get();
        // filterToPm10 repeats every filter step on the screen that controller.get() returns after
        // the recreate.
        filterToPm10(list, list.findViewById(R.id.rcy_warn_list));
    }

    /**
     * Once the list shows the grid manager's two warnings, the header's filter icon fills the screen choices and
     * PM10 only leaves 303; returns the choices' pollutant list.
     */
    private static RecyclerView filterToPm10(WarnListActivity list, SwipeRecyclerView rows) {
        // Starts only once the unfiltered list holds both warnings, so the filtered answer can be
        // told apart from the first load.
        assertTrue(await(() -> warnings(rows).size() == 2));
        View select = list.findViewById(R.id.select_view);
        list.findViewById(R.id.iv_right_icon).performClick();
        RecyclerView pollutants = select.findViewById(R.id.rcv_warn_pollutant_list);
        // The choices load asynchronously, and six pollutant entries must be there before position
        // 1 can be tapped.
        assertTrue(await(() -> pollutants.getAdapter() != null && pollutants.getAdapter().getItemCount() == 6));
        // Position 1 of this list is the one that leaves only warning 303, as the assertions below
        // check.
        TestViews.clickItem(pollutants, 1);
        select.findViewById(R.id.tv_confirm).performClick();
        assertTrue(await(() -> warnings(rows).size() == 1));
        assertEquals(303, warnings(rows).get(0).getId());
        return pollutants;
    }

    private static List<WarnRecordModel> warnings(SwipeRecyclerView rows) {
        // Before the list has an adapter there are no rows. Returning an empty list lets await
        // conditions run from the start instead of failing on null.
        if (rows.getOriginAdapter() == null) return new ArrayList<>();
        // The rows come from the adapter's own data, not from the row views.
        return ((WarnListAdapter) rows.getOriginAdapter()).getData();
    }

    /** Ids of the grid manager's read warnings, as the server holds them. */
    private static List<Long> readIds() {
        List<Long> ids = new ArrayList<>();
        // Only the first page of up to 15 read warnings is fetched, which covers the two warnings
        // the list shows.
        JsonElement data = TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/warn/list",
                "{\"page\":1,\"limit\":15,\"viewScore\":\"READ\"}").get("data");
        for (JsonElement item : data.getAsJsonObject().getAsJsonArray("list")) {
            ids.add(item.getAsJsonObject().get("id").getAsLong());
        }
        return ids;
    }
}
