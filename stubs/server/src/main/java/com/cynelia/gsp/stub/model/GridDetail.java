/*
 * Stand-in backend server: what is known of a grid besides its code and name (seed.json "grids"), loaded from
 * seed.json "gridDetails".
 */
package com.cynelia.gsp.stub.model;

import java.util.List;

public final class GridDetail {

    public String gridCode;
    /** Key mark of the grid. */
    public String tag;
    public String description;
    public List<String> pollutionSources;
    public List<String> workHours;
    public String workDay;
}
