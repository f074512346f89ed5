/*
 * Stand-in backend server: one flight (task) of a UAV with the photos and videos kept for it, loaded from
 * seed.json "equipmentUavTasks"; its files are replaced by the app's file-save call.
 */
package com.cynelia.gsp.stub.model;

import java.util.ArrayList;
import java.util.List;

public final class UavTask {

    public String id;
    /** Platform number of the UAV that flew it. */
    public String serialNumber;
    /** Start of the flight, yyyy-MM-dd HH:mm:ss. */
    public String createTime;
    /** End of the flight, yyyy-MM-dd HH:mm:ss. */
    public String updateTime;
    public List<UavFile> pictures = new ArrayList<>();
    public List<UavFile> videos = new ArrayList<>();
}
