/*
 * Stand-in backend server: the record of a monitoring station (where it stands, its instruments, who owns and
 * maintains it), loaded from seed.json "stationDetails".
 */
package com.cynelia.gsp.stub.model;

public final class StationDetail {

    /** Code of the Station. */
    public String code;
    public String address;
    /** Metres above sea level. */
    public String altitude;
    /** Instrument model. */
    public String model;
    /** Department owning the station. */
    public String department;
    /** Company or team maintaining it. */
    public String maintainer;
}
