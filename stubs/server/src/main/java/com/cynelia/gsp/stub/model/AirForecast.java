/*
 * Stand-in backend server: an area's air quality forecast, loaded from seed.json "airForecast".
 */
package com.cynelia.gsp.stub.model;

import java.util.List;
import java.util.Map;

public final class AirForecast {

    public String areaCode;
    /** Day 0 = today: pollutant (pm25, pm10, so2, no2, o3, co) to the forecast [min, max] concentration. */
    public List<Map<String, List<Double>>> days;
}
