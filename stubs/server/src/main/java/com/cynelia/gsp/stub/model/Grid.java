/*
 * Stand-in backend server: a grid (网格) of the supervision, loaded from seed.json "grids".
 */
package com.cynelia.gsp.stub.model;

public final class Grid {

    public String gridCode;
    public String name;
    public String parentGridCode;
    /** Code of the area the grid lies in. */
    public String belongArea;
}
