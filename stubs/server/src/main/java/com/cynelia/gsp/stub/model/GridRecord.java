/*
 * Stand-in backend server: one handling record of an event or a task (签收, 办理, 上报, 分发, 审核, 办结, 催办,
 * 设为无效 …), made by the coordination calls.
 */
package com.cynelia.gsp.stub.model;

import java.util.ArrayList;
import java.util.List;

public final class GridRecord {

    /** What was done, as the app shows it (签收, 办理, 上报, 分发, 审核通过, 审核驳回, 办结, 催办, 设为无效). */
    public String action;
    public long operatorId;
    /** Epoch milliseconds. */
    public long time;
    public String description;
    /** Operators the item went to (上报, 分发). */
    public List<Long> receivers = new ArrayList<>();
    /** Date (yyyy-MM-dd) the receivers must have handled it by (分发), or null. */
    public String timeLimit;
    public List<GridPic> attachments = new ArrayList<>();
    /** 通过 or 驳回 for an audit, else null. */
    public String auditResult;
    /** Task records: the break-down period (timeRange) the handling counts for, or null. */
    public String period;
}
