/*
 * Stand-in backend server: a sign-in (attendance) record, loaded from seed.json "signRecords" and added by the
 * app's sign-ins.
 */
package com.cynelia.gsp.stub.model;

import java.util.ArrayList;
import java.util.List;

public final class SignRecord {

    public long id;
    public long userId;
    /** Seed only: the record was made that many hours before the server started. */
    public int hoursAgo;
    /** Epoch milliseconds of the sign-in. */
    public transient long time;
    public String address;
    public double latitude;
    public double longitude;
    public String reason;
    /** "NORMAL" (inside the user's fences) or "ABNORMAL"; set from the position when the record is made. */
    public transient String status;
    public List<Attachment> attachmentList = new ArrayList<>();

    public static final class Attachment {
        public String name;
        public String url;
    }
}
