/*
 * Stand-in backend server: an operator role of the server's model, loaded from seed.json "roles".
 */
package com.cynelia.gsp.stub.model;

import java.util.List;

public final class Role {

    public String code;
    public String name;
    /** Answer of /app-api/grid/is-task-btnStatus: 1 grid operator, 2 grid manager, 0 neither. */
    public int gridStatus;
    public List<String> permissions;
}
