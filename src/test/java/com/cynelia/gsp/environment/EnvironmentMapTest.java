/*
 * Exercises the map tab of the main screen against the test server while logged in as the grid
 * manager. Each test opens the tab through mapTab and reads the AMap markers, whose attached
 * object carries JSON with an isOffLine flag. It drives the filter, search, follow, detail,
 * playback, compare, warning and wind controls by clicking views. It then checks the map, the
 * shown texts and the started intents against figures read from the same server endpoints. Waits
 * either go through await polling or idle the main looper for a fixed time.
 */
package com.cynelia.gsp.environment;

import static com.cynelia.gsp.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.data.MapFacoData;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.environment.activity.StationListActivity;
import com.cynelia.gsp.ui.environment.activity.WarnListActivity;
import com.cynelia.gsp.ui.environment.adapter.MapAQIAdapter;
import com.cynelia.gsp.ui.environment.adapter.WarnRecordByStationAdapter;
import com.cynelia.gsp.widget.MapPlayView;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * J8: the environment map (tab 1): the stations as markers, the pollutant and station type choices, searching a
 * station, following and unfollowing it, its detail with the 24-hour trend, the playback bar, the comparison of the
 * stations framed on the map, the warning count and the wind layer.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentMapTest {

    /**
     * Station code of the station searched as 蓝田; it is used to read that station's follow flag
     * from the server's station list.
     */
    private static final String LANTIAN = "350600053";

    static {
        // Runs once when the class loads, so the server address is set before any login or
        // request.
        TestServer.url();
    }

    @Test
    public void stationsChoicesSearchFollowAndDetail() {
        MainActivity home = mapTab();
        View screen = home.findViewById(R.id.dlt_sort);
        AMap map = ((MapView) home.findViewById(R.id.mv_map)).getMap();
        // every station of the city, the one without a reading this hour marked off line
        assertTrue(await(() -> offline(map).equals(Collections.singleton("通北街道微站"))));
        // Both sides are sets, so this proves that each server station has an on-screen marker and
        // there is no other title, but not that the counts match.
        assertEquals(stationNames(), titles(map));
        // The eight stations split into seven on line plus the one off-line station found above.
        assertEquals("站点总数：8\n在线：7 离线：1", textOf(screen, R.id.tv_station_count));

        // TVOC: no station measures it
        TestViews.clickItem(screen.findViewById(R.id.rcy_pollute_select), 7);
        // All 8 markers report off line because the flag follows the chosen pollutant rather than
        // the station's connection.
        assertTrue(await(() -> offline(map).size() == 8));
        // Choosing position 0 again brings back the state in which only one station is off line.
        TestViews.clickItem(screen.findViewById(R.id.rcy_pollute_select), 0);
        assertTrue(await(() -> offline(map).size() == 1));

        // national stations only
        View select = screen.findViewById(R.id.select_view);
        screen.findViewById(R.id.iv_station_select).performClick();
        // With the micro type toggled and the choice confirmed, five markers remain and none of
        // them is the micro station 南坑街道微站.
        select.findViewById(R.id.tv_station_micro).performClick();
        select.findViewById(R.id.tv_confirm).performClick();
        assertEquals(5, map.getMapScreenMarkers().size());
        assertFalse(titles(map).contains("南坑街道微站"));

        // search 蓝田: the map goes to it and opens its window
        screen.findViewById(R.id.iv_search).performClick();
        EditText search = find(home, R.id.edt_search);
        search.setText("蓝田");
        // The result list is checked right after setText with no search action, so it must update
        // on the text change alone; its row 0 has to be a national station.
        assertEquals("国标站", textOf(TestViews.itemView(find(home, R.id.rcv_search_result), 0), R.id.tv_station_type));
        TestViews.clickItem(find(home, R.id.rcv_search_result), 0);
        // Half a second of looper time lets the camera reach the station before its latitude is
        // read; the check allows an error of 0.001 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(24.5065, map.getCameraPosition().target.latitude, 1e-3);
        MapView mapView = home.findViewById(R.id.mv_map);
        // The info window sits inside the MapView, so its text is looked up under the map view
        // rather than the screen.
        assertEquals("蓝田", textOf(mapView, R.id.tv_content));

        // follow it, then no longer
        mapView.findViewById(R.id.iv_station_focus).performClick();
        // The server's attention value must turn to 1 after following and back to 0 after
        // unfollowing.
        assertTrue(await(() -> attention(LANTIAN) == 1));
        mapView.findViewById(R.id.iv_station_focus).performClick();
        // Unfollowing asks for confirmation in a dialog, which the test answers through its
        // tv_ignore button.
        TestViews.dialog().findViewById(R.id.tv_ignore).performClick();
        assertTrue(await(() -> attention(LANTIAN) == 0));

        // its detail: this hour's values and the trend of the last 24 hours
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
        // The detail dialog loads from the server after it is shown, so the test waits until the
        // bar chart exists and has data.
        assertTrue(await(() -> find(home, R.id.bc_dialog) != null && ((BarChart) find(home, R.id.bc_dialog)).getData() != null));
        RecyclerView values = find(home, R.id.rcv_aqi);
        JsonObject now = TestViews.server(TestLogin.GRID_MANAGER, "GET", "/app-api/map-station/station-detail/" + LANTIAN, null)
                .getAsJsonObject("data");
        // Row 0 of the values list is compared, as a string, with the AQI the detail endpoint
        // returns for the station.
        MapFacoData aqi = ((MapAQIAdapter) values.getAdapter()).getData().get(0);
        assertEquals(now.get("AQI").getAsString(), aqi.getValue());
        assertTrue(((TextView) find(home, R.id.tv_location)).getText().toString().startsWith("蓝田"));
        int hours = TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/map-station/time-trend-analysis",
                "{\"stationCode\":\"" + LANTIAN + "\"}").getAsJsonArray("data").size();
        // The chart must hold one entry per element of the trend endpoint's data array.
        assertEquals(hours, ((BarChart) find(home, R.id.bc_dialog)).getData().getEntryCount());

        // its warnings (none); closed, the next station opened (康山) lists its own
        find(home, R.id.tv_tab_warn).performClick();
        // Only the adapter's presence is awaited, which ensures the warning tab has loaded before
        // the dialog is closed.
        assertTrue(await(() -> ((RecyclerView) find(home, R.id.rcy_warn_record)).getAdapter() != null));
        // The back key goes to the focused view, so the dialog container takes focus first, and
        // then the down and up events close the dialog.
        find(home, com.orhanobut.dialogplus.R.id.dialogplus_view_container).requestFocus(); // touched, it has the focus
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A second of looper time lets the dialog finish closing before the search is opened
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.iv_search).performClick();
        ((EditText) find(home, R.id.edt_search)).setText("康山");
        TestViews.clickItem(find(home, R.id.rcv_search_result), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
        // Because find only returns views that are shown, waiting for a location starting with 康山
        // ensures the new dialog is the one being read.
        assertTrue(await(() -> find(home, R.id.tv_location) != null
                && ((TextView) find(home, R.id.tv_location)).getText().toString().startsWith("康山")));
        find(home, R.id.tv_tab_warn).performClick();
        RecyclerView warnings = find(home, R.id.rcy_warn_record);
        assertTrue(await(() -> warnings.getAdapter() != null
                && ((WarnRecordByStationAdapter) warnings.getAdapter()).getData().size() == 1));
        assertEquals(303, ((WarnRecordByStationAdapter) warnings.getAdapter()).getData().get(0).getId());
    }

    @Test
    public void playbackComparisonAndWarningCount() {
        MainActivity home = mapTab();
        View screen = home.findViewById(R.id.dlt_sort);
        AMap map = ((MapView) home.findViewById(R.id.mv_map)).getMap();
        // Waiting for the single off-line marker ensures the stations have loaded before any
        // control is used.
        assertTrue(await(() -> offline(map).size() == 1));

        // the playback bar starts and stops
        MapPlayView play = screen.findViewById(R.id.mpv_map_play);
        screen.findViewById(R.id.tv_map_play).performClick();
        // The same button starts and stops playback; isEmptyData being false shows the bar had
        // data to play.
        assertTrue(play.isPlaying());
        assertFalse(play.isEmptyData());
        screen.findViewById(R.id.tv_map_play).performClick();
        assertFalse(play.isPlaying());

        // framing the whole map compares the stations in it
        screen.findViewById(R.id.iv_station_compare).performClick();
        // A short idle lets the frame view appear before it receives touches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View frame = screen.findViewById(R.id.mhv_station_compare);
        // The touches drag from the top-left corner to one pixel inside the bottom-right corner,
        // framing the whole view, and the up event ends the drag.
        touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
        touch(frame, MotionEvent.ACTION_MOVE, frame.getWidth() - 1, frame.getHeight() - 1);
        touch(frame, MotionEvent.ACTION_UP, frame.getWidth() - 1, frame.getHeight() - 1);
        // The framed stations arrive as a JSON array in the compare_data extra; a national and a
        // micro station must both be among them, and the frame must be hidden again.
        Intent compare = started(home, StationListActivity.class);
        Set<String> codes = new HashSet<>();
        for (JsonElement item : JsonParser.parseString(compare.getStringExtra("compare_data")).getAsJsonArray()) {
            codes.add(item.getAsJsonObject().get("stationCode").getAsString());
        }
        assertTrue(codes.contains("350600051") && codes.contains("MS3506020011"));
        assertEquals(View.GONE, frame.getVisibility());

        // the unread warnings
        int unread = TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/map-station/list-station",
                "{\"areaCode\":\"350600000000\"}").getAsJsonObject("data").get("warnNum").getAsInt();
        assertEquals(String.valueOf(unread), textOf(screen, R.id.tv_warn_count));
        screen.findViewById(R.id.cl_warn_count).performClick();
        assertNotNull(started(home, WarnListActivity.class));

        // the wind layer, drawn over the map from the wind data
        View select = screen.findViewById(R.id.select_view);
        screen.findViewById(R.id.iv_station_select).performClick();
        // With the first map model chosen and confirmed, the wind container must hold exactly one
        // child, and it must be a GLSurfaceView.
        TestViews.clickItem(select.findViewById(R.id.rcv_map_model), 0);
        select.findViewById(R.id.tv_confirm).performClick();
        ViewGroup wind = screen.findViewById(R.id.clt_wind_content);
        assertEquals(1, wind.getChildCount());
        assertTrue(wind.getChildAt(0) instanceof GLSurfaceView);
    }

    /** Logs the grid manager in and opens the map tab. */
    private static MainActivity mapTab() {
        // MainActivity is built with the intent that login returns.
        Intent main = TestLogin.login(TestLogin.GRID_MANAGER);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        home.findViewById(R.id.clt_map).performClick();
        // Clicking clt_map switches to the map tab; the map view only appears once the tab has
        // loaded, so its presence is awaited.
        assertTrue(await(() -> home.findViewById(R.id.mv_map) != null));
        return home;
    }

    private static Set<String> titles(AMap map) {
        Set<String> titles = new HashSet<>();
        // Marker titles collect into a set, so duplicate titles collapse into one.
        for (Marker marker : map.getMapScreenMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    /** The stations whose marker says they are off line (no value of the chosen pollutant). */
    private static Set<String> offline(AMap map) {
        Set<String> names = new HashSet<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            // Markers with no attached object are skipped; for the others, the object's string
            // form is parsed as JSON and its isOffLine boolean is read.
            if (marker.getObject() != null
                    && JsonParser.parseString(marker.getObject().toString()).getAsJsonObject().get("isOffLine").getAsBoolean()) {
                names.add(marker.getTitle());
            }
        }
        return names;
    }

    private static Set<String> stationNames() {
        Set<String> names = new HashSet<>();
        for (JsonElement station : stations()) names.add(station.getAsJsonObject().get("stationName").getAsString());
        return names;
    }

    /**
     * Looks the code up in a freshly fetched station list on each call, so await sees follow
     * changes; it returns -1 when the code is absent, which fails both waits.
     */
    private static int attention(String code) {
        for (JsonElement station : stations()) {
            if (station.getAsJsonObject().get("stationCode").getAsString().equals(code)) {
                return station.getAsJsonObject().get("attention").getAsInt();
            }
        }
        return -1;
    }

    private static Iterable<JsonElement> stations() {
        // Calls the endpoint anew on every use with no caching, so each caller reads the server's
        // current state.
        return TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/map-station/list-station",
                "{\"areaCode\":\"350600000000\"}").getAsJsonObject("data").getAsJsonArray("stationList");
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view with that id in the activity's window (dialogs of DialogPlus are put there), or null. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Activity activity, int id) {
        // The walk starts at the decor view, so DialogPlus dialogs added to the window are found;
        // only shown views match, and the first match in traversal order wins.
        for (View view : TestViews.all(activity.getWindow().getDecorView(), View.class)) {
            if (view.getId() == id && view.isShown()) return (T) view;
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Both the down time and the event time are set to the current uptime, with meta state 0.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent intent;
        // Each getNextStartedActivity call removes an intent from the shadow's queue, so intents
        // of other classes passed over here are gone for later calls; it returns null if none
        // matches.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }
}
