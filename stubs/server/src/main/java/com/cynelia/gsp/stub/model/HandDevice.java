/*
 * Stand-in backend server: a hand-held monitor (手持设备) of the equipment area, loaded from seed.json
 * "equipmentHandDevices" and added by the calls.
 */
package com.cynelia.gsp.stub.model;

public final class HandDevice {

    public String id;
    public String name;
    public String serialNumber;
    /** "NORMAL", "FAULT" or "OFF". */
    public String status;
    /** Id of the operator in charge (联系人), null when none. */
    public Long operatorId;
    public String remark;
    /** yyyy-MM-dd HH:mm:ss */
    public String createTime;
}
