/*
 * Stand-in backend server: a reading taken with a hand-held monitor (time, place, NO2/SO2/CO/O3/TVOC, remark),
 * loaded from seed.json "equipmentHandDeviceReadings" and added/changed by the calls.
 */
package com.cynelia.gsp.stub.model;

public final class HandDeviceReading {

    public String id;
    /** Id of the HandDevice. */
    public String handheldEquipmentId;
    /** yyyy/MM/dd HH:mm:ss (the app's format). */
    public String checkDateTime;
    public String checkPosition;
    public String no2;
    public String so2;
    public String co;
    public String o3;
    public String tvoc;
    public String remark;
}
