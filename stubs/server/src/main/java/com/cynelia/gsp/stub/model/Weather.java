/*
 * Stand-in backend server: the current weather of an area, loaded from seed.json "weather".
 */
package com.cynelia.gsp.stub.model;

public final class Weather {

    public String areaCode;
    public String weather;
    /** °C */
    public String temperature;
    public String wind;
    public String windScale;
    /** % */
    public String humidity;
    /** hPa */
    public String pressure;
}
