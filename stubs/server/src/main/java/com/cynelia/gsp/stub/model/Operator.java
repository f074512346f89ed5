/*
 * Stand-in backend server: an operator (user account) of the server's model, loaded from seed.json "operators"
 * and changed by the calls (password, push switch, device token, positions).
 */
package com.cynelia.gsp.stub.model;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public final class Operator {

    public long id;
    public String loginName;
    public String password;
    public String name;
    public String phone;
    public String department;
    /** Code of a Role of the seed. */
    public String role;
    /** Codes of the grids the operator belongs to, comma-separated; null when none. */
    public String belongGrid;
    /** Area code (see the app's AreaConfigure): the city 350600000000 or a county. */
    public String belongArea;
    /** 2 = city, 3 = county (the app's UserBelongAreaModel). */
    public int belongAreaLevel;
    /** 1 = activated account. */
    public int activation;
    /** "ENABLED" or "DISABLED". */
    public String msgPushSwitch;

    /** Push device token sent at the last login. */
    public transient String deviceToken;
    /** Positions uploaded by the app (update-location), in the order received, as the app sent them. */
    public final transient List<JsonElement> locations = new ArrayList<>();
}
