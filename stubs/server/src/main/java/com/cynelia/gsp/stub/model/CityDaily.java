/*
 * Stand-in backend server: the city's daily mean concentrations of the past year, loaded from seed.json "cityDaily".
 */
package com.cynelia.gsp.stub.model;

import java.util.List;

public final class CityDaily {

    public String areaCode;
    /** Index d = d days before today; null = no data (days 0-7 are null: they come from the stations' readings). */
    public List<Double> pm25;
    public List<Double> pm10;
    public List<Double> so2;
    public List<Double> no2;
    public List<Double> o3;
    public List<Double> co;

    public List<Double> of(String pollutant) {
        switch (pollutant) {
            case "pm25": return pm25;
            case "pm10": return pm10;
            case "so2": return so2;
            case "no2": return no2;
            case "o3": return o3;
            default: return co;
        }
    }
}
