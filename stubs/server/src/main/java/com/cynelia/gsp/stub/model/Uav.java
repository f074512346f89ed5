/*
 * Stand-in backend server: an unmanned aerial vehicle (无人机) of the equipment area, loaded from seed.json
 * "equipmentUavs" and added/changed by the calls.
 */
package com.cynelia.gsp.stub.model;

public final class Uav {

    public String id;
    public String name;
    /** Platform number (平台编号); the UAV's tasks and monitor readings refer to it. */
    public String serialNumber;
    public String model;
    /** "NORMAL", "FAULT" or "OFF". */
    public String status;
    public String supplier;
    /** Id of the operator flying it, null when none. */
    public Long operatorId;
    public String operatorPhone;
    /** yyyy-MM-dd HH:mm:ss */
    public String createTime;
}
