/*
 * Stand-in backend server: an electronic-fence warning (an operator seen outside his grids' fences), loaded from
 * seed.json "fenceWarnings"; more are made from the positions the app uploads.
 */
package com.cynelia.gsp.stub.model;

public final class FenceWarning {

    public String id;
    public long operatorId;
    /** Seed only: the warning was made that many hours before the server started. */
    public int hoursAgo;
    /** Epoch milliseconds. */
    public transient long time;
    public double latitude;
    public double longitude;
}
