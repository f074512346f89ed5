/*
 * Checks that the home tab of the main screen shows the server's answers once a county is chosen.
 * After HomeScreen.open logs in as a supervisor, the test picks 龙文区, then fetches each section's
 * data itself through the same user and compares it with the views. Calls for the current
 * conditions, forecast, statistics, trend and high-value stations take the county's area code,
 * while the pie and the yearly comparison are asked for 漳州市 by name. Each section first waits
 * until its view reflects the answer, and only then compares the rest of that section directly.
 */
package com.cynelia.gsp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cynelia.gsp.home.HomeScreen.open;
import static com.cynelia.gsp.home.HomeScreen.pick;
import static com.cynelia.gsp.home.HomeScreen.text;
import static com.cynelia.gsp.home.HomeScreen.values;
import static com.cynelia.gsp.home.HomeScreen.yValues;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.TestViews;
import com.cynelia.gsp.custom_chart.CustomPieChartWithSymbol;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * J5: the home dashboard (tab 0 of the main screen) after choosing a county: current air quality and weather, the
 * forecast, station statistics, the 24-hour trend (with a high-value station laid over it), the pollutant
 * distribution and the yearly comparison, each as the server computes it for that county (or the city).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    static {
        // Runs once when the class is initialized, before the test.
        TestServer.url();
    }

    /**
     * The area code goes into the paths and bodies of the county-level calls.
     */
    private static final String LONGWEN = "350603000000";

    @Test
    public void choosingACountyShowsItsAirQualityFromTheServer() {
        View home = open(TestLogin.SUPERVISOR);
        TextView area = home.findViewById(R.id.tv_area);
        // Before any choice the area shows the city.
        assertEquals("漳州市", area.getText().toString());

        // choose 龙文区 in the area list
        area.performClick();
        pick(home.getRootView(), "龙文区");
        assertEquals("龙文区", area.getText().toString());
        JsonObject now = server("GET", "/app-api/home/current-air-quality-weather-forecast/" + LONGWEN, null)
                .getAsJsonObject();
        // The weather text is a literal, so it doubles as the signal that this county's answer has
        // arrived; the checks on the same card after it do not wait.
        assertTrue(TestLogin.await(() -> text(home, R.id.tv_weather).equals("晴 19℃ 东风2级")));

        // current air quality
        assertEquals("更新时间：" + now.get("pubTime").getAsString(), text(home, R.id.tv_update_time));
        // Each pollutant shows the server's string unchanged.
        assertEquals(now.get("pm25").getAsString(), text(home, R.id.tv_pm25_content));
        assertEquals(now.get("pm10").getAsString(), text(home, R.id.tv_pm10_content));
        assertEquals(now.get("o3").getAsString(), text(home, R.id.tv_o3_content));
        assertEquals(now.get("co").getAsString(), text(home, R.id.tv_co_content));

        // forecast: the AQI range of each day
        JsonArray forecast = server("GET", "/app-api/home/air-quality-forecast/" + LONGWEN, null).getAsJsonArray();
        RecyclerView days = home.findViewById(R.id.rcy_list);
        // Rows are read only after the count matches, e.g. with aqiMin 35 and aqiMax 60 a row must
        // read "35~60".
        assertTrue(TestLogin.await(() -> days.getAdapter().getItemCount() == forecast.size()));
        for (int i = 0; i < forecast.size(); i++) {
            JsonObject day = forecast.get(i).getAsJsonObject();
            View item = TestViews.itemView(days, i);
            assertEquals(day.get("pubTime").getAsString(), text(item, R.id.tv_time));
            assertEquals(day.get("aqiMin").getAsString() + "~" + day.get("aqiMax").getAsString(),
                    text(item, R.id.tv_range));
        }

        // station statistics
        JsonObject statistics = server("POST", "/app-api/home/station-statistics/" + LONGWEN, null).getAsJsonObject();
        JsonObject stations = statistics.getAsJsonObject("station");
        // A ranking of 3 must show as "第3名".
        assertEquals("第" + statistics.getAsJsonObject("ranking").get("dayProvinceRanking").getAsInt() + "名",
                cardText(home, R.id.view_rank));
        // With 12 stations, 10 online and 2 offline the card reads "站点总数：12\n在线：10 离线：2", with a
        // line break before the online count.
        assertEquals("站点总数：" + stations.get("totalCount").getAsInt() + "\n在线：" + stations.get("onLineCount").getAsInt()
                + " 离线：" + stations.get("offLineCount").getAsInt(), cardText(home, R.id.view_station));

        // the 24-hour AQI trend of the county
        JsonArray trend = server("POST", "/app-api/map-city/time-trend-analysis", "{\"areaCode\":\"" + LONGWEN + "\"}")
                .getAsJsonArray();
        LineChart chart = home.findViewById(R.id.lc_aqi_trend);
        // Waiting on the entry count as well keeps a chart that holds a line of another length
        // from passing.
        assertTrue(TestLogin.await(() -> chart.getData() != null
                && chart.getData().getDataSetByIndex(0).getEntryCount() == trend.size()));
        assertEquals(values(trend, "AQI"), yValues(chart.getData().getDataSetByIndex(0)));

        // the station with the highest value laid over it
        JsonArray top = server("GET", "/app-api/map-city/high-value-station/" + LONGWEN, null).getAsJsonArray();
        // Row 0 of the dialog is compared with the first station of the answer.
        JsonObject first = top.get(0).getAsJsonObject();
        home.findViewById(R.id.tv_top_station).performClick();
        // The dialog is the latest one shown, the one the click just opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = dialog.findViewById(R.id.rcy_stations);
        assertTrue(TestLogin.await(() -> list.getAdapter().getItemCount() == top.size()));
        // A row reads the station's name followed by its AQI in brackets, e.g. "X(AQI：85)".
        assertEquals(first.get("stationName").getAsString() + "(AQI：" + first.get("aqi").getAsString() + ")",
                text(TestViews.itemView(list, 0), R.id.tv_station_name));
        TestViews.clickItem(list, 0);
        assertEquals(first.get("stationName").getAsString(), text(home, R.id.tv_top_station_name));
        assertEquals(2, chart.getData().getDataSetCount());
        // The station's series uses the lower-case key "aqi", unlike "AQI" in the county's trend.
        assertEquals(values(first.getAsJsonArray("data"), "aqi"), yValues(chart.getData().getDataSetByIndex(1)));
        // another pollutant redraws both lines: the county's and the station's PM2.5
        home.findViewById(R.id.tv_lc_pm25).performClick();
        assertEquals(values(trend, "PM2.5"), yValues(chart.getData().getDataSetByIndex(0)));
        // For PM2.5 the station's key is "pm2.5" while the county's is "PM2.5".
        assertEquals(values(first.getAsJsonArray("data"), "pm2.5"), yValues(chart.getData().getDataSetByIndex(1)));

        // pollutant distribution (six pollutants' shares) of the city
        JsonObject shares = server("POST", "/app-api/map-station/pollutant-distrbution",
                "{\"type\":\"contribution\",\"beginTime\":\"\",\"endTime\":\"\",\"year\":\"\",\"cityName\":\"漳州市\"}")
                .getAsJsonObject();
        CustomPieChartWithSymbol pie = home.findViewById(R.id.view_pollute_distribution);
        assertTrue(TestLogin.await(() -> pie.getData() != null));
        PieDataSet slices = pie.getData().getDataSet();
        // Shares are floats, so only two slices are checked, each within 0.001.
        assertEquals(shares.get("pm25").getAsFloat(), slice(slices, "PM2.5"), 0.001f);
        assertEquals(shares.get("o3").getAsFloat(), slice(slices, "O3"), 0.001f);

        // the yearly comparison: days per AQI level over the last 12 months
        JsonArray months = server("POST", "/app-api/map-city/annual-air-quality-comparison",
                "{\"pollutant\":\"AQI\",\"cityName\":\"漳州市\",\"province\":\"福建省\",\"year\":\"\",\"beginTime\":\"\",\"endTime\":\"\"}")
                .getAsJsonArray();
        // Days are totals over every month, e.g. goodDay 20 and 18 over two months must read
        // "良：38天"; the other levels are compared once this line matches.
        assertTrue(TestLogin.await(() -> text(home, R.id.tv_fine_date_info_good)
                .equals("良：" + sum(months, "goodDay") + "天")));
        assertEquals("优：" + sum(months, "excellentDay") + "天", text(home, R.id.tv_fine_date_info_excellent));
        assertEquals("轻度污染：" + sum(months, "mildPollutionDay") + "天", text(home, R.id.tv_fine_date_info_light));
    }

    /**
     * Every card holds its text in a child with the same id, so the lookup has to start from the
     * card.
     */
    private static String cardText(View home, int card) {
        return text(home.findViewById(card), R.id.tv_content);
    }

    private static JsonElement server(String method, String path, String body) {
        // Every call is made as the supervisor, the same user the screen was opened with.
        return HomeScreen.server(TestLogin.SUPERVISOR, method, path, body);
    }

    private static float slice(PieDataSet set, String label) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (label.equals(set.getEntryForIndex(i).getLabel())) return set.getEntryForIndex(i).getValue();
        }
        // A missing label fails with its name instead of returning some value.
        throw new AssertionError("no slice " + label);
    }

    private static int sum(JsonArray months, String key) {
        int sum = 0;
        // Each month must have the key, or the sum throws instead of counting it as zero.
        for (JsonElement month : months) sum += month.getAsJsonObject().get(key).getAsInt();
        return sum;
    }
}
