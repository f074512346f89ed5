/*
 * Stand-in backend server: one reading (per minute) of the monitor a UAV carries, loaded from seed.json
 * "equipmentUavMonitorInfos". Concentrations in µg/m³ (CO in mg/m³), as text as the app reads them.
 */
package com.cynelia.gsp.stub.model;

public final class UavMonitorInfo {

    /** Platform number of the UAV. */
    public String serialNumber;
    /** yyyy-MM-dd HH:mm:ss */
    public String pubTime;
    /** Metres above ground. */
    public String altitude;
    public String latitude;
    public String longitude;
    public String PM25;
    public String PM10;
    public String SO2;
    public String NO2;
    public String O3;
    public String CO;
    public String TVOC;
}
