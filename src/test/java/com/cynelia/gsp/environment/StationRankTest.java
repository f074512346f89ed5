/*
 * Checks the rank screens against the test server. The rank activity holds its pages as child
 * fragments of the fragment tagged StationRankListActivity, and each page is told apart by the int
 * type in its arguments. Rows are read from each page's adapter and named by station, or by area
 * when no station name is set, which is the same rule serverNames applies to the endpoint's JSON.
 * The comparison test builds StationListActivity with a compare_data extra and posts the same JSON
 * to the detail endpoint to get the expected order.
 */
package com.cynelia.gsp.environment;

import static com.cynelia.gsp.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.ui.environment.activity.StationListActivity;
import com.cynelia.gsp.ui.environment.adapter.StationRankListAdapter;
import com.cynelia.gsp.ui.environment.model.response.StationRankModel;
import com.cynelia.gsp.ui.home.activity.StationRankListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * J7: the station ranks (from the home card: counties, or the province's cities for a city-level user, micro stations,
 * followed stations) in the server's order of the chosen pollutant, and the comparison of chosen stations (from the
 * map's compare button).
 */
@RunWith(RobolectricTestRunner.class)
public class StationRankTest {

    static {
        // Runs once when the class loads, so the server address is set before any login.
        TestServer.url();
    }

    @Test
    public void ranksCountiesMicroAndFollowedStationsByTheChosenPollutant() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        StationRankListActivity activity = Robolectric.buildActivity(StationRankListActivity.class).setup().get();
        List<Fragment> pages = activity.getSupportFragmentManager().findFragmentByTag("StationRankListActivity")
                .getChildFragmentManager().getFragments();
        // Pages are picked by their type argument rather than their position in the fragment list:
        // 0 is used as counties, 1 as followed and 2 as micro stations.
        View counties = page(pages, 0);
        View micro = page(pages, 2);
        View followed = page(pages, 1);
        // All three lists are awaited together because each page loads on its own; the test
        // expects 4 counties and 2 micro stations.
        assertTrue(await(() -> rows(counties).size() == 4 && rows(micro).size() == 2 && !rows(followed).isEmpty()));

        // counties by composite index rank, as the server ranks them
        assertEquals("城市", ((TextView) counties.findViewById(R.id.tv_station_title)).getText().toString());
        // List equality also compares order, so the page must keep the server's ranking.
        assertEquals(serverNames("/app-api/home/city-ranking", "{\"areaType\":\"county\",\"timeType\":\"day\"}"),
                names(rows(counties)));
        assertEquals("1", rows(counties).get(0).getCompositeRank());
        // the other way round
        List<String> upwards = names(rows(counties));
        counties.findViewById(R.id.ll_rank_type).performClick();
        // After the click, the county that was fourth must come first, showing the order was
        // reversed.
        assertTrue(await(() -> names(rows(counties)).get(0).equals(upwards.get(3))));

        // the county's micro stations by AQI this hour, the one off line last; then by PM2.5
        assertEquals("站点(2)", ((TextView) micro.findViewById(R.id.tv_station_title)).getText().toString());
        assertEquals("通北街道微站", rows(micro).get(1).getStationName());
        // The off-line station sorts after the one with a value, and its AQI shows as an empty
        // string.
        assertEquals("", rows(micro).get(1).getAqi());
        micro.findViewById(R.id.ll_pollutant_title).performClick();
        // Position 1 of the pollutant dialog is PM2.5, as the title check after it confirms.
        chooseInDialog(activity, 1);
        assertEquals("PM2.5", ((TextView) micro.findViewById(R.id.tv_pollutant_title)).getText().toString());
        TextView value = TestViews.itemView(micro.findViewById(R.id.rcy_list), 0).findViewById(R.id.tv_pollutant);
        // The value column follows the choice, so row 0 must show its pm25 field.
        assertEquals(rows(micro).get(0).getPm25(), value.getText().toString());

