/*
 * Stand-in backend server: what events and tasks (the coordination's work items) have in common.
 */
package com.cynelia.gsp.stub.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class GridItem {

    public String id;
    public String name;
    /** Type code (event: COMPLAINT_REPORTING …; task: CONVENTIONAL_TASK, LEADERSHIP_TASK, OTHER). */
    public String type;
    /** The grid the item lies in now. */
    public String gridCode;
    public long registrarId;
    /** Epoch milliseconds. */
    public long createTime;
    public long updateTime;
    /** Set invalid (设为无效): status FAILURE. */
    public boolean failed;
    public List<GridPic> attachments = new ArrayList<>();
    /** The item's handling records, oldest first. */
    public final List<GridRecord> records = new ArrayList<>();
    /** Operators who supervised it (督办), with the time, in order. */
    public final Map<Long, Long> oversees = new LinkedHashMap<>();
    /** Operators who urged it (催办). */
    public final Set<Long> urgedBy = new HashSet<>();
    /** Operators who have not read it since it last came to them. */
    public final Set<Long> unread = new HashSet<>();

    /** "event" or "task" (the app's gridType). */
    public abstract String gridType();

    /** Operators who must act on it now (sign, handle or audit). */
    public abstract List<Long> actors();
}
