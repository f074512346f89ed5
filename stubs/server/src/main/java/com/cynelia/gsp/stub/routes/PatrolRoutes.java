/*
 * Stand-in backend server: the calls of the patrol area (巡查: the app's PatrolAPI and SearchAPI): the tasks a
 * patrol may be related to, saving a patrol when it starts and when it is uploaded, the list of uploaded patrols,
 * a patrol's detail (with the events reported during it) and deleting one. The trail file is uploaded and
 * downloaded through the file calls (FileRoutes).
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Reply;
import com.cynelia.gsp.stub.Router;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.GridEvent;
import com.cynelia.gsp.stub.model.GridTask;
import com.cynelia.gsp.stub.model.GridTaskPart;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.Patrol;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class PatrolRoutes {

    private static final DateTimeFormatter START = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private final Store store;

    public PatrolRoutes(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.get("/app-api/patrol/get-task-list/{userId}", this::relateTasks);
        router.post("/app-api/patrol/save", this::save);
        router.post("/app-api/patrol/list", this::list);
        router.get("/app-api/patrol/detail/{id}", this::detail);
        router.post("/app-api/patrol/delete/{id}", this::delete);
    }

    /** The open tasks the user still has to handle (id, name, selected false). */
    private Reply relateTasks(Call call) {
        call.operator();
        GridWork work = GridWork.of(store);
        Operator user = work.operatorOf(call.var("userId"));
        if (user == null) throw new ApiError("用户不存在");
        JsonArray array = new JsonArray();
        for (GridTask task : work.tasks) {
            GridTaskPart part = task.part(user.id);
            if (part == null || task.done(part) || !work.active(task)) continue;
            JsonObject json = new JsonObject();
            json.addProperty("id", task.id);
            json.addProperty("name", task.name);
            json.addProperty("selected", false);
            array.add(json);
        }
        return Reply.ok(array);
    }

    /** Body of the app's SavePatrolDataRequestNew (see GridWork.savePatrol); answers the SavePatrolResponse. */
    private Reply save(Call call) {
        GridWork work = GridWork.of(store);
        Patrol patrol = work.savePatrol(call.operator(), call.json(), System.currentTimeMillis());
        return Reply.ok("保存成功", response(call, work, patrol));
    }

    /**
     * Body page, userId, limit, timeType (WEEK, MONTH, THREE_MONTHS: started since; else all): the user's uploaded
     * patrols, newest first (the app's GetPatrolRecordListResponse).
     */
    private Reply list(Call call) {
        call.operator();
        GridWork work = GridWork.of(store);
        JsonObject body = call.json();
        Operator user = work.operatorOf(GridWork.text(body, "userId"));
        long since = CoordinationRoutes.since(GridWork.text(body, "timeType"));
        List<Patrol> found = new ArrayList<>();
        for (Patrol patrol : work.patrols) {
            if (user != null && patrol.userId == user.id && "UPLOADED".equals(patrol.status)
                    && patrol.startTime >= since) found.add(patrol);
        }
        found.sort((a, b) -> Long.compare(b.startTime, a.startTime));
        int page = Math.max(1, number(GridWork.text(body, "page"), 1));
        int limit = Math.max(1, number(GridWork.text(body, "limit"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            Patrol patrol = found.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(patrol.id));
            json.addProperty("patrolDistance", patrol.patrolDistance);
            json.addProperty("patrolDate", GridWork.day(patrol.startTime).format(GridWork.DATE));
            json.addProperty("taskNum", patrol.taskIdList.size());
            json.addProperty("userId", patrol.userId);
            json.addProperty("patrolTimeInterval", clock(patrol.startTime) + "-" + clock(patrol.endTime));
            json.addProperty("trajectoryUrl", patrol.trajectoryUrl == null ? "" : UploadedFiles.absolute(call, patrol.trajectoryUrl));
            list.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pageNum", page);
        data.addProperty("pageSize", limit);
        data.addProperty("total", found.size());
        return Reply.ok(data);
    }

    private Reply detail(Call call) {
        call.operator();
        GridWork work = GridWork.of(store);
        return Reply.ok(response(call, work, patrol(work, call.var("id"))));
    }

    /** Deletes the patrol; answers its id. */
    private Reply delete(Call call) {
        call.operator();
        GridWork work = GridWork.of(store);
        Patrol patrol = patrol(work, call.var("id"));
        work.patrols.remove(patrol);
        return Reply.ok("删除成功", String.valueOf(patrol.id));
    }

    private static Patrol patrol(GridWork work, String id) {
        Patrol patrol = null;
        try {
            patrol = work.patrol(Long.parseLong(id));
        } catch (NumberFormatException e) {
            // no such patrol
        }
        if (patrol == null) throw new ApiError("巡查记录不存在");
        return patrol;
    }

    /**
     * The app's SavePatrolResponse: the events reported during the patrol (those saved with its patrolId) and their
     * positions, distance, stagnation points, time used (HH:mm:ss, up to now while it goes on), trail URL, start.
     */
    private static JsonObject response(Call call, GridWork work, Patrol patrol) {
        JsonArray points = new JsonArray();
        for (GridEvent event : work.events) {
            if (!String.valueOf(patrol.id).equals(event.patrolId)) continue;
            JsonObject point = new JsonObject();
            point.addProperty("longitude", event.longitude == null ? "" : event.longitude);
            point.addProperty("latitude", event.latitude == null ? "" : event.latitude);
            point.addProperty("gridEventId", event.id);
            point.addProperty("name", event.name);
            points.add(point);
        }
        JsonArray stagnation = new JsonArray();
        for (Patrol.Point point : patrol.stagnationPoints) {
            JsonObject json = new JsonObject();
            json.addProperty("longitude", point.longitude);
            json.addProperty("latitude", point.latitude);
            stagnation.add(json);
        }
        long used = Math.max(0, (patrol.endTime == 0 ? System.currentTimeMillis() : patrol.endTime) - patrol.startTime)
                / 1000;
        JsonObject json = new JsonObject();
        json.addProperty("gridEventReportNum", points.size());
        json.add("gridEventReportPoints", points);
        json.addProperty("id", patrol.id);
        json.addProperty("patrolDistance", patrol.patrolDistance);
        json.add("stagnationPoints", stagnation);
        json.addProperty("totalUseTime", String.format("%02d:%02d:%02d", used / 3600, used / 60 % 60, used % 60));
        json.addProperty("trajectoryUrl", UploadedFiles.absolute(call, patrol.trajectoryUrl));
        json.addProperty("startTime", Instant.ofEpochMilli(patrol.startTime).atZone(GridWork.ZONE).format(START));
        json.addProperty("localPath", (String) null);
        return json;
    }

    private static String clock(long millis) {
        return millis == 0 ? "" : Instant.ofEpochMilli(millis).atZone(GridWork.ZONE).format(CLOCK);
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
