/*
 * Stand-in backend server: an air monitoring station with its hourly readings, loaded from seed.json "stations".
 */
package com.cynelia.gsp.stub.model;

import java.util.List;
import java.util.Map;

public final class Station {

    public String code;
    public String name;
    /** Code of the county (Area) the station stands in. */
    public String areaCode;
    /** Code of the grid the station belongs to, or null. */
    public String gridCode;
    /** "NATIONAL" (national control station) or "MICRO" (micro station). */
    public String type;
    public double latitude;
    public double longitude;
    /** The station has sent nothing for the last offlineHours hours (it is offline). */
    public int offlineHours;
    /**
     * Pollutant (pm25, pm10, so2, no2, o3 in μg/m³, co in mg/m³) to 8 rows of 24 readings: row d is the day d days
     * before today, index h the hour of day; null where there is no reading.
     */
    public Map<String, List<List<Double>>> hourly;
}
