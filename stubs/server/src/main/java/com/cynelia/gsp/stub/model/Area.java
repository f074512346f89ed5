/*
 * Stand-in backend server: an administrative area (the city or one of its counties), loaded from seed.json "areas".
 */
package com.cynelia.gsp.stub.model;

public final class Area {

    public String code;
    public String name;
    /** 2 = city, 3 = county (as the app's UserBelongAreaModel). */
    public int level;
    public String parentCode;
}
