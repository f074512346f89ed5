/*
 * Stand-in backend server: the calls of the coordination area (网格协同: the app's CoordinationAPI,
 * NewCoordinationAPI, SubmitEventApi, ComprehensiveAPI and the grid-common calls of FileUploadAPI/ExpendAPI):
 * the pending/task/event lists, event and task details, registering events and assigning tasks, signing,
 * handling, reporting, dispatching, auditing, supervising, urging and invalidating them, task handling records and
 * star ratings, task break-down periods, the grid tree and its people, enumerations, search and the overall
 * evaluation. What is answered is computed from GridWork (the data and its rules) for the session's operator.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Reply;
import com.cynelia.gsp.stub.Router;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.EvaluationScore;
import com.cynelia.gsp.stub.model.FenceWarning;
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
import com.cynelia.gsp.stub.model.SignRecord;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CoordinationRoutes {

    private final Store store;

    public CoordinationRoutes(Store store) {
        this.store = store;
        // made now, so that a seed whose steps break the rules fails at start
        GridWork.of(store);
    }

    public void register(Router router) {
        router.post("/app-api/grid/list", this::list);
        router.get("/app-api/grid/event/{id}", this::eventDetail);
        router.post("/app-api/grid/event/save", this::saveEvent);
        router.get("/app-api/grid/task/{id}", this::taskDetail);
        router.post("/app-api/grid/task-save", this::saveTask);
        router.post("/app-api/grid/update", this::update);
        router.post("/app-api/grid/handle", this::handle);
        router.post("/app-api/grid/audit", this::audit);
        router.post("/app-api/grid/get-handling-records-detail", this::handlingRecords);
        router.post("/app-api/grid/batch-give-star", this::giveStar);
        router.post("/admin-api/grid-task/get-breakdown-time-list", this::breakDownTimes);
        router.post("/admin-api/grid-common/get-grid-center-tree", this::gridTree);
        router.post("/admin-api/grid-common/personnel", this::personnel);
        router.post("/admin-api/enum/{enumName}", this::enumeration);
        router.post("/app-api/grid/search-list", this::search);
        router.get("/app-api/grid/{id}/{gridType}", this::legacyDetail);
        router.post("/app-api/overall-evaluation/list", this::evaluationList);
        router.post("/app-api/overall-evaluation/give-score", this::giveScore);
        router.get("/app-api/overall-evaluation/get-grid-list/{operatorId}", this::evaluationGrids);
        router.post("/app-api/overall-evaluation/detail", this::evaluationDetail);
    }

    private GridWork work() {
        return GridWork.of(store);
    }

    // ---------------------------------------------------------------- lists

    /**
     * Body page, limit, dataType (pending: what the operator must sign, handle or audit; task / event: the tasks /
     * events that are his in any sense), and the filters the app's screen sets: defaultStatus (which senses:
     * PENDING, OVERSEE, URGE, WAIT_AUDIT, REGISTRATION, ARCHIVED), typeList, statusList, timeType (MONTH,
     * THREE_MONTHS: made since), patrolId (the tasks of that patrol). Newest change first. Answers the app's
     * CoordinationModel.
     */
    private Reply list(Call call) {
        Operator viewer = call.operator();
        GridWork work = work();
        JsonObject body = call.json();
        String dataType = GridWork.text(body, "dataType");
        List<String> senses = GridWork.texts(body, "defaultStatus");
        List<String> types = GridWork.texts(body, "typeList");
        List<String> statuses = GridWork.texts(body, "statusList");
        long since = since(GridWork.text(body, "timeType"));
        String patrolId = GridWork.text(body, "patrolId");
        Patrol patrol = patrolId == null ? null : work.patrol(parseLong(patrolId));

        List<GridItem> candidates = new ArrayList<>();
        if (!"event".equals(dataType)) candidates.addAll(work.tasks);
        if (!"task".equals(dataType)) candidates.addAll(work.events);
        List<GridItem> found = new ArrayList<>();
        for (GridItem item : candidates) {
            String button = work.btnStatus(viewer, item);
            if (patrolId != null) {
                if (patrol == null || !patrol.taskIdList.contains(item.id)) continue;
            } else if ("pending".equals(dataType)) {
                if (!"1".equals(button) && !"2".equals(button) && !"3".equals(button)) continue;
            } else if (!work.visible(viewer, item)) {
                continue;
            }
            if (!senses.isEmpty() && !relatesAny(work, viewer, item, senses)) continue;
            if (!types.isEmpty() && !types.contains(item.type)) continue;
            if (!statuses.isEmpty() && !statuses.contains(listStatus(work, viewer, item))) continue;
            if (item.createTime < since) continue;
            found.add(item);
        }
        found.sort((a, b) -> a.updateTime != b.updateTime ? Long.compare(b.updateTime, a.updateTime)
                : b.id.compareTo(a.id));

        int page = Math.max(1, intOf(body, "page", 1));
        int limit = Math.max(1, intOf(body, "limit", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            list.add(coordination(work, viewer, found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", String.valueOf(page));
        data.addProperty("pageSize", String.valueOf(limit));
        data.addProperty("total", String.valueOf(found.size()));
        data.add("list", list);
        return Reply.ok(data);
    }

    private static boolean relatesAny(GridWork work, Operator viewer, GridItem item, List<String> senses) {
        for (String sense : senses) {
            if (work.relates(viewer, item, sense)) return true;
        }
        return false;
    }

    /** The status a list filters on: a task still to be signed for by the operator is WAITING_RECEIPT to him. */
    private static String listStatus(GridWork work, Operator viewer, GridItem item) {
        if (item instanceof GridTask && "1".equals(work.btnStatus(viewer, item))) return GridWork.WAITING_RECEIPT;
        return work.status(item);
    }

    /** Epoch milliseconds a timeType reaches back to: WEEK 7 days, MONTH a month, THREE_MONTHS 3 months; else 0. */
    static long since(String timeType) {
        ZonedDateTime now = ZonedDateTime.now(GridWork.ZONE);
        if ("WEEK".equals(timeType)) return now.minusDays(7).toInstant().toEpochMilli();
        if ("MONTH".equals(timeType)) return now.minusMonths(1).toInstant().toEpochMilli();
        if ("THREE_MONTHS".equals(timeType)) return now.minusMonths(3).toInstant().toEpochMilli();
        return 0;
    }

    /** The app's Coordination (list entry) of the item for the operator. */
    private JsonObject coordination(GridWork work, Operator viewer, GridItem item) {
        JsonObject json = new JsonObject();
        json.addProperty("btnStatus", work.btnStatus(viewer, item));
        json.addProperty("createTime", GridWork.dateTime(item.createTime));
        json.addProperty("detailsPage", detailsPage(viewer, item));
        json.addProperty("gridCode", item.gridCode);
        json.addProperty("gridName", work.gridName(item.gridCode));
        json.addProperty("gridType", item.gridType());
        json.addProperty("id", item.id);
        json.addProperty("isOversee", item.oversees.isEmpty() ? "0" : "1");
        json.addProperty("isTimeOut", work.timedOut(item) ? "1" : "0");
        json.addProperty("name", item.name);
        json.addProperty("progressRatio", item instanceof GridTask ? progress((GridTask) item) : null);
        json.addProperty("registrar", work.operatorName(item.registrarId));
        json.addProperty("status", work.statusName(item));
        json.addProperty("subBtnStatus", work.subBtnStatus(viewer, item));
        String priority = item instanceof GridTask ? ((GridTask) item).taskPriority : null;
        json.addProperty("taskPriority", "CRITICAL".equals(priority) || "URGENT".equals(priority) ? priority : null);
        json.addProperty("isRead", item.unread.contains(viewer.id) ? "0" : "1");
        json.addProperty("type", work.typeName(item));
        return json;
    }

    /** Assignees done / assignees. */
    private static String progress(GridTask task) {
        int done = 0;
        for (GridTaskPart part : task.parts) {
            if (task.done(part)) done++;
        }
        return done + "/" + task.parts.size();
    }

    /**
     * Which task detail the app shows the operator: an assignee his own handling (1, or 2 per period for a daily
     * task); anyone else each assignee's (4 with the record, or 3 per period for a daily task). Null for events.
     */
    private static String detailsPage(Operator viewer, GridItem item) {
        if (!(item instanceof GridTask)) return null;
        GridTask task = (GridTask) item;
        if (task.part(viewer.id) != null) return task.isDaily() ? "2" : "1";
        return task.isDaily() ? "3" : "4";
    }

    // ---------------------------------------------------------------- event detail

    /** The app's EventDetailModel; the event counts as read by the operator. */
    private Reply eventDetail(Call call) {
        Operator viewer = call.operator();
        GridWork work = work();
        GridEvent event = (GridEvent) work.item("event", call.var("id"));
        event.unread.remove(viewer.id);
        JsonObject json = new JsonObject();
        json.addProperty("address", event.address);
        JsonArray processes = new JsonArray();
        for (int i = event.records.size() - 1; i >= 0; i--) {
            processes.add(process(work, event, i));
        }
        json.add("appGridProcessList", processes);
        json.add("attachmentList", attachments(event.attachments));
        json.addProperty("createTime", GridWork.dateTime(event.createTime));
        json.addProperty("eventDescription", orEmpty(event.eventDescription));
        json.addProperty("gridCode", event.gridCode);
        json.addProperty("gridName", work.gridName(event.gridCode));
        json.addProperty("handler", work.operatorName(event.handlerId));
        json.addProperty("id", event.id);
        json.addProperty("isRead", "1");
        json.addProperty("isTimeOut", work.timedOut(event) ? "1" : "0");
        json.addProperty("latitude", event.latitude);
        json.addProperty("longitude", event.longitude);
        json.addProperty("name", event.name);
        json.add("overseeOperatorList", oversees(work, event));
        json.addProperty("processDescription", orEmpty(event.processDescription));
        json.add("receiver", names(work, event.actors()));
        json.addProperty("receiverLabelName", "接收人");
        json.addProperty("registerPersonnel", work.operatorName(event.registrarId));
        json.addProperty("source", orEmpty(event.source));
        json.addProperty("sourceName", work.enumName("GridEventSourceEnum", event.source));
        json.addProperty("status", event.status);
        json.addProperty("statusName", work.statusName(event));
        json.addProperty("type", event.type);
        json.addProperty("typeName", work.typeName(event));
        json.addProperty("updateTime", GridWork.dateTime(event.updateTime));
        return Reply.ok(json);
    }

    /** The app's AppGridProcess of the event's record at that index (its sign time: the handler's 签收 before). */
    private static JsonObject process(GridWork work, GridEvent event, int index) {
        GridRecord record = event.records.get(index);
        String receiptTime = "";
        for (int i = index; i >= 0; i--) {
            GridRecord earlier = event.records.get(i);
            if ("签收".equals(earlier.action) && earlier.operatorId == record.operatorId) {
                receiptTime = GridWork.dateTime(earlier.time);
                break;
            }
        }
        JsonObject json = new JsonObject();
        json.add("attachmentList", attachments(record.attachments));
        json.addProperty("auditResult", record.auditResult == null ? "" : record.auditResult);
        json.addProperty("auditResultColor", record.auditResult == null ? "" : "通过".equals(record.auditResult) ? "GREEN" : "RED");
        json.addProperty("createTime", GridWork.dateTime(record.time));
        json.addProperty("createTimeLabelName", "办理时间");
        json.addProperty("currentProcessColor", index == event.records.size() - 1 ? "GREEN" : "BLACK");
        json.addProperty("id", event.id + "-" + (index + 1));
        json.addProperty("personal", work.operatorName(record.operatorId));
        json.addProperty("personalLabelName", "办理人");
        json.addProperty("processDescription", record.description);
        json.addProperty("processDescriptionLabelName", "办理描述");
        json.addProperty("receiptTime", receiptTime);
        json.addProperty("receiptTimeLabelName", "签收时间");
        json.addProperty("receiver", String.join("、", nameList(work, record.receivers)));
        json.addProperty("receiverLabelName", "接收人");
        json.addProperty("status", record.action);
        json.addProperty("timeLimit", record.timeLimit == null ? "" : record.timeLimit);
        json.addProperty("timeLimitLabelName", "办理时限");
        return json;
    }

    /** Attachments as the app's detail Attachment: classFiled (extension), name, url. */
    private static JsonArray attachments(List<GridPic> pics) {
        JsonArray array = new JsonArray();
        for (GridPic pic : pics) {
            JsonObject json = new JsonObject();
            json.addProperty("classFiled", pic.extension());
            json.addProperty("name", orEmpty(pic.name));
            json.addProperty("url", pic.url);
            array.add(json);
        }
        return array;
    }

    /** Attachments as the app's Pic: name, url. */
    private static JsonArray pics(List<GridPic> pics) {
        JsonArray array = new JsonArray();
        for (GridPic pic : pics) {
            JsonObject json = new JsonObject();
            json.addProperty("name", orEmpty(pic.name));
            json.addProperty("url", pic.url);
            array.add(json);
        }
        return array;
    }

    private static JsonArray oversees(GridWork work, GridItem item) {
        JsonArray array = new JsonArray();
        for (Map.Entry<Long, Long> oversee : item.oversees.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("operatorName", work.operatorName(oversee.getKey()));
            json.addProperty("createTime", GridWork.dateTime(oversee.getValue()));
            array.add(json);
        }
        return array;
    }

    private static List<String> nameList(GridWork work, Collection<Long> ids) {
        List<String> names = new ArrayList<>();
        for (Long id : ids) names.add(work.operatorName(id));
        return names;
    }

    private static JsonArray names(GridWork work, Collection<Long> ids) {
        JsonArray array = new JsonArray();
        for (String name : nameList(work, ids)) array.add(name);
        return array;
    }

    // ---------------------------------------------------------------- task detail

    /** The app's TaskDetailModel, as the operator sees it; the task counts as read by him. */
    private Reply taskDetail(Call call) {
        Operator viewer = call.operator();
        GridWork work = work();
        GridTask task = (GridTask) work.item("task", call.var("id"));
        task.unread.remove(viewer.id);
        GridTaskPart own = task.part(viewer.id);
        List<Long> users = new ArrayList<>();
        for (GridTaskPart part : task.parts) users.add(part.userId);

        JsonObject json = new JsonObject();
        json.add("appReceiverList", names(work, users));
        json.add("attachmentList", pics(task.attachments));
        JsonArray periods = new JsonArray();
        for (GridTask.Period period : task.breakDownTimeList) {
            JsonObject item = new JsonObject();
            item.addProperty("timeRange", period.timeRange);
            item.addProperty("frequency", period.frequency);
            periods.add(item);
        }
        json.add("breakDownTimeList", periods);
        json.addProperty("content", task.content);
        json.addProperty("createTime", GridWork.dateTime(task.createTime));
        json.addProperty("currentProcessColor", work.timedOut(task) ? "RED" : work.active(task) ? "BLACK" : "GREEN");
        json.add("dailyHandleRecords", own != null && task.isDaily() ? dailyRecords(work, task, own) : JsonNull.INSTANCE);
        json.addProperty("frequency", task.frequency);
        json.addProperty("gridCode", task.gridCode);
        json.addProperty("gridName", work.gridName(task.gridCode));
        JsonArray personnel = new JsonArray();
        for (Long user : users) {
            JsonObject person = new JsonObject();
            person.addProperty("code", String.valueOf(user));
            person.addProperty("value", work.operatorName(user));
            personnel.add(person);
        }
        json.add("gridPersonnelList", personnel);
        json.addProperty("id", task.id);
        json.addProperty("isTimeOut", work.timedOut(task) ? "1" : "0");
        json.addProperty("name", task.name);
        json.add("nonDailyHandleRecords", own != null && !own.records.isEmpty()
                ? nonDailyRecord(work, task, own) : JsonNull.INSTANCE);
        json.add("overseeOperatorList", oversees(work, task));
        json.addProperty("registerPersonnel", work.operatorName(task.registrarId));
        json.addProperty("receiverLabelName", "接收人");
        JsonArray registrarRecords = new JsonArray();
        for (GridTaskPart part : task.parts) registrarRecords.add(registrarRecord(work, viewer, task, part));
        json.add("registrarHandlingRecords", registrarRecords);
        json.addProperty("star", own == null ? null : own.star);
        json.addProperty("status", work.status(task));
        json.addProperty("statusName", work.statusName(task));
        json.addProperty("taskInterval", task.taskInterval);
        json.addProperty("taskIntervalName", task.taskInterval == null ? null
                : work.enumName("GridTaskIntervalEnum", task.taskInterval));
        json.addProperty("taskPriority", task.taskPriority);
        json.addProperty("taskPriorityName", task.taskPriority == null ? null
                : work.enumName("GridTaskPriorityEnum", task.taskPriority));
        JsonObject limit = new JsonObject();
        limit.addProperty("timeLimitEndTime", task.timeLimitEnd);
        limit.addProperty("timeLimitStartTime", task.timeLimitStart);
        json.add("timeLimitList", limit);
        json.addProperty("type", task.type);
        json.addProperty("typeName", work.typeName(task));
        json.addProperty("updateTime", GridWork.dateTime(task.updateTime));
        return Reply.ok(json);
    }

    /** "已办理 x/y次" for a period of a daily task. */
    private static String periodProgress(GridTaskPart part, GridTask.Period period) {
        return "已办理" + GridTask.handledIn(part, period.timeRange) + "/" + GridTask.required(period) + "次";
    }

    /** GREEN handled as required, RED over and not, else BLACK. */
    private static String periodColor(GridTaskPart part, GridTask.Period period) {
        if (GridTask.handledIn(part, period.timeRange) >= GridTask.required(period)) return "GREEN";
        return GridWork.today().isAfter(GridWork.range(period.timeRange)[1]) ? "RED" : "BLACK";
    }

    /** The app's DailyHandleRecord list: the assignee's handling per period. */
    private JsonArray dailyRecords(GridWork work, GridTask task, GridTaskPart part) {
        JsonArray array = new JsonArray();
        LocalDate today = GridWork.today();
        for (GridTask.Period period : task.breakDownTimeList) {
            LocalDate[] range = GridWork.range(period.timeRange);
            JsonObject json = new JsonObject();
            json.addProperty("currentProcessColor", periodColor(part, period));
            json.addProperty("currentTag", !today.isBefore(range[0]) && !today.isAfter(range[1]) ? "当前" : "");
            JsonArray records = new JsonArray();
            int index = 0;
            for (GridRecord record : part.records) {
                index++;
                if (!period.timeRange.equals(record.period)) continue;
                JsonObject item = new JsonObject();
                item.add("attachmentList", pics(record.attachments));
                item.addProperty("content", record.description);
                item.addProperty("createTime", GridWork.dateTime(record.time));
                item.addProperty("id", task.id + "-" + part.userId + "-" + index);
                item.addProperty("relatePatrol", relatePatrol(work, task, part.userId));
                records.add(item);
            }
            json.add("handlingRecords", records);
            json.addProperty("process", periodProgress(part, period));
            json.addProperty("processingTime", period.timeRange);
            array.add(json);
        }
        return array;
    }

    /** The app's NonDailyHandleRecord: the assignee's last handling. */
    private JsonObject nonDailyRecord(GridWork work, GridTask task, GridTaskPart part) {
        GridRecord last = part.records.get(part.records.size() - 1);
        JsonObject json = new JsonObject();
        json.addProperty("relatePatrol", relatePatrol(work, task, part.userId));
        json.addProperty("createTime", GridWork.dateTime(last.time));
        json.addProperty("content", last.description);
        json.add("attachmentList", pics(last.attachments));
        return json;
    }

    /**
     * The app's RegistrarHandlingRecord of an assignee: his state (待签收, 待办理, 已办理), progress over the periods
     * of a daily task, last handling, and isRated "1" when the operator (the registrar) may still rate it, else
     * "0".
     */
    private JsonObject registrarRecord(GridWork work, Operator viewer, GridTask task, GridTaskPart part) {
        boolean done = task.done(part);
        GridRecord last = part.records.isEmpty() ? null : part.records.get(part.records.size() - 1);
        String process = "";
        if (task.isDaily() && !task.breakDownTimeList.isEmpty()) {
            int complete = 0;
            for (GridTask.Period period : task.breakDownTimeList) {
                if (GridTask.handledIn(part, period.timeRange) >= GridTask.required(period)) complete++;
            }
            process = "(" + complete + "/" + task.breakDownTimeList.size() + ")";
        }
        JsonObject json = new JsonObject();
        json.addProperty("process", process);
        json.addProperty("currentProcessColor", done ? "GREEN" : work.timedOut(task) ? "RED" : "BLACK");
        json.addProperty("isRated", done && part.star == null && task.registrarId == viewer.id ? "1" : "0");
        json.addProperty("star", part.star);
        json.addProperty("status", done ? "已办理" : part.signed ? "待办理" : "待签收");
        json.addProperty("userName", work.operatorName(part.userId));
        json.addProperty("userId", String.valueOf(part.userId));
        json.addProperty("createTime", GridWork.dateTime(last == null ? part.assignedTime : last.time));
        json.addProperty("content", last == null ? "" : last.description);
        json.addProperty("relatePatrol", relatePatrol(work, task, part.userId));
        json.add("attachmentList", pics(last == null ? new ArrayList<>() : last.attachments));
        return json;
    }

    /** How many of the user's uploaded patrols were related to the task, as text ("" for none). */
    private static String relatePatrol(GridWork work, GridTask task, long userId) {
        int count = 0;
        for (Patrol patrol : work.patrols) {
            if (patrol.userId == userId && "UPLOADED".equals(patrol.status) && patrol.taskIdList.contains(task.id)) {
                count++;
            }
        }
        return count == 0 ? "" : count + "次";
    }

    /**
     * Body taskId, userId (and processingTime: only that period): the assignee's handling records, per period for
     * a daily task, else in one group (the app's PersonHandleDetail list).
     */
    private Reply handlingRecords(Call call) {
        call.operator();
        GridWork work = work();
        JsonObject body = call.json();
        GridTask task = (GridTask) work.item("task", GridWork.text(body, "taskId"));
        Operator user = work.operatorOf(GridWork.text(body, "userId"));
        GridTaskPart part = user == null ? null : task.part(user.id);
        if (part == null) throw new ApiError("该人员不是任务的办理人");
        String only = GridWork.text(body, "processingTime");
        JsonArray array = new JsonArray();
        if (task.isDaily() && !task.breakDownTimeList.isEmpty()) {
            for (GridTask.Period period : task.breakDownTimeList) {
                if (only != null && !only.isEmpty() && !only.equals(period.timeRange)) continue;
                List<GridRecord> records = new ArrayList<>();
                for (GridRecord record : part.records) {
                    if (period.timeRange.equals(record.period)) records.add(record);
                }
                array.add(personHandle(work, task, user, periodProgress(part, period), period.timeRange, records));
            }
        } else if (!part.records.isEmpty()) {
            GridRecord last = part.records.get(part.records.size() - 1);
            array.add(personHandle(work, task, user, "已办理", GridWork.dateTime(last.time), part.records));
        }
        return Reply.ok(array);
    }

    private static JsonObject personHandle(GridWork work, GridTask task, Operator user, String process,
                                           String processingTime, List<GridRecord> records) {
        JsonObject json = new JsonObject();
        json.addProperty("process", process);
        json.addProperty("processingTime", processingTime);
        JsonArray handling = new JsonArray();
        for (GridRecord record : records) {
            JsonObject item = new JsonObject();
            item.addProperty("relatePatrol", relatePatrol(work, task, user.id));
            item.addProperty("createTime", GridWork.dateTime(record.time));
            item.addProperty("content", record.description == null ? "" : record.description);
            item.addProperty("userName", user.name);
            JsonArray pics = new JsonArray();
            for (GridPic pic : record.attachments) {
                JsonObject picJson = new JsonObject();
                picJson.addProperty("type", pic.extension());
                picJson.addProperty("classFiled", pic.extension());
                picJson.addProperty("url", pic.url);
                pics.add(picJson);
            }
            item.add("attachmentList", pics);
            handling.add(item);
        }
        json.add("handlingRecords", handling);
        return json;
    }

    // ---------------------------------------------------------------- changes

    /** See GridWork.saveEvent; answers the event's id. */
    private Reply saveEvent(Call call) {
        String id = work().saveEvent(call.operator(), call.json(), System.currentTimeMillis());
        return Reply.ok("提交成功", id);
    }

    /** See GridWork.saveTask; answers the task's id. */
    private Reply saveTask(Call call) {
        String id = work().saveTask(call.operator(), call.json(), System.currentTimeMillis());
        return Reply.ok("任务提交成功", id);
    }

    private Reply update(Call call) {
        String result = work().update(call.operator(), call.json(), System.currentTimeMillis());
        return Reply.ok(result, result);
    }

    private Reply handle(Call call) {
        String result = work().handle(call.operator(), call.json(), System.currentTimeMillis());
        return Reply.ok(result, result);
    }

    private Reply audit(Call call) {
        String result = work().audit(call.operator(), call.json(), System.currentTimeMillis());
        return Reply.ok(result, result);
    }

    private Reply giveStar(Call call) {
        String result = work().giveStar(call.operator(), call.json());
        return Reply.ok(result, result);
    }

    /** Body startTime, endTime (yyyy-MM-dd), taskInterval: the periods of GridWork.breakDown. */
    private Reply breakDownTimes(Call call) {
        call.operator();
        JsonObject body = call.json();
        JsonArray array = new JsonArray();
        for (String period : GridWork.breakDown(GridWork.text(body, "startTime"), GridWork.text(body, "endTime"),
                GridWork.text(body, "taskInterval"))) {
            array.add(period);
        }
        return Reply.ok(array);
    }

    // ---------------------------------------------------------------- grids, people, enumerations

    /**
     * Body gridCode: the grids right below it (empty or "0": the top grids), each with isGridCenter (1 when grids
     * lie below it) and childGridMapTree (all grids below it, as a tree).
     */
    private Reply gridTree(Call call) {
        call.operator();
        GridWork work = work();
        String code = GridWork.text(call.json(), "gridCode");
        List<Grid> grids = code == null || code.isEmpty() || "0".equals(code) ? work.roots() : work.children(code);
        return Reply.ok(gridTree(work, grids));
    }

    private static JsonArray gridTree(GridWork work, List<Grid> grids) {
        JsonArray array = new JsonArray();
        for (Grid grid : grids) {
            List<Grid> children = work.children(grid.gridCode);
            JsonObject json = new JsonObject();
            json.addProperty("gridCode", grid.gridCode);
            json.addProperty("name", grid.name);
            json.addProperty("parentGridCode", grid.parentGridCode);
            json.addProperty("isGridCenter", children.isEmpty() ? 0 : 1);
            json.add("childGridMapTree", gridTree(work, children));
            array.add(json);
        }
        return array;
    }

    /** Body gridCode: the grid's people (code = operator id, value = name). */
    private Reply personnel(Call call) {
        call.operator();
        JsonArray array = new JsonArray();
        for (Operator member : work().members(GridWork.text(call.json(), "gridCode"))) {
            JsonObject json = new JsonObject();
            json.addProperty("code", String.valueOf(member.id));
            json.addProperty("value", member.name);
            array.add(json);
        }
        return Reply.ok(array);
    }

    /** The entries (code, value) of an enumeration of the seed's "gridEnums". */
    private Reply enumeration(Call call) {
        call.operator();
        List<JsonObject> items = work().enums.get(call.var("enumName"));
        if (items == null) throw new ApiError("枚举不存在：" + call.var("enumName"));
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(item);
        return Reply.ok(array);
    }

    // ---------------------------------------------------------------- search

    /**
     * Body dataType (list of all, operator, event, task) and keyWord: the operators (name or phone), and the
     * events and tasks the operator sees (name), containing the key word (the app's SearchData; no nulls: the app
     * copies its SearchItems).
     */
    private Reply search(Call call) {
        Operator viewer = call.operator();
        GridWork work = work();
        JsonObject body = call.json();
        List<String> types = GridWork.texts(body, "dataType");
        String key = GridWork.text(body, "keyWord") == null ? "" : GridWork.text(body, "keyWord").trim();
        boolean all = types.isEmpty() || types.contains("all");

        JsonArray operators = new JsonArray();
        if (all || types.contains("operator")) {
            for (Operator operator : store.operators) {
                if (!operator.name.contains(key) && !operator.phone.contains(key)) continue;
                Role role = store.role(operator.role);
                operators.add(searchItem("", "", "operator", String.valueOf(operator.id), operator.name, "",
                        role == null ? "" : role.name));
            }
        }
        JsonArray events = new JsonArray();
        JsonArray tasks = new JsonArray();
        List<GridItem> items = new ArrayList<>();
        if (all || types.contains("event")) items.addAll(work.events);
        if (all || types.contains("task")) items.addAll(work.tasks);
        for (GridItem item : items) {
            if (!item.name.contains(key) || !work.visible(viewer, item)) continue;
            List<Long> receivers = item instanceof GridEvent ? ((GridEvent) item).receivers : new ArrayList<>();
            JsonObject json = searchItem(String.join("、", nameList(work, item.actors())), orEmpty(detailsPage(viewer, item)),
                    item.gridType(), item.id, item.name, String.join("、", nameList(work, receivers)),
                    work.typeName(item));
            (item instanceof GridEvent ? events : tasks).add(json);
        }
        JsonObject data = new JsonObject();
        data.add("eventSearchList", events);
        data.add("operatorSearchList", operators);
        data.add("taskSearchList", tasks);
        return Reply.ok(data);
    }

    private static JsonObject searchItem(String currentProcessor, String detailsPage, String gridType, String id,
                                         String name, String receiver, String type) {
        JsonObject json = new JsonObject();
        json.addProperty("currentProcessor", currentProcessor);
        json.addProperty("detailsPage", detailsPage);
        json.addProperty("gridType", gridType);
        json.addProperty("id", id);
        json.addProperty("name", name);
        json.addProperty("receiver", receiver);
        json.addProperty("type", type);
        json.addProperty("layoutType", 0);
        return json;
    }

    // ---------------------------------------------------------------- legacy detail

    /**
     * The older screens' detail of an event or task (their EventDetailData/NewTaskDetailData/NewCoordinationDetail
     * DataBean), from the same data.
     */
    private Reply legacyDetail(Call call) {
        Operator viewer = call.operator();
        GridWork work = work();
        GridItem item = work.item(call.var("gridType"), call.var("id"));
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("name", item.name);
        json.addProperty("gridCode", item.gridCode);
        json.addProperty("gridName", work.gridName(item.gridCode));
        json.addProperty("type", item.type);
        json.addProperty("typeName", work.typeName(item));
        json.addProperty("status", work.status(item));
        json.addProperty("statusName", work.statusName(item));
        JsonArray processes = new JsonArray();
        for (int i = item.records.size() - 1; i >= 0; i--) {
            GridRecord record = item.records.get(i);
            JsonObject process = new JsonObject();
            process.addProperty("status", record.action);
            process.addProperty("personal", work.operatorName(record.operatorId));
            process.addProperty("personalLabelName", "办理人");
            process.addProperty("createTime", GridWork.dateTime(record.time));
            process.addProperty("createTimeLabelName", "办理时间");
            process.addProperty("receiver", String.join("、", nameList(work, record.receivers)));
            process.addProperty("receiverLabelName", "接收人");
            process.addProperty("processDescription", record.description);
            process.addProperty("processDescriptionLabelName", "办理描述");
            process.add("attachmentList", attachments(record.attachments));
            processes.add(process);
        }
        json.add("appGridProcessList", processes);
        json.add("attachmentList", attachments(item.attachments));
        JsonArray personnel = new JsonArray();
        if (item instanceof GridEvent) {
            GridEvent event = (GridEvent) item;
            json.addProperty("address", event.address);
            json.addProperty("eventDescription", event.eventDescription);
            json.addProperty("eventTime", GridWork.dateTime(event.createTime));
            json.addProperty("timeLimit", event.timeLimit);
            json.addProperty("processDescription", event.processDescription);
            json.addProperty("latitude", parseDouble(event.latitude));
            json.addProperty("longitude", parseDouble(event.longitude));
            for (Operator member : work.members(event.gridCode)) {
                JsonObject person = new JsonObject();
                person.addProperty("code", member.id);
                person.addProperty("value", member.name);
                personnel.add(person);
            }
        } else {
            GridTask task = (GridTask) item;
            json.addProperty("level", task.taskPriority);
            json.addProperty("content", task.content);
            json.addProperty("description", task.content);
            json.addProperty("timeLimit", task.timeLimitStart + "~" + task.timeLimitEnd);
            json.addProperty("frequency", intOf(task.frequency));
            json.addProperty("taskInterval", task.taskInterval);
            json.addProperty("taskIntervalName", task.taskInterval == null ? null
                    : work.enumName("GridTaskIntervalEnum", task.taskInterval));
            JsonArray users = new JsonArray();
            for (GridTaskPart part : task.parts) {
                users.add(part.userId);
                JsonObject person = new JsonObject();
                person.addProperty("code", part.userId);
                person.addProperty("value", work.operatorName(part.userId));
                personnel.add(person);
            }
            json.add("gridUserId", users);
            json.add("userId", users);
            JsonArray periods = new JsonArray();
            for (GridTask.Period period : task.breakDownTimeList) {
                JsonObject json2 = new JsonObject();
                json2.addProperty("timeRange", period.timeRange);
                json2.addProperty("frequency", GridTask.required(period));
                periods.add(json2);
            }
            json.add("breakDownTimeList", periods);
            if (processes.size() > 0) {
                processes.get(0).getAsJsonObject().add("handlingRecords", legacyHandling(work, viewer, task));
            }
            JsonObject limit = new JsonObject();
            limit.addProperty("timeLimitStartTime", task.timeLimitStart);
            limit.addProperty("timeLimitEndTime", task.timeLimitEnd);
            json.add("timeLimitList", limit);
        }
        json.add("gridPersonnelList", personnel);
        return Reply.ok(json);
    }

    /**
     * The older task detail's handling counts (on its newest process): for an assignee his periods (processingTime,
     * times required and handled), for others each assignee (name, state, times required and handled in all).
     */
    private static JsonArray legacyHandling(GridWork work, Operator viewer, GridTask task) {
        JsonArray array = new JsonArray();
        GridTaskPart own = task.part(viewer.id);
        for (GridTaskPart part : task.parts) {
            if (own != null && part != own) continue;
            int all = 0;
            int complete = 0;
            for (GridTask.Period period : task.breakDownTimeList) {
                int handled = Math.min(GridTask.handledIn(part, period.timeRange), GridTask.required(period));
                if (own != null) {
                    array.add(legacyHandling(work, task, part, period.timeRange, GridTask.required(period), handled));
                }
                all += GridTask.required(period);
                complete += handled;
            }
            if (own == null) {
                if (task.breakDownTimeList.isEmpty()) {
                    all = 1;
                    complete = part.records.isEmpty() ? 0 : 1;
                }
                array.add(legacyHandling(work, task, part, null, all, complete));
            }
        }
        return array;
    }

    private static JsonObject legacyHandling(GridWork work, GridTask task, GridTaskPart part, String processingTime,
                                             int all, int complete) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", part.userId);
        json.addProperty("userName", work.operatorName(part.userId));
        json.addProperty("status", task.done(part) ? "已办理" : part.signed ? "待办理" : "待签收");
        json.addProperty("processingTime", processingTime);
        json.addProperty("all", all);
        json.addProperty("complete", complete);
        json.addProperty("relatePatrol", intOf(relatePatrol(work, task, part.userId).replace("次", "")));
        return json;
    }

    // ---------------------------------------------------------------- overall evaluation

    /** The grids the operator sees, as the app's GridInfo (code, value). */
    private Reply evaluationGrids(Call call) {
        call.operator();
        GridWork work = work();
        Operator operator = work.operatorOf(call.var("operatorId"));
        if (operator == null) throw new ApiError("用户不存在");
        JsonArray array = new JsonArray();
        for (String code : work.scope(operator)) {
            JsonObject json = new JsonObject();
            json.addProperty("code", code);
            json.addProperty("value", work.gridName(code));
            array.add(json);
        }
        return Reply.ok(array);
    }

    /**
     * Body scorer (GRID: the grids the operator sees; OPERATOR: their people), type (MONTH, QUARTER, YEAR),
     * startTime (epoch ms in the period): each one's figures for the period, score and rank (the app's
     * ComprehensiveItem list, ranked first, then the not yet scored, btnStatus 1 when the operator may score).
     */
    private Reply evaluationList(Call call) {
        Operator viewer = call.operator();
        GridWork work = work();
        JsonObject body = call.json();
        String scorer = GridWork.text(body, "scorer");
        String type = GridWork.text(body, "type");
        LocalDate period = periodOf(type, GridWork.text(body, "startTime"));
        Map<String, Integer> ranks = ranks(work, viewer, scorer, type, period);
        List<JsonObject> rows = new ArrayList<>();
        for (String recordId : subjects(work, viewer, scorer)) {
            EvaluationScore score = score(work, scorer, recordId, type, period);
            JsonObject figures = figures(work, scorer, recordId, type, period);
            JsonObject json = new JsonObject();
            json.addProperty("btnStatus", score == null && work.isSupervisor(viewer) ? 1 : 0);
            json.addProperty("createTime", score == null ? GridWork.millis(period) : score.time);
            json.add("eventArchivedNum", figures.get("eventArchivedNum"));
            json.add("eventRegisterNum", figures.get("eventRegisterNum"));
            json.add("fenceWarningNum", figures.get("fenceWarningNum"));
            json.add("patrolNum", figures.get("patrolNum"));
            json.add("taskDistributionNum", figures.get("taskDistributionNum"));
            json.add("taskEvaluationScore", figures.get("taskEvaluationScore"));
            subjectNames(work, scorer, recordId, json);
            json.addProperty("rank", ranks.containsKey(recordId) ? ranks.get(recordId) : 0);
            // the app shows a number where it offers no 评分 button: 0 until scored
            json.addProperty("score", score == null ? "0" : score.score);
            json.addProperty("scorer", score == null ? "" : work.operatorName(score.scoredBy));
            json.addProperty("recordId", recordId);
            json.addProperty("avatar", "");
            rows.add(json);
        }
        rows.sort((a, b) -> {
            int ra = a.get("rank").getAsInt();
            int rb = b.get("rank").getAsInt();
            return ra == rb ? 0 : ra == 0 ? 1 : rb == 0 ? -1 : Integer.compare(ra, rb);
        });
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return Reply.ok(array);
    }

    private Reply giveScore(Call call) {
        String result = work().giveScore(call.operator(), call.json(), System.currentTimeMillis());
        return Reply.ok(result, result);
    }

    /**
     * Body recordId, type, scorer: the grid's or person's figures, score and rank for the current period and the
     * five before it, newest first (the app's EvaluateDetailModel list; btnStatus "1" when the operator may still
     * score that period).
     */
    private Reply evaluationDetail(Call call) {
        Operator viewer = call.operator();
        GridWork work = work();
        JsonObject body = call.json();
        String scorer = GridWork.text(body, "scorer");
        String type = GridWork.text(body, "type");
        String recordId = GridWork.text(body, "recordId");
        JsonArray array = new JsonArray();
        LocalDate period = GridWork.periodStart(type, GridWork.today());
        for (int i = 0; i < 6; i++) {
            EvaluationScore score = score(work, scorer, recordId, type, period);
            Integer rank = ranks(work, viewer, scorer, type, period).get(recordId);
            JsonObject json = figures(work, scorer, recordId, type, period);
            json.addProperty("btnStatus", score == null && work.isSupervisor(viewer) ? "1" : "0");
            subjectNames(work, scorer, recordId, json);
            json.remove("roleName");
            json.addProperty("id", recordId);
            json.addProperty("recordId", recordId);
            json.addProperty("score", score == null ? "" : score.score);
            json.addProperty("scoreRank", rank == null ? "" : "第" + rank + "名");
            json.addProperty("scorer", score == null ? "" : work.operatorName(score.scoredBy));
            json.addProperty("type", type);
            json.addProperty("belongTime", periodName(type, period));
            json.addProperty("timestamp", String.valueOf(GridWork.millis(period)));
            for (String figure : new String[]{"attendanceNum", "eventArchivedNum", "eventRegisterNum",
                    "fenceWarningNum", "patrolNum", "taskDistributionNum", "taskEvaluationScore"}) {
                json.addProperty(figure, json.get(figure).getAsString());
            }
            array.add(json);
            period = GridWork.periodStart(type, period.minusDays(1));
        }
        return Reply.ok(array);
    }

    /** The period (its first day) a startTime (epoch ms) lies in; the current one when there is none. */
    private static LocalDate periodOf(String type, String startTime) {
        LocalDate day = startTime == null || startTime.isEmpty() ? GridWork.today()
                : GridWork.day(Long.parseLong(startTime.trim()));
        return GridWork.periodStart(type, day);
    }

    private static String periodName(String type, LocalDate period) {
        if ("YEAR".equals(type)) return period.getYear() + "年";
        if ("QUARTER".equals(type)) return period.getYear() + "年第" + ((period.getMonthValue() - 1) / 3 + 1) + "季度";
        return period.getYear() + "年" + period.getMonthValue() + "月";
    }

    /** recordIds of what the operator evaluates: the grids he sees (GRID), or the people of those grids. */
    private List<String> subjects(GridWork work, Operator viewer, String scorer) {
        Set<String> scope = work.scope(viewer);
        List<String> ids = new ArrayList<>();
        if ("GRID".equals(scorer)) {
            ids.addAll(scope);
            return ids;
        }
        for (Operator operator : store.operators) {
            for (String code : GridWork.belongCodes(operator)) {
                if (scope.contains(code)) {
                    ids.add(String.valueOf(operator.id));
                    break;
                }
            }
        }
        return ids;
    }

    /** Adds gridName, operatorName ("" for a grid) and roleName of the subject. */
    private void subjectNames(GridWork work, String scorer, String recordId, JsonObject json) {
        if ("GRID".equals(scorer)) {
            json.addProperty("gridName", work.gridName(recordId));
            json.addProperty("operatorName", "");
            json.addProperty("roleName", "");
            return;
        }
        Operator operator = work.operatorOf(recordId);
        List<String> gridNames = new ArrayList<>();
        Role role = operator == null ? null : store.role(operator.role);
        if (operator != null) {
            for (String code : GridWork.belongCodes(operator)) gridNames.add(work.gridName(code));
        }
        json.addProperty("gridName", String.join("、", gridNames));
        json.addProperty("operatorName", operator == null ? "" : operator.name);
        json.addProperty("roleName", role == null ? "" : role.name);
    }

    private static EvaluationScore score(GridWork work, String scorer, String recordId, String type, LocalDate period) {
        long start = GridWork.millis(period);
        for (EvaluationScore score : work.scores) {
            if (score.scorer.equals(scorer) && score.recordId.equals(recordId) && score.type.equals(type)
                    && score.periodStart == start) return score;
        }
        return null;
    }

    /** Rank (1 = best score) of each scored subject the operator evaluates in the period. */
    private Map<String, Integer> ranks(GridWork work, Operator viewer, String scorer, String type, LocalDate period) {
        List<EvaluationScore> scored = new ArrayList<>();
        for (String recordId : subjects(work, viewer, scorer)) {
            EvaluationScore score = score(work, scorer, recordId, type, period);
            if (score != null) scored.add(score);
        }
        scored.sort((a, b) -> Double.compare(parseDouble(b.score), parseDouble(a.score)));
        Map<String, Integer> ranks = new HashMap<>();
        for (int i = 0; i < scored.size(); i++) ranks.put(scored.get(i).recordId, i + 1);
        return ranks;
    }

    /**
     * The subject's figures in the period: patrols uploaded (patrolNum), sign-ins (attendanceNum, from the sign-in
     * records), fence warnings of the seed (fenceWarningNum), tasks assigned (taskDistributionNum), their mean
     * star rating (taskEvaluationScore), events registered and of them archived. A grid counts its people and
     * the work of it and the grids below it.
     */
    private JsonObject figures(GridWork work, String scorer, String recordId, String type, LocalDate period) {
        long from = GridWork.millis(period);
        long to = GridWork.millis(GridWork.nextPeriod(type, period));
        Set<Long> people = new LinkedHashSet<>();
        Set<String> grids = new LinkedHashSet<>();
        boolean grid = "GRID".equals(scorer);
        if (grid) {
            grids.addAll(work.subtree(recordId));
            for (String code : grids) {
                for (Operator member : work.members(code)) people.add(member.id);
            }
        } else {
            Operator operator = work.operatorOf(recordId);
            if (operator != null) people.add(operator.id);
        }
        int patrols = 0;
        for (Patrol patrol : work.patrols) {
            if ("UPLOADED".equals(patrol.status) && people.contains(patrol.userId) && in(patrol.startTime, from, to)) {
                patrols++;
            }
        }
        int attendance = 0;
        for (SignRecord record : SignRecords.of(store).records) {
            if (people.contains(record.userId) && in(record.time, from, to)) attendance++;
        }
        int warnings = 0;
        for (FenceWarning warning : store.<FenceWarning>list("fenceWarnings",
                new TypeToken<List<FenceWarning>>() {}.getType())) {
            long time = work.start - warning.hoursAgo * 3600_000L;
            if (people.contains(warning.operatorId) && in(time, from, to)) warnings++;
        }
        int assigned = 0;
        int stars = 0;
        int rated = 0;
        for (GridTask task : work.tasks) {
            if (!in(task.createTime, from, to)) continue;
            boolean counts = grid ? grids.contains(task.gridCode) : false;
            for (GridTaskPart part : task.parts) {
                boolean own = grid ? counts : people.contains(part.userId);
                if (!grid && own) assigned++;
                if (own && part.star != null) {
                    stars += (int) Math.round(parseDouble(part.star));
                    rated++;
                }
            }
            if (counts) assigned++;
        }
        int registered = 0;
        int archived = 0;
        for (GridEvent event : work.events) {
            if (!in(event.createTime, from, to)) continue;
            if (grid ? grids.contains(event.gridCode) : people.contains(event.registrarId)) {
                registered++;
                if (GridWork.ARCHIVED.equals(event.status)) archived++;
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("attendanceNum", attendance);
        json.addProperty("eventArchivedNum", archived);
        json.addProperty("eventRegisterNum", registered);
        json.addProperty("fenceWarningNum", warnings);
        json.addProperty("patrolNum", patrols);
        json.addProperty("taskDistributionNum", assigned);
        json.addProperty("taskEvaluationScore", rated == 0 ? 0 : Math.round((float) stars / rated));
        return json;
    }

    private static boolean in(long time, long from, long to) {
        return time >= from && time < to;
    }

    // ---------------------------------------------------------------- helpers

    /** The text, "" for null (the app's detail models hold these as non-null Kotlin strings). */
    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static int intOf(JsonObject body, String field, int otherwise) {
        String text = GridWork.text(body, field);
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static int intOf(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double parseDouble(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
