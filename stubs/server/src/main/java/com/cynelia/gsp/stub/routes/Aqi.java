/*
 * Stand-in backend server: the air quality index of China's standard HJ 633-2012, computed from concentrations
 * (individual indexes IAQI by the breakpoint table, AQI = the largest, primary pollutants, levels).
 */
package com.cynelia.gsp.stub.routes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Aqi {

    /** The pollutants, as the seed names them. */
    static final String[] POLLUTANTS = {"pm25", "pm10", "so2", "no2", "o3", "co"};

    private static final double[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};
    private static final Map<String, double[]> HOURLY = new LinkedHashMap<>();
    private static final Map<String, double[]> DAILY = new LinkedHashMap<>();
    private static final String[] QUALITY = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};

    static {
        // 1-hour breakpoints (particles have 24-hour breakpoints only, which real-time indexes use too)
        HOURLY.put("pm25", new double[]{0, 35, 75, 115, 150, 250, 350, 500});
        HOURLY.put("pm10", new double[]{0, 50, 150, 250, 350, 420, 500, 600});
        // Hourly SO2 runs past 800 here, unlike HJ 633-2012, where a 1-hour SO2 above 800 gets no
        // index and the 24-hour one is used.
        HOURLY.put("so2", new double[]{0, 150, 500, 650, 800, 1600, 2100, 2620});
        HOURLY.put("no2", new double[]{0, 100, 200, 700, 1200, 2340, 3090, 3840});
        HOURLY.put("o3", new double[]{0, 160, 200, 300, 400, 800, 1000, 1200});
        HOURLY.put("co", new double[]{0, 5, 10, 35, 60, 90, 120, 150});
        // 24-hour breakpoints (O3: 8-hour)
        DAILY.put("pm25", HOURLY.get("pm25"));
        DAILY.put("pm10", HOURLY.get("pm10"));
        DAILY.put("so2", new double[]{0, 50, 150, 475, 800, 1600, 2100, 2620});
        DAILY.put("no2", new double[]{0, 40, 80, 180, 280, 565, 750, 940});
        // 8-hour O3 runs past 800 here, unlike HJ 633-2012, which uses the 1-hour O3 index above
        // that.
        DAILY.put("o3", new double[]{0, 100, 160, 215, 265, 800, 1000, 1200});
        DAILY.put("co", new double[]{0, 2, 4, 14, 24, 36, 48, 60});
    }

    private Aqi() {
    }

    /** The individual index of a concentration (hourly or daily breakpoints), rounded up; null for no value. */
    static Integer iaqi(String pollutant, Double value, boolean daily) {
        if (value == null) return null;
        double[] bp = (daily ? DAILY : HOURLY).get(pollutant);
        if (value >= bp[bp.length - 1]) return 500;
        for (int i = 1; i < bp.length; i++) {
            if (value <= bp[i]) {
                double index = (IAQI[i] - IAQI[i - 1]) / (bp[i] - bp[i - 1]) * (value - bp[i - 1]) + IAQI[i - 1];
                return (int) Math.ceil(index);
            }
        }
        return 500;
    }

    /** The AQI of a set of concentrations (pollutant to value): the largest individual index; null when none. */
    static Integer aqi(Map<String, Double> values, boolean daily) {
        Integer max = null;
        for (String pollutant : POLLUTANTS) {
            Integer index = iaqi(pollutant, values.get(pollutant), daily);
            if (index != null && (max == null || index > max)) max = index;
        }
        return max;
    }

    /** The primary pollutants (display names, comma-separated) when the AQI is above 50, else "". */
    static String primary(Map<String, Double> values, boolean daily) {
        Integer aqi = aqi(values, daily);
        if (aqi == null || aqi <= 50) return "";
        List<String> names = new ArrayList<>();
        for (String pollutant : POLLUTANTS) {
            Integer index = iaqi(pollutant, values.get(pollutant), daily);
            if (index != null && index.equals(aqi)) names.add(displayName(pollutant));
        }
        return String.join(",", names);
    }

    /** Level 0 (优) to 5 (严重污染) of an index. */
    static int level(int index) {
        for (int i = 1; i < IAQI.length - 1; i++) {
            if (index <= IAQI[i]) return i - 1;
        }
        return 5;
    }

    static String quality(int index) {
        return QUALITY[level(index)];
    }

    static String displayName(String pollutant) {
        switch (pollutant) {
            case "pm25": return "PM2.5";
            case "pm10": return "PM10";
            default: return pollutant.toUpperCase();
        }
    }

    /** The seed name of a pollutant the app names "PM25", "PM2.5", "pm25", "AQI", … ("aqi" for the index). */
    static String seedName(String name) {
        String lower = name == null ? "aqi" : name.toLowerCase().replace(".", "");
        for (String pollutant : POLLUTANTS) {
            if (pollutant.equals(lower)) return pollutant;
        }
        return "aqi";
    }

    /** A concentration as the app shows it: CO with one decimal, the others whole. */
    static String format(String pollutant, Double value) {
        if (value == null) return "";
        return "co".equals(pollutant) ? String.format(Locale.ROOT, "%.1f", value) : String.valueOf(Math.round(value));
    }
}
