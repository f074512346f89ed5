package com.cynelia.gsp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.cynelia.gsp.home.HomeScreen.open;
import static com.cynelia.gsp.home.HomeScreen.pick;
import static com.cynelia.gsp.home.HomeScreen.text;
import static com.cynelia.gsp.home.HomeScreen.values;
import static com.cynelia.gsp.home.HomeScreen.yValues;

import android.view.View;

import com.cynelia.gsp.R;
import com.cynelia.gsp.TestLogin;
import com.cynelia.gsp.TestServer;
import com.cynelia.gsp.custom_chart.CustomPieChartWithSymbol;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.home.view.WeatherForecastListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * J5's choices on the home dashboard: the pollutant of the 24-hour trend, the kind of the pollutant distribution
 * (primary pollutants, with the share of days without one, or the six pollutants' shares) and its period, and the
 * pollutant and period of the yearly comparison; each shows what the server computes for that choice.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChoicesTest {

    static {
        TestServer.url();
    }

    private static final String CITY = "350600000000";

    @Test
    public void eachChoiceShowsTheServersAnswerForIt() {
        View home = open(TestLogin.SUPERVISOR);

        // the trend of PM2.5 instead of the AQI
        LineChart chart = home.findViewById(R.id.lc_aqi_trend);
        // The assertion after the PM2.5 tap does not wait, so the chart must already hold the
        // trend before the switch.
        assertTrue(TestLogin.await(() -> chart.getData() != null));
        home.findViewById(R.id.tv_lc_pm25).performClick();
        JsonArray trend = server("/app-api/map-city/time-trend-analysis", "{\"areaCode\":\"" + CITY + "\"}").getAsJsonArray();
        assertEquals(values(trend, "PM2.5"), yValues(chart.getData().getDataSetByIndex(0)));

        // the distribution of the primary pollutants (days without one as 无), then over the last month
        CustomPieChartWithSymbol pie = home.findViewById(R.id.view_pollute_distribution);
        home.findViewById(R.id.tv_top_pollute_percent).performClick();
        // Empty begin and end times send the default period.
        Map<String, Float> primary = shares("pollutant", "", "");
        // Checks the answer has days without a primary pollutant, so that 无 slice is really
        // covered.
        assertTrue(primary.containsKey("无"));
        assertTrue(TestLogin.await(() -> slices(pie).equals(primary)));
        home.findViewById(R.id.tv_pollute_distribution_date).performClick();
        pick(home.getRootView(), "近1个月");
        assertEquals("近1个月", text(home, R.id.tv_pollute_distribution_date));
        Map<String, Float> lastMonth = shares("pollutant", day(-31), day(0));
        // The two periods must differ, or the wait below would pass even if the pick did nothing.
        assertNotEquals(primary, lastMonth);
        assertTrue(TestLogin.await(() -> slices(pie).equals(lastMonth)));
        // the six pollutants' shares have no 无
        home.findViewById(R.id.tv_six_pollute_percent).performClick();
        // The last month stays chosen when the kind changes, so the six shares are asked for over
        // that period.
        Map<String, Float> six = shares("contribution", day(-31), day(0));
        // The six pollutants' pie has no 无 slice.
        six.remove("无");
        assertTrue(TestLogin.await(() -> slices(pie).equals(six)));

        // the yearly comparison by the PM2.5 index, then over the last month
        home.findViewById(R.id.tv_fd_pm25).performClick();
        String year = levels(fineDates("PM25", "", ""));
        assertTrue(TestLogin.await(() -> levels(home).equals(year)));
        home.findViewById(R.id.tv_fine_date_date).performClick();
        pick(home.getRootView(), "近1个月");
        String month = levels(fineDates("PM25", day(-31), day(0)));
        // As above: the two periods must differ for the pick to be shown.
        assertNotEquals(year, month);
        assertTrue(TestLogin.await(() -> levels(home).equals(month)));
    }

    @Test
    public void theForecastsPollutantCanBeChosenBeforeItsDaysCome() {
        open(TestLogin.SUPERVISOR);
        MainActivity main = HomeScreen.main.get();

        // a forecast list whose days have not come yet (as on the home screen before the server answers)
        WeatherForecastListView forecast = new WeatherForecastListView(main);
        // The view is built here and never attached, and its days have not come; the choice must
        // still work.
        forecast.findViewById(R.id.tv_pollutant_select).performClick();
        pick(main.getWindow().getDecorView(), "SO2");
        assertEquals("SO2", text(forecast, R.id.tv_pollutant_select));
    }

    // ------------------------------------------------------------------------------------------------------------

    /** That many days from today, as the app sends it. */
    private static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Locale.CHINA keeps the format fixed whatever the default locale; day(0) is today as
        // yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** The server's pollutant distribution of the city, by the pie's labels, zero shares left out. */
    private static Map<String, Float> shares(String type, String begin, String end) {
        JsonObject data = server("/app-api/map-station/pollutant-distrbution", "{\"type\":\"" + type + "\",\"beginTime\":\""
                + begin + "\",\"endTime\":\"" + end + "\",\"year\":\"\",\"cityName\":\"漳州市\"}").getAsJsonObject();
        String[][] labels = {{"no2", "NO2"}, {"o3", "O3"}, {"pm10", "PM10"}, {"co", "CO"}, {"pm25", "PM2.5"},
                {"so2", "SO2"}, {"无", "无"}};
        Map<String, Float> shares = new LinkedHashMap<>();
        for (String[] label : labels) {
            // Every key must be in the answer, or get() gives null and this throws; zero shares
            // are left out.
            float share = data.get(label[0]).getAsFloat();
            if (share != 0f) shares.put(label[1], share);
        }
        return shares;
    }

    private static Map<String, Float> slices(CustomPieChartWithSymbol pie) {
        Map<String, Float> slices = new LinkedHashMap<>();
        if (pie.getData() == null) return slices;
        PieDataSet set = pie.getData().getDataSet();
        // Keyed by label, so a label seen twice keeps only its last value; Map.equals ignores
        // order.
        for (int i = 0; i < set.getEntryCount(); i++) slices.put(set.getEntryForIndex(i).getLabel(), set.getEntryForIndex(i).getValue());
        return slices;
    }

    private static JsonArray fineDates(String pollutant, String begin, String end) {
        return server("/app-api/map-city/annual-air-quality-comparison", "{\"pollutant\":\"" + pollutant
                + "\",\"cityName\":\"漳州市\",\"province\":\"福建省\",\"year\":\"\",\"beginTime\":\"" + begin
                + "\",\"endTime\":\"" + end + "\"}").getAsJsonArray();
    }

    /** The days at each level, summed over the months, as the screen writes them. */
    private static String levels(JsonArray months) {
        // keys and names run in step, in the same order as the ids in levels(View).
        String[] keys = {"excellentDay", "goodDay", "mildPollutionDay", "moderatePollutionDay", "severePollutionDay",
                "seriousPollutionDay"};
        String[] names = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
        StringBuilder levels = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            int sum = 0;
            for (JsonElement month : months) sum += month.getAsJsonObject().get(keys[i]).getAsInt();
            // Each level gets a trailing space, e.g. days of 3 and 12 give "优：3天 良：12天 …",
            // matching levels(View).
            levels.append(names[i]).append("：").append(sum).append("天").append(' ');
        }
        return levels.toString();
    }

    private static String levels(View home) {
        int[] ids = {R.id.tv_fine_date_info_excellent, R.id.tv_fine_date_info_good, R.id.tv_fine_date_info_light,
                R.id.tv_fine_date_info_middle, R.id.tv_fine_date_info_severe, R.id.tv_fine_date_info_serious};
        StringBuilder levels = new StringBuilder();
        // The same trailing space follows each text, so both strings compare equal.
        for (int id : ids) levels.append(text(home, id)).append(' ');
        return levels.toString();
    }

    private static JsonElement server(String path, String body) {
        return HomeScreen.server(TestLogin.SUPERVISOR, "POST", path, body);
    }
}
