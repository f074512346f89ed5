/*
 * Stand-in backend server: a warning on an operator's to-do list, loaded from seed.json "pendingWarnings" (the
 * list's tasks and events are the coordination's); the app marks them read. The environment's warning screens list
 * the same warnings (Warnings).
 */
package com.cynelia.gsp.stub.model;

import java.util.List;

public final class PendingItem {

    public long id;
    public long operatorId;
    /** "warn". */
    public String dataType;
    /** Code of the warned station. */
    public String stationCode;
    /** Code of the warning's kind (seed.json "warnTypes"). */
    public String warnType;
    /** The pollutants over the limit (seed names: pm25, pm10, so2, no2, o3, co). */
    public List<String> pollutants;
    public String name;
    public String registrar;
    /** Made that many hours before the server started. */
    public int hoursAgo;
    /** 1 = under supervision (督办). */
    public int isOversee;
    public String gridCode;
    public String btnStatus;
    public String subBtnStatus;
    public int detailsPage;
    public List<String> warnDescriptionList;
    public transient boolean read;
}
