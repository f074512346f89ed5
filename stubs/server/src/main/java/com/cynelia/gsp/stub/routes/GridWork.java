/*
 * Stand-in backend server: the coordination's work — grids and their people, events, tasks, patrols and overall
 * evaluation scores — and the rules that change it (the states of events and tasks, who must act on them, what
 * each operator may do). The seed's events, tasks, patrols and scores (seed.json "gridEvents", "gridTasks",
 * "patrols", "evaluationScores") are made by replaying their steps through the same rules the app's calls go
 * through, at times before the server's start ("hoursAgo"; "{day+N}" in a seed text is the date N days from
 * today). Times are China time. Shared by the routes through Store.shared.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.EvaluationScore;
import com.cynelia.gsp.stub.model.Grid;
import com.cynelia.gsp.stub.model.GridEvent;
import com.cynelia.gsp.stub.model.GridItem;
import com.cynelia.gsp.stub.model.GridPic;
import com.cynelia.gsp.stub.model.GridRecord;
import com.cynelia.gsp.stub.model.GridTask;
import com.cynelia.gsp.stub.model.GridTaskPart;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.Patrol;
import com.cynelia.gsp.stub.model.Role;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GridWork {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static final String WAITING_RECEIPT = "WAITING_RECEIPT";
    static final String NOT_START = "NOT_START";
    static final String PENDING = "PENDING";
    static final String PROCESSING = "PROCESSING";
    static final String WAIT_AUDIT = "WAIT_AUDIT";
    static final String ARCHIVED = "ARCHIVED";
    static final String FAILURE = "FAILURE";

    /** The code of a refused task-save (the app's task screens show the message of this code only). */
    static final int TASK_REFUSED = 9999;

    private static final Pattern DAY = Pattern.compile("\\{day([+-]\\d+)?}");
    private static final double EARTH_RADIUS_M = 6371000.0;

    private final Store store;
    private final UploadedFiles files;
    final List<Grid> grids;
    /** Enumerations by name (GridEventTypeEnum …): code and value of each entry, in order. */
    final Map<String, List<JsonObject>> enums = new HashMap<>();
    final List<GridEvent> events = new ArrayList<>();
    final List<GridTask> tasks = new ArrayList<>();
    final List<Patrol> patrols = new ArrayList<>();
    final List<EvaluationScore> scores = new ArrayList<>();
    /** Epoch milliseconds the server started (the seed's "hoursAgo" count back from it). */
    final long start = System.currentTimeMillis();
    private long lastEventId = 1000;
    private long lastTaskId = 2000;
    private long lastPatrolId = 300;

    private GridWork(Store store, UploadedFiles files) {
        this.store = store;
        this.files = files;
        grids = store.list("grids", new TypeToken<List<Grid>>() {}.getType());
        for (JsonObject entry : seed("gridEnums")) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : entry.getAsJsonArray("items")) items.add(item.getAsJsonObject());
            enums.put(entry.get("enumName").getAsString(), items);
        }
        seedPatrols();
        seedItems("gridEvents", "event");
        seedItems("gridTasks", "task");
        seedScores();
    }

    static GridWork of(Store store) {
        // made first: the seed's patrol trails are kept there
        UploadedFiles files = UploadedFiles.of(store);
        return store.shared("gridWork", () -> new GridWork(store, files));
    }

    // ---------------------------------------------------------------- grids, people, names

    Grid grid(String code) {
        if (code == null) return null;
        for (Grid grid : grids) {
            if (grid.gridCode.equals(code)) return grid;
        }
        return null;
    }

    List<Grid> children(String code) {
        List<Grid> found = new ArrayList<>();
        for (Grid grid : grids) {
            if (code != null && code.equals(grid.parentGridCode)) found.add(grid);
        }
        return found;
    }

    /** Grids whose parent is not a grid. */
    List<Grid> roots() {
        List<Grid> found = new ArrayList<>();
        for (Grid grid : grids) {
            if (grid(grid.parentGridCode) == null) found.add(grid);
        }
        return found;
    }

    /** The grid's code and those of all grids below it. */
    Set<String> subtree(String code) {
        Set<String> codes = new LinkedHashSet<>();
        if (grid(code) == null) return codes;
        codes.add(code);
        for (Grid child : children(code)) codes.addAll(subtree(child.gridCode));
        return codes;
    }

    /** Operators belonging to the grid, in the seed's order. */
    List<Operator> members(String code) {
        List<Operator> found = new ArrayList<>();
        for (Operator operator : store.operators) {
            if (belongCodes(operator).contains(code)) found.add(operator);
        }
        return found;
    }

    static List<String> belongCodes(Operator operator) {
        List<String> codes = new ArrayList<>();
        if (operator.belongGrid == null) return codes;
        for (String code : operator.belongGrid.split(",")) {
            if (!code.trim().isEmpty()) codes.add(code.trim());
        }
        return codes;
    }

    /** Grid managers and supervisors: they supervise (督办) the work of the grids in their scope. */
    boolean isSupervisor(Operator operator) {
        Role role = store.role(operator.role);
        return role != null && ("GRID_MANAGER".equals(role.code) || "SUPERVISOR".equals(role.code));
    }

    /** The grids the operator sees: those he belongs to and all below them, or (no grid) all grids of his area. */
    Set<String> scope(Operator operator) {
        Set<String> codes = new LinkedHashSet<>();
        List<String> own = belongCodes(operator);
        if (!own.isEmpty()) {
            for (String code : own) codes.addAll(subtree(code));
            return codes;
        }
        String area = operator.belongArea == null ? "" : operator.belongArea;
        int digits = operator.belongAreaLevel <= 1 ? 2 : operator.belongAreaLevel == 2 ? 4 : 6;
        String prefix = area.substring(0, Math.min(digits, area.length()));
        for (Grid grid : grids) {
            if (grid.belongArea != null && grid.belongArea.startsWith(prefix)) codes.add(grid.gridCode);
        }
        return codes;
    }

    boolean supervises(Operator operator, GridItem item) {
        return isSupervisor(operator) && scope(operator).contains(item.gridCode);
    }

    String operatorName(Long id) {
        Operator operator = id == null ? null : store.operator(id);
        return operator == null ? "" : operator.name;
    }

    String gridName(String code) {
        Grid grid = grid(code);
        return grid == null ? "" : grid.name;
    }

    /** The value of the enumeration's entry with that code, or the code itself. */
    String enumName(String enumName, String code) {
        List<JsonObject> items = enums.get(enumName);
        if (items != null && code != null) {
            for (JsonObject item : items) {
                if (code.equals(item.get("code").getAsString())) return item.get("value").getAsString();
            }
        }
        return code == null ? "" : code;
    }

    String typeName(GridItem item) {
        return enumName(item instanceof GridEvent ? "GridEventTypeEnum" : "GridTaskTypeEnum", item.type);
    }

    String statusName(GridItem item) {
        return enumName(item instanceof GridEvent ? "GridEventStatusEnum" : "GridTaskStatusEnum", status(item));
    }

    GridEvent event(String id) {
        for (GridEvent event : events) {
            if (event.id.equals(id)) return event;
        }
        return null;
    }

    GridTask task(String id) {
        for (GridTask task : tasks) {
            if (task.id.equals(id)) return task;
        }
        return null;
    }

    /** The event or task of that gridType ("event"/"task") and id; fails when there is none. */
    GridItem item(String gridType, String id) {
        GridItem item = "task".equals(gridType) ? task(id) : "event".equals(gridType) ? event(id) : null;
        if (item == null) throw new ApiError("task".equals(gridType) ? "任务不存在" : "事件不存在");
        return item;
    }

    Patrol patrol(long id) {
        for (Patrol patrol : patrols) {
            if (patrol.id == id) return patrol;
        }
        return null;
    }

    // ---------------------------------------------------------------- states and buttons

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    static long millis(LocalDate day) {
        return day.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    static String dateTime(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).format(DATE_TIME);
    }

    static LocalDate parseDate(String text) {
        try {
            return LocalDate.parse(text.trim(), DATE);
        } catch (RuntimeException e) {
            throw new ApiError("日期格式不正确：" + text);
        }
    }

    /**
     * Event: its stored status. Task: FAILURE when set invalid; ARCHIVED when every assignee is done; PROCESSING
     * once handled; NOT_START before its first day; else PENDING.
     */
    String status(GridItem item) {
        if (item instanceof GridEvent) return ((GridEvent) item).status;
        GridTask task = (GridTask) item;
        if (task.failed) return FAILURE;
        boolean allDone = !task.parts.isEmpty();
        boolean handled = false;
        for (GridTaskPart part : task.parts) {
            allDone &= task.done(part);
            handled |= !part.records.isEmpty();
        }
        if (allDone) return ARCHIVED;
        if (handled) return PROCESSING;
        if (task.timeLimitStart != null && !task.timeLimitStart.isEmpty()
                && today().isBefore(parseDate(task.timeLimitStart))) return NOT_START;
        return PENDING;
    }

    boolean active(GridItem item) {
        String status = status(item);
        return !ARCHIVED.equals(status) && !FAILURE.equals(status);
    }

    /** Past its time limit and not closed. */
    boolean timedOut(GridItem item) {
        String limit = item instanceof GridEvent ? ((GridEvent) item).timeLimit : ((GridTask) item).timeLimitEnd;
        return active(item) && limit != null && !limit.isEmpty() && today().isAfter(parseDate(limit));
    }

    /** The registrar may still edit it: open and nobody has acted on it yet. */
    boolean editable(Operator operator, GridItem item) {
        if (item.registrarId != operator.id || !active(item) || !item.records.isEmpty()) return false;
        if (item instanceof GridEvent) return WAITING_RECEIPT.equals(((GridEvent) item).status);
        for (GridTaskPart part : ((GridTask) item).parts) {
            if (part.signed) return false;
        }
        return true;
    }

    /**
     * The app's btnStatus of the item for the operator: 1 sign for it (签收), 2 handle it (办理), 3 audit it (审批);
     * else which of edit (编辑), set invalid (无效), supervise (督办) and urge (催办) he may do, coded as the app's
     * screens read it: 4 edit+invalid, 5 invalid, 6 edit, 7 none, 8 all four, 9 invalid+supervise+urge,
     * 10 supervise+urge, 11 edit+invalid+urge, 12 edit+invalid+supervise, 13 invalid+urge, 14 invalid+supervise,
     * 15 urge, 16 supervise.
     */
    String btnStatus(Operator operator, GridItem item) {
        boolean active = active(item);
        if (item instanceof GridEvent) {
            GridEvent event = (GridEvent) item;
            if (WAITING_RECEIPT.equals(event.status) && event.receivers.contains(operator.id)) return "1";
            if (PENDING.equals(event.status) && Long.valueOf(operator.id).equals(event.handlerId)) return "2";
            if (WAIT_AUDIT.equals(event.status) && Long.valueOf(operator.id).equals(event.auditorId)) return "3";
        } else if (active) {
            GridTask task = (GridTask) item;
            GridTaskPart part = task.part(operator.id);
            if (part != null && !task.done(part)) return part.signed ? "2" : "1";
        }
        boolean mine = item.registrarId == operator.id;
        boolean supervises = supervises(operator, item);
        boolean edit = editable(operator, item);
        boolean invalid = active && (mine || supervises);
        boolean supervise = active && supervises && !item.oversees.containsKey(operator.id);
        boolean urge = active && (mine || supervises);
        int code = (edit ? 8 : 0) | (invalid ? 4 : 0) | (supervise ? 2 : 0) | (urge ? 1 : 0);
        // edit, invalid, supervise, urge as bits → the app's code
        int[] codes = {7, 15, 16, 10, 5, 13, 14, 9, 6, 6, 6, 6, 4, 11, 12, 8};
        return String.valueOf(codes[code]);
    }

    /**
     * For the handler of an event (btnStatus 2): which ways of handling the dialog offers: 1 handle, report and
     * dispatch; 2 handle and report (上报, to the grid above); 4 handle and dispatch (分发, to the grids below);
     * 3 handle only. Null otherwise (tasks are only handled).
     */
    String subBtnStatus(Operator operator, GridItem item) {
        if (!(item instanceof GridEvent) || !"2".equals(btnStatus(operator, item))) return null;
        Grid grid = grid(item.gridCode);
        boolean report = false;
        if (grid != null && grid(grid.parentGridCode) != null) {
            for (Operator member : members(grid.parentGridCode)) report |= member.id != operator.id;
        }
        boolean dispatch = grid != null && !children(grid.gridCode).isEmpty();
        return report && dispatch ? "1" : report ? "2" : dispatch ? "4" : "3";
    }

    /** Whether the operator has handled (signed, handled, reported, dispatched, audited …) the item. */
    boolean handledBy(Operator operator, GridItem item) {
        for (GridRecord record : item.records) {
            if (record.operatorId == operator.id) return true;
        }
        return false;
    }

    /**
     * Whether the item is the operator's in that sense (the app's "与我有关" choices): PENDING he must sign or
     * handle it, WAIT_AUDIT he must audit it, OVERSEE he supervises it, URGE he urged it, REGISTRATION he
     * registered it, ARCHIVED he has handled it.
     */
    boolean relates(Operator operator, GridItem item, String relation) {
        switch (relation) {
            case "PENDING": {
                String button = btnStatus(operator, item);
                return "1".equals(button) || "2".equals(button);
            }
            case "WAIT_AUDIT":
                return "3".equals(btnStatus(operator, item));
            case "OVERSEE":
                return supervises(operator, item) || item.oversees.containsKey(operator.id);
            case "URGE":
                return item.urgedBy.contains(operator.id);
            case "REGISTRATION":
                return item.registrarId == operator.id;
            case "ARCHIVED":
                return handledBy(operator, item);
            default:
                return false;
        }
    }

    /** The items the operator sees: those that are his in any sense, and the tasks assigned to him. */
    boolean visible(Operator operator, GridItem item) {
        if (item instanceof GridTask && ((GridTask) item).part(operator.id) != null) return true;
        for (String relation : new String[]{"PENDING", "WAIT_AUDIT", "OVERSEE", "URGE", "REGISTRATION", "ARCHIVED"}) {
            if (relates(operator, item, relation)) return true;
        }
        return false;
    }

    /**
     * Who receives a new event of the grid: its other members; when it has none, those of the nearest grid above
     * that has some; when there are none at all, the registrar himself.
     */
    private List<Long> receiversFor(String gridCode, long registrarId) {
        Grid grid = grid(gridCode);
        while (grid != null) {
            List<Long> found = new ArrayList<>();
            for (Operator member : members(grid.gridCode)) {
                if (member.id != registrarId) found.add(member.id);
            }
            if (!found.isEmpty()) return found;
            grid = grid(grid.parentGridCode);
        }
        return new ArrayList<>(Collections.singletonList(registrarId));
    }

    /** The break-down period a daily task's handling at that time counts for (the nearest one), or null. */
    static String periodAt(GridTask task, long time) {
        if (!task.isDaily() || task.breakDownTimeList.isEmpty()) return null;
        LocalDate day = day(time);
        GridTask.Period last = null;
        for (GridTask.Period period : task.breakDownTimeList) {
            LocalDate[] range = range(period.timeRange);
            if (day.isBefore(range[0])) return (last == null ? period : last).timeRange;
            if (!day.isAfter(range[1])) return period.timeRange;
            last = period;
        }
        return last.timeRange;
    }

    /** First and last day of a timeRange ("yyyy-MM-dd~yyyy-MM-dd", or one date). */
    static LocalDate[] range(String timeRange) {
        String[] ends = timeRange.split("~");
        LocalDate first = parseDate(ends[0]);
        return new LocalDate[]{first, ends.length > 1 ? parseDate(ends[1]) : first};
    }

    /**
     * The periods a daily task from start to end (yyyy-MM-dd) is broken down into by the interval: DAY each day
     * ("yyyy-MM-dd"); WEEK each week, Monday to Sunday, and MONTH each calendar month ("yyyy-MM-dd~yyyy-MM-dd",
     * cut to the range); otherwise the whole range.
     */
    static List<String> breakDown(String startText, String endText, String interval) {
        LocalDate first = parseDate(startText);
        LocalDate last = parseDate(endText);
        List<String> periods = new ArrayList<>();
        if (last.isBefore(first)) return periods;
        if ("DAY".equals(interval)) {
            for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) periods.add(day.format(DATE));
        } else if ("WEEK".equals(interval) || "MONTH".equals(interval)) {
            LocalDate from = first;
            while (!from.isAfter(last)) {
                LocalDate to = "WEEK".equals(interval)
                        ? from.plusDays(DayOfWeek.SUNDAY.getValue() - from.getDayOfWeek().getValue())
                        : from.withDayOfMonth(from.lengthOfMonth());
                if (to.isAfter(last)) to = last;
                periods.add(from.format(DATE) + "~" + to.format(DATE));
                from = to.plusDays(1);
            }
        } else {
            periods.add(first.format(DATE) + "~" + last.format(DATE));
        }
        return periods;
    }

    /** First day of the month, quarter or year (type MONTH, QUARTER, YEAR) the day lies in. */
    static LocalDate periodStart(String type, LocalDate day) {
        if ("YEAR".equals(type)) return day.withDayOfYear(1);
        if ("QUARTER".equals(type)) return day.withDayOfMonth(1).withMonth((day.getMonthValue() - 1) / 3 * 3 + 1);
        return day.withDayOfMonth(1);
    }

    /** The period after the one starting that day. */
    static LocalDate nextPeriod(String type, LocalDate periodStart) {
        return "YEAR".equals(type) ? periodStart.plusYears(1)
                : "QUARTER".equals(type) ? periodStart.plusMonths(3) : periodStart.plusMonths(1);
    }

    /** Distance in metres between two positions (degrees). */
    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- changes (the app's calls)

    private static GridRecord record(GridItem item, String action, Operator operator, long now, String description,
                                     List<GridPic> attachments) {
        GridRecord record = new GridRecord();
        record.action = action;
        record.operatorId = operator.id;
        record.time = now;
        record.description = description;
        if (attachments != null) record.attachments = attachments;
        item.records.add(record);
        item.updateTime = now;
        return record;
    }

    /**
     * /app-api/grid/event/save: registers an event (no id) or changes one the registrar may still edit; handler
     * "1" closes it at once (办结, with the handling's description and pictures), else it waits to be signed for
     * by the receivers of its grid. Answers its id.
     */
    String saveEvent(Operator operator, JsonObject body, long now) {
        String id = text(body, "id");
        String gridCode = text(body, "gridCode");
        if (grid(gridCode) == null) throw new ApiError("请选择网格");
        GridEvent event;
        if (id == null || id.isEmpty()) {
            event = new GridEvent();
            event.id = String.valueOf(++lastEventId);
            event.registrarId = operator.id;
            event.createTime = now;
            events.add(event);
        } else {
            event = event(id);
            if (event == null) throw new ApiError("事件不存在");
            if (!editable(operator, event)) throw new ApiError("事件已在办理，不能编辑");
        }
        event.name = text(body, "name");
        event.type = text(body, "type");
        event.source = text(body, "source");
        event.gridCode = gridCode;
        event.address = text(body, "address");
        event.latitude = text(body, "latitude");
        event.longitude = text(body, "longitude");
        event.eventDescription = text(body, "eventDescription");
        event.processDescription = text(body, "processDescription");
        event.warnId = emptyToNull(text(body, "warnId"));
        event.patrolId = emptyToNull(text(body, "patrolId"));
        event.attachments = pics(body, "attachmentList");
        event.updateTime = now;
        event.unread.clear();
        if ("1".equals(text(body, "handler"))) {
            event.status = ARCHIVED;
            event.receivers = new ArrayList<>();
            event.handlerId = operator.id;
            record(event, "办结", operator, now, event.processDescription, pics(body, "handlerAttachmentList"));
        } else {
            event.status = WAITING_RECEIPT;
            event.receivers = receiversFor(gridCode, operator.id);
            event.unread.addAll(event.receivers);
        }
        return event.id;
    }

    /**
     * /app-api/grid/update (id, gridType, status): PENDING signs for it (签收), FAILURE sets it invalid (设为无效),
     * OVERSEE supervises it (督办), URGE urges its current actors (催办).
     */
    String update(Operator operator, JsonObject body, long now) {
        GridItem item = item(text(body, "gridType"), text(body, "id"));
        String status = text(body, "status");
        boolean mine = item.registrarId == operator.id;
        if ("PENDING".equals(status)) {
            sign(operator, item, now);
        } else if ("FAILURE".equals(status)) {
            if (!active(item) || !(mine || supervises(operator, item))) throw new ApiError("不能设为无效");
            item.failed = true;
            if (item instanceof GridEvent) {
                ((GridEvent) item).status = FAILURE;
                ((GridEvent) item).receivers = new ArrayList<>();
            }
            record(item, "设为无效", operator, now, null, null);
        } else if ("OVERSEE".equals(status)) {
            if (!active(item) || !supervises(operator, item) || item.oversees.containsKey(operator.id)) {
                throw new ApiError("不能督办");
            }
            item.oversees.put(operator.id, now);
            item.unread.addAll(item.actors());
            item.updateTime = now;
        } else if ("URGE".equals(status)) {
            if (!active(item) || !(mine || supervises(operator, item))) throw new ApiError("不能催办");
            item.urgedBy.add(operator.id);
            item.unread.addAll(item.actors());
            record(item, "催办", operator, now, "请尽快办理", null);
        } else {
            throw new ApiError("不支持的操作：" + status);
        }
        return "操作成功";
    }

    private void sign(Operator operator, GridItem item, long now) {
        if (item instanceof GridEvent) {
            GridEvent event = (GridEvent) item;
            if (!WAITING_RECEIPT.equals(event.status) || !event.receivers.contains(operator.id)) {
                throw new ApiError("不能签收");
            }
            event.status = PENDING;
            event.handlerId = operator.id;
            event.receivers = new ArrayList<>();
        } else {
            GridTaskPart part = ((GridTask) item).part(operator.id);
            if (!active(item) || part == null || part.signed) throw new ApiError("不能签收");
            part.signed = true;
        }
        record(item, "签收", operator, now, null, null);
    }

    /**
     * /app-api/grid/handle (the app's HandleData): the handler of an event handles it (HANDLER: to be audited by
     * whoever dispatched it to him, else by the registrar; closed at once when that is himself), reports it to the
     * grid above (REPORT) or dispatches it to people of a grid below (DISPATCHING, with a time limit). An assignee
     * of a task handles his share (HANDLER only; a daily task's handling counts for the current period).
     */
    String handle(Operator operator, JsonObject body, long now) {
        GridItem item = item(text(body, "gridType"), text(body, "id"));
        String way = text(body, "handlerWay");
        String description = text(body, "processDescription");
        List<GridPic> pics = pics(body, "attachmentList");
        if (item instanceof GridTask) {
            GridTask task = (GridTask) item;
            GridTaskPart part = task.part(operator.id);
            if (!active(task) || part == null || task.done(part)) throw new ApiError("不能办理该任务");
            if (!part.signed) throw new ApiError("请先签收");
            if (way != null && !way.isEmpty() && !"HANDLER".equals(way)) throw new ApiError("任务只能办理");
            GridRecord record = record(task, "办理", operator, now, description, pics);
            record.period = periodAt(task, now);
            part.records.add(record);
            task.unread.add(task.registrarId);
            return "办理成功";
        }
        GridEvent event = (GridEvent) item;
        if (!PENDING.equals(event.status) || !Long.valueOf(operator.id).equals(event.handlerId)) {
            throw new ApiError("不能办理该事件");
        }
        if ("REPORT".equals(way)) {
            Grid grid = grid(event.gridCode);
            Grid parent = grid == null ? null : grid(grid.parentGridCode);
            List<Long> receivers = new ArrayList<>();
            if (parent != null) {
                for (Operator member : members(parent.gridCode)) {
                    if (member.id != operator.id) receivers.add(member.id);
                }
            }
            if (receivers.isEmpty()) throw new ApiError("没有可上报的上级网格人员");
            event.gridCode = parent.gridCode;
            toReceivers(event, receivers, null);
            event.assignerId = null;
            record(event, "上报", operator, now, description, pics).receivers = receivers;
        } else if ("DISPATCHING".equals(way)) {
            List<Long> receivers = new ArrayList<>();
            for (String id : texts(body, "userId")) {
                Operator receiver = operatorOf(id);
                if (receiver != null) receivers.add(receiver.id);
            }
            if (receivers.isEmpty()) throw new ApiError("请选择分发人员");
            String gridCode = text(body, "personnelGridCode");
            if (grid(gridCode) != null) event.gridCode = gridCode;
            toReceivers(event, receivers, emptyToNull(text(body, "timeLimit")));
            event.assignerId = operator.id;
            GridRecord record = record(event, "分发", operator, now, description, pics);
            record.receivers = receivers;
            record.timeLimit = event.timeLimit;
        } else {
            Long auditor = event.assignerId != null && event.assignerId != operator.id ? event.assignerId
                    : event.registrarId != operator.id ? Long.valueOf(event.registrarId) : null;
            if (auditor == null) {
                event.status = ARCHIVED;
                record(event, "办结", operator, now, description, pics);
            } else {
                event.status = WAIT_AUDIT;
                event.auditorId = auditor;
                event.unread.add(auditor);
                record(event, "办理", operator, now, description, pics);
            }
        }
        return "办理成功";
    }

    private static void toReceivers(GridEvent event, List<Long> receivers, String timeLimit) {
        event.status = WAITING_RECEIPT;
        event.receivers = receivers;
        event.handlerId = null;
        event.timeLimit = timeLimit;
        event.unread.addAll(receivers);
    }

    /** /app-api/grid/audit (id, gridType, handlerWay): the auditor archives (ARCHIVED) or rejects (REJECTED) it. */
    String audit(Operator operator, JsonObject body, long now) {
        GridItem item = item(text(body, "gridType"), text(body, "id"));
        if (!(item instanceof GridEvent)) throw new ApiError("任务不需要审核");
        GridEvent event = (GridEvent) item;
        if (!WAIT_AUDIT.equals(event.status) || !Long.valueOf(operator.id).equals(event.auditorId)) {
            throw new ApiError("不能审核该事件");
        }
        String way = text(body, "handlerWay");
        event.auditorId = null;
        if ("REJECTED".equals(way)) {
            event.status = PENDING;
            event.unread.add(event.handlerId);
            record(event, "审核驳回", operator, now, null, null).auditResult = "驳回";
        } else {
            event.status = ARCHIVED;
            record(event, "审核通过", operator, now, null, null).auditResult = "通过";
        }
        return "审核成功";
    }

    /**
     * /app-api/grid/task-save: assigns a task (no id) to the operators of userId in gridCode, or changes one its
     * registrar may still edit (assignees kept keep their share). Answers its id. Its refusals carry code
     * TASK_REFUSED, the code whose message the app's task screens show.
     */
    String saveTask(Operator operator, JsonObject body, long now) {
        String id = text(body, "id");
        String gridCode = text(body, "gridCode");
        List<Long> users = new ArrayList<>();
        for (String user : texts(body, "userId")) {
            Operator assignee = operatorOf(user);
            if (assignee != null && !users.contains(assignee.id)) users.add(assignee.id);
        }
        if (users.isEmpty() || grid(gridCode) == null) throw new ApiError(TASK_REFUSED, "请选择任务人员");
        GridTask task;
        if (id == null || id.isEmpty()) {
            task = new GridTask();
            task.id = String.valueOf(++lastTaskId);
            task.registrarId = operator.id;
            task.createTime = now;
            tasks.add(task);
        } else {
            task = task(id);
            if (task == null) throw new ApiError(TASK_REFUSED, "任务不存在");
            if (!editable(operator, task)) throw new ApiError(TASK_REFUSED, "任务已在办理，不能编辑");
        }
        task.name = text(body, "name");
        task.type = text(body, "type");
        task.gridCode = gridCode;
        task.content = text(body, "content") != null ? text(body, "content") : text(body, "description");
        task.taskPriority = text(body, "taskPriority") != null ? text(body, "taskPriority") : text(body, "level");
        task.taskInterval = text(body, "taskInterval");
        task.frequency = text(body, "frequency");
        JsonElement limit = body.get("timeLimitList");
        if (limit != null && limit.isJsonObject()) {
            task.timeLimitStart = text(limit.getAsJsonObject(), "timeLimitStartTime");
            task.timeLimitEnd = text(limit.getAsJsonObject(), "timeLimitEndTime");
        }
        task.breakDownTimeList = new ArrayList<>();
        JsonElement periods = body.get("breakDownTimeList");
        if (periods != null && periods.isJsonArray()) {
            for (JsonElement element : periods.getAsJsonArray()) {
                GridTask.Period period = new GridTask.Period();
                period.timeRange = text(element.getAsJsonObject(), "timeRange");
                period.frequency = text(element.getAsJsonObject(), "frequency");
                if (period.timeRange != null) task.breakDownTimeList.add(period);
            }
        }
        task.attachments = pics(body, "attachmentList");
        task.parts.removeIf(part -> !users.contains(part.userId));
        task.unread.clear();
        for (Long user : users) {
            if (task.part(user) == null) {
                GridTaskPart part = new GridTaskPart();
                part.userId = user;
                part.assignedTime = now;
                task.parts.add(part);
            }
            task.unread.add(user);
        }
        task.updateTime = now;
        return task.id;
    }

    /** /app-api/grid/batch-give-star (gridTaskId, userId, star): the registrar rates assignees' handling. */
    String giveStar(Operator operator, JsonObject body) {
        GridTask task = (GridTask) item("task", text(body, "gridTaskId"));
        if (task.registrarId != operator.id) throw new ApiError("只有任务登记人可以评分");
        for (String user : texts(body, "userId")) {
            GridTaskPart part = task.part(Long.parseLong(user));
            if (part == null || !task.done(part)) throw new ApiError("该人员尚未办理完成");
            part.star = text(body, "star");
        }
        return "评分成功";
    }

    /**
     * /app-api/patrol/save: a patrol starts (id 0: a new one) or is uploaded (UPLOADED: its distance, trail URL,
     * stagnation points and tasks are kept, ended now).
     */
    Patrol savePatrol(Operator operator, JsonObject body, long now) {
        long id = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsLong() : 0;
        Patrol patrol = id == 0 ? null : patrol(id);
        if (patrol == null) {
            patrol = new Patrol();
            patrol.id = ++lastPatrolId;
            patrol.startTime = now;
            patrols.add(patrol);
        }
        Operator user = operatorOf(text(body, "userId"));
        patrol.userId = user == null ? operator.id : user.id;
        patrol.status = text(body, "status");
        patrol.taskIdList = texts(body, "taskIdList");
        if ("UPLOADED".equals(patrol.status)) {
            patrol.endTime = now;
            patrol.patrolDistance = body.has("patrolDistance") ? body.get("patrolDistance").getAsDouble() : 0;
            patrol.trajectoryUrl = text(body, "trajectoryUrl");
            patrol.stagnationPoints = new ArrayList<>();
            JsonElement points = body.get("stagnationPoints");
            if (points != null && points.isJsonArray()) {
                for (JsonElement element : points.getAsJsonArray()) {
                    Patrol.Point point = new Patrol.Point();
                    point.longitude = element.getAsJsonObject().get("longitude").getAsDouble();
                    point.latitude = element.getAsJsonObject().get("latitude").getAsDouble();
                    patrol.stagnationPoints.add(point);
                }
            }
        }
        return patrol;
    }

    /**
     * /app-api/overall-evaluation/give-score (recordId, scorer, type, score, startTime): a grid manager or supervisor
     * scores a grid or person for the month, quarter or year startTime lies in (again: the score is replaced).
     */
    String giveScore(Operator operator, JsonObject body, long now) {
        if (!isSupervisor(operator)) throw new ApiError("没有评分的权限");
        String type = text(body, "type");
        long periodStart = millis(periodStart(type, day(Long.parseLong(text(body, "startTime")))));
        EvaluationScore score = null;
        for (EvaluationScore given : scores) {
            if (given.scorer.equals(text(body, "scorer")) && given.recordId.equals(text(body, "recordId"))
                    && given.type.equals(type) && given.periodStart == periodStart) score = given;
        }
        if (score == null) {
            score = new EvaluationScore();
            score.scorer = text(body, "scorer");
            score.recordId = text(body, "recordId");
            score.type = type;
            score.periodStart = periodStart;
            scores.add(score);
        }
        score.score = text(body, "score");
        score.scoredBy = operator.id;
        score.time = now;
        return "评分成功";
    }

    // ---------------------------------------------------------------- the seed

    private List<JsonObject> seed(String section) {
        return store.list(section, new TypeToken<List<JsonObject>>() {}.getType());
    }

    private long at(JsonObject seed) {
        return start - Math.round(seed.get("hoursAgo").getAsDouble() * 3600_000L);
    }

    private Operator by(JsonObject seed) {
        return store.operator(seed.get("by").getAsLong());
    }

    /** The seed's events or tasks: each is saved by "by" with "body", then its "steps" are replayed. */
    private void seedItems(String section, String gridType) {
        for (JsonObject seed : seed(section)) {
            JsonObject body = days(seed.getAsJsonObject("body")).getAsJsonObject();
            String id = "task".equals(gridType) ? saveTask(by(seed), body, at(seed)) : saveEvent(by(seed), body, at(seed));
            if (!seed.has("steps")) continue;
            for (JsonElement element : seed.getAsJsonArray("steps")) {
                JsonObject step = element.getAsJsonObject();
                JsonObject stepBody = step.has("body") ? days(step.getAsJsonObject("body")).getAsJsonObject()
                        : new JsonObject();
                stepBody.addProperty("id", id);
                stepBody.addProperty("gridTaskId", id);
                stepBody.addProperty("gridType", gridType);
                String call = step.get("call").getAsString();
                if ("update".equals(call)) {
                    update(by(step), stepBody, at(step));
                } else if ("handle".equals(call)) {
                    handle(by(step), stepBody, at(step));
                } else if ("audit".equals(call)) {
                    audit(by(step), stepBody, at(step));
                } else if ("star".equals(call)) {
                    giveStar(by(step), stepBody);
                }
            }
        }
    }

    /**
     * The seed's patrols: started "hoursAgo" by "by" with the tasks of taskIdList, uploaded "minutes" later with a
     * trail file made from "trail" ([latitude, longitude] points, timed evenly) — its length is the distance — and
     * the "stagnationPoints" ([longitude, latitude]).
     */
    private void seedPatrols() {
        for (JsonObject seed : seed("patrols")) {
            long begin = at(seed);
            long end = begin + seed.get("minutes").getAsLong() * 60_000L;
            JsonObject body = new JsonObject();
            body.addProperty("id", 0);
            body.addProperty("userId", seed.get("by").getAsLong());
            body.addProperty("status", "NOT_UPLOADED");
            body.add("taskIdList", seed.has("taskIdList") ? seed.get("taskIdList") : new JsonArray());
            Patrol patrol = savePatrol(by(seed), body, begin);

            JsonArray trail = seed.getAsJsonArray("trail");
            StringBuilder text = new StringBuilder();
            double distance = 0;
            for (int i = 0; i < trail.size(); i++) {
                JsonArray point = trail.get(i).getAsJsonArray();
                if (i > 0) {
                    JsonArray previous = trail.get(i - 1).getAsJsonArray();
                    distance += distanceMetres(previous.get(0).getAsDouble(), previous.get(1).getAsDouble(),
                            point.get(0).getAsDouble(), point.get(1).getAsDouble());
                    text.append(',');
                }
                JsonObject location = new JsonObject();
                location.add("latitude", point.get(0));
                location.add("longitude", point.get(1));
                location.addProperty("time", begin + (end - begin) * i / Math.max(1, trail.size() - 1));
                location.addProperty("address", "");
                text.append(location);
            }
            String url = files.put("patrol", patrol.id + ".txt", "application/json",
                    text.toString().getBytes(StandardCharsets.UTF_8));

            body.addProperty("id", patrol.id);
            body.addProperty("status", "UPLOADED");
            body.addProperty("patrolDistance", Math.round(distance * 100) / 100.0);
            body.addProperty("trajectoryUrl", url);
            JsonArray stagnation = new JsonArray();
            if (seed.has("stagnationPoints")) {
                for (JsonElement element : seed.getAsJsonArray("stagnationPoints")) {
                    JsonObject point = new JsonObject();
                    point.add("longitude", element.getAsJsonArray().get(0));
                    point.add("latitude", element.getAsJsonArray().get(1));
                    stagnation.add(point);
                }
            }
            body.add("stagnationPoints", stagnation);
            savePatrol(by(seed), body, end);
        }
    }

    /** The seed's scores: "body" given by "by" for the period "periodsAgo" periods before the current one. */
    private void seedScores() {
        for (JsonObject seed : seed("evaluationScores")) {
            JsonObject body = seed.getAsJsonObject("body").deepCopy();
            String type = body.get("type").getAsString();
            LocalDate period = periodStart(type, day(start));
            for (int i = 0; i < seed.get("periodsAgo").getAsInt(); i++) {
                period = periodStart(type, period.minusDays(1));
            }
            body.addProperty("startTime", String.valueOf(millis(period)));
            giveScore(by(seed), body, millis(nextPeriod(type, period)) - 86_400_000L);
        }
    }

    /** A copy of the seed element with each "{day+N}" in its texts replaced by the date N days from today. */
    private static JsonElement days(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), days(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) copy.add(days(item));
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher matcher = DAY.matcher(element.getAsString());
            StringBuffer text = new StringBuffer();
            while (matcher.find()) {
                long days = matcher.group(1) == null ? 0 : Long.parseLong(matcher.group(1).replace("+", ""));
                matcher.appendReplacement(text, today().plusDays(days).format(DATE));
            }
            matcher.appendTail(text);
            return new JsonPrimitive(text.toString());
        }
        return element;
    }

    // ---------------------------------------------------------------- reading the app's bodies

    /** A field as text (numbers too), or null when absent or null. */
    static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    /** A field holding a list of values (or one value) as texts; empty when absent. */
    static List<String> texts(JsonObject body, String field) {
        List<String> values = new ArrayList<>();
        JsonElement value = body.get(field);
        if (value == null || value.isJsonNull()) return values;
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                if (item.isJsonPrimitive()) values.add(item.getAsString());
            }
        } else if (value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
            values.add(value.getAsString());
        }
        return values;
    }

    /** A field holding the app's Pic list ({name, url}); empty when absent. */
    static List<GridPic> pics(JsonObject body, String field) {
        List<GridPic> pics = new ArrayList<>();
        JsonElement value = body.get(field);
        if (value == null || !value.isJsonArray()) return pics;
        for (JsonElement item : value.getAsJsonArray()) {
            if (!item.isJsonObject()) continue;
            GridPic pic = new GridPic();
            pic.name = text(item.getAsJsonObject(), "name");
            pic.url = text(item.getAsJsonObject(), "url");
            if (pic.url != null) pics.add(pic);
        }
        return pics;
    }

    private static String emptyToNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    Operator operatorOf(String id) {
        try {
            return id == null ? null : store.operator(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
