package com.cynelia.gsp.patrol;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.config.TempInfo;
import com.cynelia.gsp.data.LocationData;
import com.cynelia.gsp.db.SearchData;
import com.cynelia.gsp.db.helper.SearchDataHelper;
import com.cynelia.gsp.utils.FileUtil;
import com.google.gson.Gson;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps of the patrol tests: the grid operator's main screen with the permissions a patrol needs, walking through
 * positions (the location stand-in's setting, advancing the clock), and the patrols the server holds.
 */
final class PatrolSteps {

    private PatrolSteps() {
    }

    /**
     * Logs the grid operator in, grants location, storage and overlay, stands at that position and opens the main
     * screen; confirms 电池优化已设置 in its location-settings dialog, as a patrol needs.
     */
    static MainActivity mainScreen(LatLng at) {
        // The login intent has to exist before the screen is built, because it is the one the main
        // screen is started with.
        Intent intent = TestLogin.login(TestLogin.GRID_OPERATOR);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen is set up, so that it finds these permissions when it is
        // created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        // Set before setup, so the screen's first position is "at".
        stand(at);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The dialog shows after setup has returned, so this waits until it and its button exist
        // before clicking.
        TestLogin.await(() -> TestViews.dialog() != null && TestViews.dialog().findViewById(R.id.tv_power_to_set) != null);
        TestViews.dialog().findViewById(R.id.tv_power_to_set).performClick();
        return main;
    }

    static void stand(LatLng at) {
        // The position is held in the property "gsp.location" as "lat,lng", e.g.
        // "24.4901,117.6402". It stays set until forgetRecords clears it.
        System.setProperty("gsp.location", at.latitude + "," + at.longitude);
    }

    /**
     * Stays half a minute at each position of the way from index "from" (inclusive) to "to" (exclusive); answers the
     * length walked in metres (from the position before "from", if any).
     */
    static double walk(LatLng[] way, int from, int to) {
        double metres = 0;
        for (int i = from; i < to; i++) {
            stand(way[i]);
            // Half a minute of main-looper time passes at each position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            // The leg from the position before "from" is counted too, so walk(way, 4, 5) adds
            // way[3]→way[4]. Index 0 has nothing before it.
            if (i > 0) metres += AMapUtils.calculateLineDistance(way[i - 1], way[i]);
        }
        return metres;
    }

    /**
     * A patrol started at the server (as 开始巡查 saves it) and kept on the phone unsent, as the main screen leaves
     * one: its trail file (the positions a minute apart, in the app's file format) and its local record.
     */
    static SearchData record(String loginName, long start, List<String> taskIds, LatLng... trail) {
        // This is a fresh patrol, not uploaded, with zero distance and empty lists. The server
        // gives it the id that is read back below.
        String body = "{\"id\":0,\"userId\":" + TempInfo.INSTANCE.getUserId() + ",\"status\":\"NOT_UPLOADED\","
                + "\"patrolDistance\":0,\"taskIdList\":[],\"trajectoryUrl\":\"\",\"stagnationPoints\":[]}";
        long patrolId = TestViews.server(loginName, "POST", "/app-api/patrol/save", body).getAsJsonObject("data")
                .get("id").getAsLong();
        List<LocationData> points = new ArrayList<>();
        double metres = 0;
        for (int i = 0; i < trail.length; i++) {
            // The points are one minute apart: start, start + 60000, start + 120000, and so on.
            points.add(new LocationData(trail[i].latitude, trail[i].longitude, start + i * 60_000L, ""));
            if (i > 0) metres += AMapUtils.calculateLineDistance(trail[i - 1], trail[i]);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The path is <external files dir of cache_search_record_data>/<userId>_<start>.txt.
        String path = FileUtil.getExternalFilesDir(app, "cache_search_record_data") + "/"
                + TempInfo.INSTANCE.getUserId() + "_" + start + ".txt";
        String json = new Gson().toJson(points);
        // The file holds the objects without the enclosing brackets. Readers wrap the content in
        // "[" and "]" again; an empty trail leaves an empty file.
        FileUtil.saveStrToFile(json.substring(1, json.length() - 1), path, false);
        // The end time is start plus one minute per point, e.g. 3 points give start + 180000, a
        // minute past the last point.
        SearchData record = new SearchData(patrolId, path, start, start + trail.length * 60_000L, 0, metres, taskIds,
                null, null);
        SearchDataHelper.Companion.getInstance().insertOrUpdateSingleSearchData(record);
        return record;
    }

    /** Removes the records kept on the phone (so that no later test's main screen shows the reminder). */
    static void forgetRecords() {
        for (SearchData record : SearchDataHelper.Companion.getInstance().getAllSearchDatas()) {
            SearchDataHelper.Companion.getInstance().deleteSingleSearchData(record.getId());
        }
        // Clearing the position means the next test has to stand somewhere before its screen
        // opens.
        System.clearProperty("gsp.location");
    }

    /** The uploaded patrols of the user logged in, at the server, newest first. */
    static JsonArray uploadedPatrols(String loginName) {
        // Only the first page of 20 is read.
        String body = "{\"page\":1,\"limit\":20,\"userId\":\"" + TempInfo.INSTANCE.getUserId() + "\",\"timeType\":\"\"}";
        return TestViews.server(loginName, "POST", "/app-api/patrol/list", body).getAsJsonObject("data")
                .getAsJsonArray("list");
    }

    /** The trail file at that URL, as the positions it holds. */
    static JsonArray download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The brackets restore a JSON array from the file's comma-separated objects.
            return JsonParser.parseString("[" + new String(out.toByteArray(), StandardCharsets.UTF_8) + "]")
                    .getAsJsonArray();
        }
    }

    /** The polylines on the screen's map (kept by the AMap stand-in). */
    @SuppressWarnings("unchecked")
    static List<Polyline> polylines(Activity screen) {
        Object map = ((MapView) screen.findViewById(R.id.mv_map)).getMap();
        try {
            // The field name "polylines" must match the map object's own field. If it is missing,
            // the test fails with an AssertionError.
            Field field = map.getClass().getDeclaredField("polylines");
            field.setAccessible(true);
            return (List<Polyline>) field.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<Marker> markers(Activity screen) {
        return ((MapView) screen.findViewById(R.id.mv_map)).getMap().getMapScreenMarkers();
    }

    static LatLng lastPoint(List<Polyline> lines) {
        // This is the last point of the last polyline. It throws if there are no lines or no
        // points.
        List<LatLng> points = lines.get(lines.size() - 1).getPoints();
        return points.get(points.size() - 1);
    }
}
