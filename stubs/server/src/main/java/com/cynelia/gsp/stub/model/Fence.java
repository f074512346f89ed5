/*
 * Stand-in backend server: the electronic fence (polygon) of a grid, loaded from seed.json "fences".
 */
package com.cynelia.gsp.stub.model;

import java.util.List;

public final class Fence {

    public String gridCode;
    public List<LatLng> points;
}
