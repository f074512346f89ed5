/*
 * Stand-in backend server: an event (事件) registered by the app (or replayed from seed.json "gridEvents") and
 * moved through its states by the coordination calls: WAITING_RECEIPT (待签收) → PENDING (待办理) → WAIT_AUDIT
 * (待审核) → ARCHIVED (已归档), or FAILURE (已失效).
 */
package com.cynelia.gsp.stub.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GridEvent extends GridItem {

    public String source;
    public String address;
    public String latitude;
    public String longitude;
    public String eventDescription;
    /** Description of the handling given when it was closed at registration. */
    public String processDescription;
    public String warnId;
    public String patrolId;
    /** WAITING_RECEIPT, PENDING, WAIT_AUDIT, ARCHIVED or FAILURE. */
    public String status;
    /** Operators it waits to be signed for by (待签收). */
    public List<Long> receivers = new ArrayList<>();
    /** Who signed for it and handles it. */
    public Long handlerId;
    /** Who dispatched it to the handler (audits the handling), or null. */
    public Long assignerId;
    /** Who audits the handling (待审核). */
    public Long auditorId;
    /** Date (yyyy-MM-dd) it must be handled by, set when dispatched; null for none. */
    public String timeLimit;

    @Override
    public String gridType() {
        return "event";
    }

    @Override
    public List<Long> actors() {
        switch (status) {
            case "WAITING_RECEIPT":
                return receivers;
            case "PENDING":
                return Collections.singletonList(handlerId);
            case "WAIT_AUDIT":
                return Collections.singletonList(auditorId);
            default:
                return Collections.emptyList();
        }
    }
}
