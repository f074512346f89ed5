/*
 * Stand-in backend server: one assignee's share of a task: signed for or not, his handling records and the star
 * rating the registrar gave them.
 */
package com.cynelia.gsp.stub.model;

import java.util.ArrayList;
import java.util.List;

public final class GridTaskPart {

    public long userId;
    /** Epoch milliseconds the task was assigned to him. */
    public long assignedTime;
    public boolean signed;
    /** His handlings (action 办理), oldest first. */
    public final List<GridRecord> records = new ArrayList<>();
    /** Star rating (1-5) given by the registrar, or null. */
    public String star;
}