        // the stations the manager follows
        assertEquals(new HashSet<>(followedNames()), new HashSet<>(names(rows(followed))));
    }

    @Test
    public void theSupervisorsCityRankListsTheProvincesCities() {
        TestLogin.login(TestLogin.SUPERVISOR);
        StationRankListActivity activity = Robolectric.buildActivity(StationRankListActivity.class).setup().get();
        View cities = page(activity.getSupportFragmentManager().findFragmentByTag("StationRankListActivity")
                .getChildFragmentManager().getFragments(), 0);
        // A supervisor's first page lists nine cities of the province rather than counties, and
        // these four must be among them.
        assertTrue(await(() -> rows(cities).size() == 9));
        assertTrue(names(rows(cities)).containsAll(Arrays.asList("漳州市", "福州市", "厦门市", "宁德市")));
    }

    @Test
    public void comparesTheChosenStationsByAqi() {
        TestLogin.login(TestLogin.GRID_MANAGER);
        // The same JSON array goes to the activity as compare_data and to the detail endpoint, so
        // both work on the same three stations.
        String chosen = "[{\"stationCode\":\"MS3506020021\",\"stationType\":\"MICRO_TYPE_STANDING\"},"
                + "{\"stationCode\":\"350600053\",\"stationType\":\"NATION_CONTROL\"},"
                + "{\"stationCode\":\"350600051\",\"stationType\":\"NATION_CONTROL\"}]";
        Activity activity = Robolectric.buildActivity(StationListActivity.class,
                new Intent().putExtra("compare_data", chosen)).setup().get();
        View page = activity.findViewById(R.id.fl_container);
        // The rank page's rcy_list sits inside fl_container, so rows can read it from there.
        assertTrue(await(() -> rows(page).size() == 3));
        JsonArray server = TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/map-station/get-data-detail", chosen)
                .getAsJsonArray("data");
        // lowest AQI first, the station off line (通北街道微站) last
        assertEquals(server.get(0).getAsJsonObject().get("stationName").getAsString(), rows(page).get(0).getStationName());
        assertEquals(server.get(0).getAsJsonObject().get("aqi").getAsString(), rows(page).get(0).getAqi());
        assertEquals("通北街道微站", rows(page).get(2).getStationName());
        assertEquals("站点对比", ((TextView) activity.findViewById(R.id.tv_left_title)).getText().toString());
    }

    private static View page(List<Fragment> pages, int type) {
        for (Fragment fragment : pages) {
            // The first fragment with a matching type wins; getView is null if that page's view is
            // not created yet.
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == type) return fragment.getView();
        }
        // Throwing here fails the test with the missing type named, instead of a later null
        // dereference.
        throw new AssertionError("no page " + type);
    }

    private static List<StationRankModel> rows(View page) {
        RecyclerView list = page.findViewById(R.id.rcy_list);
        return list.getAdapter() == null ? new ArrayList<>() : ((StationRankListAdapter) list.getAdapter()).getData();
    }

    private static List<String> names(List<StationRankModel> rows) {
        List<String> names = new ArrayList<>();
        // Area rows carry no station name, so the area name is used instead, the same rule
        // serverNames applies.
        for (StationRankModel row : rows) names.add(row.getStationName() == null ? row.getAreaName() : row.getStationName());
        return names;
    }

    /** Clicks the item at that position of the pollutant list the screen shows (a DialogPlus list). */
    private static void chooseInDialog(Activity activity, int position) {
        List<ListView> lists = TestViews.all(activity.getWindow().getDecorView(), ListView.class);
        ListView list = lists.get(lists.size() - 1);
        // getView builds a fresh row for the click, and the position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling the main looper lets the page apply the choice before the title and rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> serverNames(String path, String body) {
        List<String> names = new ArrayList<>();
        JsonArray list = TestViews.server(TestLogin.GRID_MANAGER, "POST", path, body).getAsJsonObject("data")
                .getAsJsonArray("list");
        for (JsonElement item : list) {
            JsonElement station = item.getAsJsonObject().get("stationName");
            // A JSON null stationName marks an area row, whose areaName is used instead.
            names.add(station.isJsonNull() ? item.getAsJsonObject().get("areaName").getAsString() : station.getAsString());
        }
        return names;
    }

    private static List<String> followedNames() {
        List<String> names = new ArrayList<>();
        JsonArray list = TestViews.server(TestLogin.GRID_MANAGER, "POST", "/app-api/map-station/list-station",
                "{\"areaCode\":\"350600000000\"}").getAsJsonObject("data").getAsJsonArray("stationList");
        for (JsonElement item : list) {
            // Only stations with an attention value of 1 are kept as followed.
            if (item.getAsJsonObject().get("attention").getAsInt() == 1) {
                names.add(item.getAsJsonObject().get("stationName").getAsString());
            }
        }
        return names;
    }
}
