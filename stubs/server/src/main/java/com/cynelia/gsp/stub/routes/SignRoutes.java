/*
 * Stand-in backend server: the sign-in (attendance) calls of the app's SignAPI: the electronic fences of the
 * operator's grids, saving a sign-in (its status NORMAL/ABNORMAL follows from the position and those fences), and
 * the paged, filtered list of an operator's sign-ins.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Reply;
import com.cynelia.gsp.stub.Router;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.Fence;
import com.cynelia.gsp.stub.model.LatLng;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.SignRecord;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SignRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private final Store store;
    private final SignRecords signs;

    public SignRoutes(Store store) {
        this.store = store;
        this.signs = SignRecords.of(store);
    }

    public void register(Router router) {
        router.get("/app-api/attendance/get-electronicFence/{operatorId}", this::fences);
        router.post("/app-api/attendance/save", this::save);
        router.post("/app-api/attendance/list", this::list);
    }

    /** The fences of the operator's grids: one list of corners ({latitude, longitude}) per fence. */
    private Reply fences(Call call) {
        call.operator();
        Operator operator = operatorOf(call.var("operatorId"));
        JsonArray data = new JsonArray();
        for (Fence fence : signs.fencesOf(operator)) {
            data.add(corners(fence.points));
        }
        return Reply.ok(data);
    }

    /**
     * Body createTime (yyyy-MM-dd HH:mm), userId, reason, status, address, longitude, latitude, attachmentList
     * ({name, url}): keeps the sign-in and answers its id. The status is computed from the position.
     */
    private Reply save(Call call) {
        call.operator();
        Operator operator = operatorOf(call.string("userId"));
        SignRecord record = new SignRecord();
        record.id = signs.nextId();
        record.userId = operator.id;
        record.time = timeOf(call.string("createTime"));
        record.address = call.string("address");
        record.latitude = doubleOf(call.string("latitude"));
        record.longitude = doubleOf(call.string("longitude"));
        record.reason = call.string("reason") == null ? "" : call.string("reason");
        record.status = signs.status(operator, record.latitude, record.longitude);
        JsonElement attachments = call.json().get("attachmentList");
        if (attachments != null && attachments.isJsonArray()) {
            for (JsonElement element : attachments.getAsJsonArray()) {
                SignRecord.Attachment attachment = new SignRecord.Attachment();
                attachment.name = element.getAsJsonObject().get("name").getAsString();
                attachment.url = element.getAsJsonObject().get("url").getAsString();
                record.attachmentList.add(attachment);
            }
        }
        signs.records.add(record);
        return Reply.ok("签到成功", String.valueOf(record.id));
    }

    /**
     * Body page, limit, userId, statusList (NORMAL/ABNORMAL; all when empty), timeType (WEEK, MONTH, THREE_MONTHS; all
     * when empty): a page of the user's sign-ins, newest first.
     */
    private Reply list(Call call) {
        call.operator();
        Operator operator = operatorOf(call.string("userId"));
        int page = (int) doubleOf(call.string("page"));
        int limit = (int) doubleOf(call.string("limit"));
        List<String> statuses = new ArrayList<>();
        JsonElement statusList = call.json().get("statusList");
        if (statusList != null && statusList.isJsonArray()) {
            for (JsonElement status : statusList.getAsJsonArray()) statuses.add(status.getAsString());
        }
        long since = since(call.string("timeType"));
        List<SignRecord> found = new ArrayList<>();
        for (SignRecord record : signs.records) {
            if (record.userId == operator.id && record.time >= since
                    && (statuses.isEmpty() || statuses.contains(record.status))) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparingLong((SignRecord record) -> record.time).reversed());
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * limit); i < found.size() && i < page * limit; i++) {
            list.add(item(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", page);
        data.addProperty("pageSize", limit);
        data.addProperty("total", found.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    /** A sign-in as the app's SignItem (status as shown: 正常 / 异常). */
    private static JsonObject item(SignRecord record) {
        LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(record.time), AirData.ZONE);
        JsonObject item = new JsonObject();
        item.addProperty("id", record.id);
        item.addProperty("userId", record.userId);
        item.addProperty("address", record.address);
        item.addProperty("createTime", time.format(TIME));
        item.addProperty("dateOfWeek", WEEK[time.getDayOfWeek().getValue() - 1]);
        item.addProperty("latitude", record.latitude);
        item.addProperty("longitude", record.longitude);
        item.addProperty("reason", record.reason);
        item.addProperty("status", "NORMAL".equals(record.status) ? "正常" : "异常");
        JsonArray attachments = new JsonArray();
        for (SignRecord.Attachment attachment : record.attachmentList) {
            JsonObject file = new JsonObject();
            file.addProperty("name", attachment.name);
            file.addProperty("url", attachment.url);
            attachments.add(file);
        }
        item.add("attachmentList", attachments);
        return item;
    }

    /** Epoch milliseconds from which a time filter keeps sign-ins (0 = all). */
    private static long since(String timeType) {
        LocalDateTime now = AirData.now();
        LocalDateTime from;
        if ("WEEK".equals(timeType)) {
            from = now.minusWeeks(1);
        } else if ("MONTH".equals(timeType)) {
            from = now.minusMonths(1);
        } else if ("THREE_MONTHS".equals(timeType)) {
            from = now.minusMonths(3);
        } else {
            return 0;
        }
        return from.atZone(AirData.ZONE).toInstant().toEpochMilli();
    }

    private static long timeOf(String text) {
        try {
            if (text != null) return LocalDateTime.parse(text, APP_TIME).atZone(AirData.ZONE).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            // not in the app's format: the time of receipt
        }
        return System.currentTimeMillis();
    }

    static JsonArray corners(List<LatLng> points) {
        JsonArray corners = new JsonArray();
        for (LatLng point : points) {
            JsonObject corner = new JsonObject();
            corner.addProperty("latitude", point.latitude);
            corner.addProperty("longitude", point.longitude);
            corners.add(corner);
        }
        return corners;
    }

    private Operator operatorOf(String id) {
        Operator operator = null;
        try {
            operator = id == null ? null : store.operator((long) Double.parseDouble(id));
        } catch (NumberFormatException e) {
            // unknown
        }
        if (operator == null) throw new ApiError("用户不存在");
        return operator;
    }

    private static double doubleOf(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiError("参数格式不正确");
        }
    }
}
