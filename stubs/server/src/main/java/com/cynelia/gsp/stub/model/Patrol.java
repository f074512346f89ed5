/*
 * Stand-in backend server: a patrol (巡查) saved by the app when it starts (NOT_UPLOADED) and when it is finished
 * and uploaded (UPLOADED, with the trail file's URL), or replayed from seed.json "patrols".
 */
package com.cynelia.gsp.stub.model;

import java.util.ArrayList;
import java.util.List;

public final class Patrol {

    public long id;
    public long userId;
    /** NOT_UPLOADED or UPLOADED. */
    public String status;
    /** Epoch milliseconds. */
    public long startTime;
    /** Epoch milliseconds of the upload; 0 before. */
    public long endTime;
    /** Metres. */
    public double patrolDistance;
    public List<String> taskIdList = new ArrayList<>();
    public String trajectoryUrl;
    public List<Point> stagnationPoints = new ArrayList<>();

    public static final class Point {
        public double longitude;
        public double latitude;
    }
}
