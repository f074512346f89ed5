/*
 * Stand-in backend server: the calls of the equipment area (the app's EquipmentManagerAPI, /app-api/equipment-manager):
 * UAVs (list with search, detail, add/edit, names), their flights (tasks) with the readings of the monitor they
 * carry and the photos/videos kept for a flight, the operators to choose from, hand-held monitors (list with
 * search, add, all) and the readings taken with them (list, detail, add, edit). Lists are paged as the request
 * asks (page numbers from 1); what is saved is kept in memory and listed afterwards.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Reply;
import com.cynelia.gsp.stub.Router;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.HandDevice;
import com.cynelia.gsp.stub.model.HandDeviceReading;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.StoredFile;
import com.cynelia.gsp.stub.model.Uav;
import com.cynelia.gsp.stub.model.UavFile;
import com.cynelia.gsp.stub.model.UavMonitorInfo;
import com.cynelia.gsp.stub.model.UavTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public final class EquipmentRoutes {

    private static final String BASE = "/app-api/equipment-manager";
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final String NORMAL = "NORMAL";
    private static final String FAULT = "FAULT";
    private static final String OFF = "OFF";

    private final Store store;
    private final List<Uav> uavs;
    private final List<UavTask> tasks;
    private final List<UavMonitorInfo> monitorInfos;
    private final List<HandDevice> handDevices;
    private final List<HandDeviceReading> readings;
    /** Largest id of a flight's file so far. */
    private long lastFileId;

    public EquipmentRoutes(Store store) {
        this.store = store;
        this.uavs = store.list("equipmentUavs", new TypeToken<List<Uav>>() {}.getType());
        this.tasks = store.list("equipmentUavTasks", new TypeToken<List<UavTask>>() {}.getType());
        this.monitorInfos = store.list("equipmentUavMonitorInfos", new TypeToken<List<UavMonitorInfo>>() {}.getType());
        this.handDevices = store.list("equipmentHandDevices", new TypeToken<List<HandDevice>>() {}.getType());
        this.readings = store.list("equipmentHandDeviceReadings", new TypeToken<List<HandDeviceReading>>() {}.getType());
        List<UavFile> seeded = new ArrayList<>();
        for (UavTask task : tasks) {
            seeded.addAll(task.pictures);
            seeded.addAll(task.videos);
        }
        this.lastFileId = Long.parseLong(nextId(seeded, file -> file.id, 7001)) - 1;
    }

    public void register(Router router) {
        router.post(BASE + "/uav/list", this::uavList);
        router.get(BASE + "/uav/detail/{id}", this::uavDetail);
        router.post(BASE + "/uav/save", this::saveUav);
        router.get(BASE + "/uav/name-list", this::uavNames);
        router.post(BASE + "/uav/task/list", this::taskList);
        router.get(BASE + "/uav/task/start-time-list/{serialNumber}", this::taskStartTimes);
        router.post(BASE + "/uav/task/monitor-list", this::monitorList);
        router.get(BASE + "/uav/task/file-list/{id}", this::taskFiles);
        router.post(BASE + "/uav/task/file-save", this::saveTaskFiles);
        router.get(BASE + "/operator/list", this::operatorList);
        router.post(BASE + "/hand-device/list", this::handDeviceList);
        router.post(BASE + "/hand-device/save", this::saveHandDevice);
        router.get(BASE + "/hand-device/all-list", this::allHandDevices);
        router.post(BASE + "/hand-device/data/list", this::readingList);
        router.get(BASE + "/hand-device/data/detail/{id}", this::readingDetail);
        router.post(BASE + "/hand-device/data/save", this::saveReading);
        router.post(BASE + "/hand-device/data/update", this::updateReading);
    }

    // ---------------------------------------------------------------------------------------------- UAVs

    /**
     * Body limit, page, keyword (part of the name or platform number, none = all): the UAVs newest first, paged;
     * each {id, name, status (as shown: 正常/故障/停用), serialNumber}.
     */
    private Reply uavList(Call call) {
        call.operator();
        String keyword = call.string("keyword");
        List<Uav> found = new ArrayList<>();
        for (Uav uav : uavs) {
            if (matches(keyword, uav.name, uav.serialNumber)) found.add(uav);
        }
        found.sort(Comparator.comparing((Uav uav) -> uav.createTime).reversed());
        return Reply.ok(page(found, intOf(call, "page", 1), intOf(call, "limit", 15), uav -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", uav.id);
            item.addProperty("name", uav.name);
            item.addProperty("status", statusText(uav.status));
            item.addProperty("serialNumber", uav.serialNumber);
            return item;
        }));
    }

    /** The UAV of that id with its operator's name (status as the code NORMAL/FAULT/OFF). */
    private Reply uavDetail(Call call) {
        call.operator();
        Uav uav = uav(call.var("id"));
        JsonObject data = new JsonObject();
        data.addProperty("createTime", uav.createTime);
        data.addProperty("id", uav.id);
        data.addProperty("model", uav.model);
        data.addProperty("name", uav.name);
        data.addProperty("operatorId", uav.operatorId == null ? "" : String.valueOf(uav.operatorId));
        data.addProperty("operatorName", operatorName(uav.operatorId));
        data.addProperty("operatorPhone", uav.operatorPhone == null ? "" : uav.operatorPhone);
        data.addProperty("serialNumber", uav.serialNumber);
        data.addProperty("status", uav.status);
        data.addProperty("supplier", uav.supplier == null ? "" : uav.supplier);
        return Reply.ok(data);
    }

    /**
     * Body id (empty = a new UAV), model, serialNumber, name, operatorId (blank = none), operatorPhone, supplier,
     * status. Platform numbers are unique. Answers the UAV's id.
     */
    private Reply saveUav(Call call) {
        call.operator();
        String name = required(call, "name", "请输入设备名称");
        String serialNumber = required(call, "serialNumber", "请输入平台编号");
        String status = status(call.string("status"));
        String id = call.string("id");
        Uav uav = isBlank(id) ? null : uav(id);
        for (Uav other : uavs) {
            if (other != uav && other.serialNumber.equals(serialNumber)) throw new ApiError("平台编号已存在");
        }
        if (uav == null) {
            uav = new Uav();
            uav.id = nextId(uavs, u -> u.id, 3001);
            uav.createTime = now();
            uavs.add(uav);
        } else if (!uav.serialNumber.equals(serialNumber)) {
            // the UAV's flights and readings follow its new platform number
            for (UavTask task : tasks) {
                if (task.serialNumber.equals(uav.serialNumber)) task.serialNumber = serialNumber;
            }
            for (UavMonitorInfo info : monitorInfos) {
                if (info.serialNumber.equals(uav.serialNumber)) info.serialNumber = serialNumber;
            }
        }
        uav.name = name;
        uav.serialNumber = serialNumber;
        uav.model = nullToEmpty(call.string("model"));
        uav.supplier = nullToEmpty(call.string("supplier"));
        uav.status = status;
        String operatorId = call.string("operatorId");
        uav.operatorId = null;
        if (!isBlank(operatorId)) {
            Operator operator = operator(operatorId);
            uav.operatorId = operator.id;
            uav.operatorPhone = isBlank(call.string("operatorPhone")) ? operator.phone : call.string("operatorPhone");
        }
        return Reply.ok("保存成功", uav.id);
    }

    /** Every UAV as {text: name, value: platform number}, by name. */
    private Reply uavNames(Call call) {
        call.operator();
        List<Uav> sorted = new ArrayList<>(uavs);
        sorted.sort(Comparator.comparing((Uav uav) -> uav.name));
        JsonArray data = new JsonArray();
        for (Uav uav : sorted) data.add(common(uav.name, uav.serialNumber));
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------------------------------------- flights

    /**
     * Body serialNumber, limit, page: the flights of that UAV, latest first, paged; each {id, createTime (start),
     * updateTime (end), serialNumber, totalTime (duration as text)}.
     */
    private Reply taskList(Call call) {
        call.operator();
        String serialNumber = nullToEmpty(call.string("serialNumber"));
        List<UavTask> found = new ArrayList<>();
        for (UavTask task : tasks) {
            if (task.serialNumber.equals(serialNumber)) found.add(task);
        }
        found.sort(Comparator.comparing((UavTask task) -> task.createTime).reversed());
        return Reply.ok(page(found, intOf(call, "page", 1), intOf(call, "limit", 15), task -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", task.id);
            item.addProperty("createTime", task.createTime);
            item.addProperty("serialNumber", task.serialNumber);
            item.addProperty("totalTime", duration(task.createTime, task.updateTime));
            item.addProperty("updateTime", task.updateTime);
            return item;
        }));
    }

    /** The flights of the UAV with that platform number as {text: start time, value: flight id}, latest first. */
    private Reply taskStartTimes(Call call) {
        call.operator();
        String serialNumber = call.var("serialNumber");
        List<UavTask> found = new ArrayList<>();
        for (UavTask task : tasks) {
            if (task.serialNumber.equals(serialNumber)) found.add(task);
        }
        found.sort(Comparator.comparing((UavTask task) -> task.createTime).reversed());
        JsonArray data = new JsonArray();
        for (UavTask task : found) data.add(common(task.createTime, task.id));
        return Reply.ok(data);
    }

    /**
     * Body id (flight), beginTime, endTime (blank = the flight's own), limit, page, timeType ("minute": the readings
     * as taken, one a minute): the readings of the flight's UAV between the two times, in time order, paged.
     */
    private Reply monitorList(Call call) {
        call.operator();
        UavTask task = task(call.string("id"));
        String begin = isBlank(call.string("beginTime")) ? task.createTime : call.string("beginTime");
        String end = isBlank(call.string("endTime")) ? task.updateTime : call.string("endTime");
        Uav uav = uavBySerialNumber(task.serialNumber);
        List<UavMonitorInfo> found = new ArrayList<>();
        for (UavMonitorInfo info : monitorInfos) {
            if (info.serialNumber.equals(task.serialNumber)
                    && info.pubTime.compareTo(begin) >= 0 && info.pubTime.compareTo(end) <= 0) {
                found.add(info);
            }
        }
        found.sort(Comparator.comparing((UavMonitorInfo info) -> info.pubTime));
        return Reply.ok(page(found, intOf(call, "page", 1), intOf(call, "limit", 15), info -> {
            JsonObject item = new JsonObject();
            item.addProperty("CO", info.CO);
            item.addProperty("NO2", info.NO2);
            item.addProperty("O3", info.O3);
            item.addProperty("PM10", info.PM10);
            item.addProperty("PM25", info.PM25);
            item.addProperty("SO2", info.SO2);
            item.addProperty("TVOC", info.TVOC);
            item.addProperty("altitude", info.altitude);
            item.addProperty("latitude", info.latitude);
            item.addProperty("longitude", info.longitude);
            item.addProperty("name", uav == null ? "" : uav.name);
            item.addProperty("pubTime", info.pubTime);
            item.addProperty("serialNumber", info.serialNumber);
            return item;
        }));
    }

    /** The photos and videos kept for the flight: {pictures: [...], videos: [...]}. */
    private Reply taskFiles(Call call) {
        call.operator();
        UavTask task = task(call.var("id"));
        JsonObject data = new JsonObject();
        data.add("videos", files(task.videos));
        data.add("pictures", files(task.pictures));
        return Reply.ok(data);
    }

    /**
     * Body id (flight), pictures and videos (each [{name, url}]): the flight's files become these. A file already
     * kept (same URL) stays as it was; a new one takes its size from the upload of that URL, its name from the body
     * (else the upload's name).
     */
    private Reply saveTaskFiles(Call call) {
        call.operator();
        UavTask task = task(call.string("id"));
        List<UavFile> kept = new ArrayList<>(task.pictures);
        kept.addAll(task.videos);
        List<UavFile> pictures = files(call.json().get("pictures"), "PICTURE", kept);
        List<UavFile> videos = files(call.json().get("videos"), "VIDEO", kept);
        task.pictures = pictures;
        task.videos = videos;
        return Reply.ok("保存成功", task.id);
    }

    /** The files as the app reads them: [{classFiled, description, id, name, size, url}]. */
    private static JsonArray files(List<UavFile> files) {
        JsonArray array = new JsonArray();
        for (UavFile file : files) {
            JsonObject item = new JsonObject();
            item.addProperty("classFiled", file.classFiled);
            item.addProperty("description", file.description);
            item.addProperty("id", file.id);
            item.addProperty("name", file.name);
            item.addProperty("size", file.size);
            item.addProperty("url", file.url);
            array.add(item);
        }
        return array;
    }

    private List<UavFile> files(JsonElement items, String classFiled, List<UavFile> kept) {
        List<UavFile> result = new ArrayList<>();
        if (items == null || !items.isJsonArray()) return result;
        for (JsonElement element : items.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            String url = item.has("url") && !item.get("url").isJsonNull() ? item.get("url").getAsString() : "";
            String name = item.has("name") && !item.get("name").isJsonNull() ? item.get("name").getAsString() : "";
            if (isBlank(url)) continue;
            UavFile file = null;
            for (UavFile old : kept) {
                if (old.url.equals(url)) file = old;
            }
            if (file == null) {
                StoredFile upload = UploadedFiles.of(store).byUrl(url);
                file = new UavFile();
                file.id = String.valueOf(++lastFileId);
                file.name = !isBlank(name) ? name : upload != null ? upload.originalName : url.substring(url.lastIndexOf('/') + 1);
                file.size = upload == null ? "" : String.valueOf(upload.bytes.length);
                file.description = "";
                file.url = url;
            }
            file.classFiled = classFiled;
            result.add(file);
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------------- operators

    /** The operators who can be put in charge of equipment: [{id, operatorName, phone}]. */
    private Reply operatorList(Call call) {
        call.operator();
        JsonArray data = new JsonArray();
        for (Operator operator : store.operators) {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(operator.id));
            item.addProperty("operatorName", operator.name);
            item.addProperty("phone", operator.phone);
            data.add(item);
        }
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------------------------------------- hand-held

    /**
     * Body limit, page, keyword (part of the name or number, none = all): the hand-held monitors newest first,
     * paged; each {id, name, operatorId, operatorName, status, serialNumber}.
     */
    private Reply handDeviceList(Call call) {
        call.operator();
        String keyword = call.string("keyword");
        List<HandDevice> found = new ArrayList<>();
        for (HandDevice device : handDevices) {
            if (matches(keyword, device.name, device.serialNumber)) found.add(device);
        }
        found.sort(Comparator.comparing((HandDevice device) -> device.createTime).reversed());
        return Reply.ok(page(found, intOf(call, "page", 1), intOf(call, "limit", 15), device -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", device.id);
            item.addProperty("name", device.name);
            item.addProperty("operatorId", device.operatorId == null ? "" : String.valueOf(device.operatorId));
            item.addProperty("operatorName", operatorName(device.operatorId));
            item.addProperty("status", device.status);
            item.addProperty("serialNumber", device.serialNumber);
            return item;
        }));
    }

    /** Body name, serialNumber, status, operatorId (blank = none), remark: a new hand-held monitor; answers its id. */
    private Reply saveHandDevice(Call call) {
        call.operator();
        String name = required(call, "name", "请输入设备名称");
        String serialNumber = required(call, "serialNumber", "请输入设备编号");
        for (HandDevice other : handDevices) {
            if (other.serialNumber.equals(serialNumber)) throw new ApiError("设备编号已存在");
        }
        HandDevice device = new HandDevice();
        device.id = nextId(handDevices, d -> d.id, 4001);
        device.name = name;
        device.serialNumber = serialNumber;
        device.status = status(call.string("status"));
        String operatorId = call.string("operatorId");
        device.operatorId = isBlank(operatorId) ? null : operator(operatorId).id;
        device.remark = nullToEmpty(call.string("remark"));
        device.createTime = now();
        handDevices.add(device);
        return Reply.ok("保存成功", device.id);
    }

    /** Every hand-held monitor: [{id, name, serialNumber, operatorId, status, remark}], by name. */
    private Reply allHandDevices(Call call) {
        call.operator();
        List<HandDevice> sorted = new ArrayList<>(handDevices);
        sorted.sort(Comparator.comparing((HandDevice device) -> device.name));
        JsonArray data = new JsonArray();
        for (HandDevice device : sorted) {
            JsonObject item = new JsonObject();
            item.addProperty("id", device.id);
            item.addProperty("name", device.name);
            item.addProperty("serialNumber", device.serialNumber);
            item.addProperty("operatorId", device.operatorId == null ? "" : String.valueOf(device.operatorId));
            item.addProperty("status", device.status);
            item.addProperty("remark", device.remark);
            data.add(item);
        }
        return Reply.ok(data);
    }

    /** Body equipmentId, pageNo, pageSize: the readings of that monitor, latest first, paged. */
    private Reply readingList(Call call) {
        call.operator();
        String equipmentId = nullToEmpty(call.string("equipmentId"));
        List<HandDeviceReading> found = new ArrayList<>();
        for (HandDeviceReading reading : readings) {
            if (reading.handheldEquipmentId.equals(equipmentId)) found.add(reading);
        }
        found.sort(Comparator.comparing((HandDeviceReading reading) -> reading.checkDateTime).reversed());
        return Reply.ok(page(found, intOf(call, "pageNo", 1), intOf(call, "pageSize", 15), EquipmentRoutes::reading));
    }

    private Reply readingDetail(Call call) {
        call.operator();
        return Reply.ok(reading(reading(call.var("id"))));
    }

    /**
     * Body handheldEquipmentId, checkDateTime (yyyy/MM/dd HH:mm:ss), checkPosition, no2, so2, co, o3, tvoc, remark:
     * a new reading of that monitor; answers its id.
     */
    private Reply saveReading(Call call) {
        call.operator();
        HandDeviceReading reading = new HandDeviceReading();
        fill(reading, call);
        reading.id = nextId(readings, r -> r.id, 6001);
        readings.add(reading);
        return Reply.ok("保存成功", reading.id);
    }

    /** Body id and the fields of saveReading: that reading changed; answers its id. */
    private Reply updateReading(Call call) {
        call.operator();
        HandDeviceReading reading = reading(call.string("id"));
        fill(reading, call);
        return Reply.ok("保存成功", reading.id);
    }

    private void fill(HandDeviceReading reading, Call call) {
        String equipmentId = call.string("handheldEquipmentId");
        if (isBlank(equipmentId)) throw new ApiError("请选择手持设备");
        handDevice(equipmentId);
        reading.handheldEquipmentId = equipmentId;
        reading.checkDateTime = required(call, "checkDateTime", "请选择检测时间");
        reading.checkPosition = nullToEmpty(call.string("checkPosition"));
        reading.no2 = required(call, "no2", "请填写完整信息");
        reading.so2 = required(call, "so2", "请填写完整信息");
        reading.co = required(call, "co", "请填写完整信息");
        reading.o3 = required(call, "o3", "请填写完整信息");
        reading.tvoc = required(call, "tvoc", "请填写完整信息");
        reading.remark = nullToEmpty(call.string("remark"));
    }

    private static JsonObject reading(HandDeviceReading reading) {
        JsonObject item = new JsonObject();
        item.addProperty("id", reading.id);
        item.addProperty("checkDateTime", reading.checkDateTime);
        item.addProperty("checkPosition", reading.checkPosition);
        item.addProperty("handheldEquipmentId", reading.handheldEquipmentId);
        item.addProperty("co", reading.co);
        item.addProperty("no2", reading.no2);
        item.addProperty("o3", reading.o3);
        item.addProperty("remark", reading.remark);
        item.addProperty("so2", reading.so2);
        item.addProperty("tvoc", reading.tvoc);
        return item;
    }

    // ---------------------------------------------------------------------------------------------- helpers

    /** One page (from 1) of the items: {pageNum, pageSize, total, list}. */
    private static <T> JsonObject page(List<T> items, int page, int size, Function<T, JsonObject> item) {
        int pageNum = Math.max(page, 1);
        int pageSize = Math.max(size, 1);
        JsonArray list = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) list.add(item.apply(items.get(i)));
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("total", items.size());
        data.add("list", list);
        return data;
    }

    private static JsonObject common(String text, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("text", text);
        item.addProperty("value", value);
        return item;
    }

    private Uav uav(String id) {
        for (Uav uav : uavs) {
            if (uav.id.equals(id)) return uav;
        }
        throw new ApiError("无人机不存在");
    }

    private Uav uavBySerialNumber(String serialNumber) {
        for (Uav uav : uavs) {
            if (uav.serialNumber.equals(serialNumber)) return uav;
        }
        return null;
    }

    private UavTask task(String id) {
        for (UavTask task : tasks) {
            if (task.id.equals(id)) return task;
        }
        throw new ApiError("无人机任务不存在");
    }

    private HandDevice handDevice(String id) {
        for (HandDevice device : handDevices) {
            if (device.id.equals(id)) return device;
        }
        throw new ApiError("手持设备不存在");
    }

    private HandDeviceReading reading(String id) {
        for (HandDeviceReading reading : readings) {
            if (reading.id.equals(id)) return reading;
        }
        throw new ApiError("监测数据不存在");
    }

    private Operator operator(String id) {
        Operator operator = null;
        try {
            operator = store.operator(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            // not an id: no such operator
        }
        if (operator == null) throw new ApiError("操作人不存在");
        return operator;
    }

    private String operatorName(Long id) {
        Operator operator = id == null ? null : store.operator(id);
        return operator == null ? "" : operator.name;
    }

    /** NORMAL, FAULT or OFF; anything else fails. */
    private static String status(String status) {
        if (NORMAL.equals(status) || FAULT.equals(status) || OFF.equals(status)) return status;
        throw new ApiError("请选择设备状态");
    }

    private static String statusText(String status) {
        if (NORMAL.equals(status)) return "正常";
        if (FAULT.equals(status)) return "故障";
        return "停用";
    }

    /** The flight's duration as shown in the list, e.g. "24分0秒" or "1时5分0秒". */
    private static String duration(String start, String end) {
        try {
            long seconds = Duration.between(LocalDateTime.parse(start, DATE_TIME), LocalDateTime.parse(end, DATE_TIME))
                    .getSeconds();
            long hours = seconds / 3600;
            long minutes = seconds % 3600 / 60;
            return (hours > 0 ? hours + "时" : "") + minutes + "分" + seconds % 60 + "秒";
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    private static boolean matches(String keyword, String... texts) {
        if (isBlank(keyword)) return true;
        String key = keyword.trim().toLowerCase();
        for (String text : texts) {
            if (text != null && text.toLowerCase().contains(key)) return true;
        }
        return false;
    }

    /** The next id after the largest numeric id of the items (first when none). */
    private static <T> String nextId(List<T> items, Function<T, String> id, long first) {
        long max = first - 1;
        for (T item : items) {
            try {
                max = Math.max(max, Long.parseLong(id.apply(item)));
            } catch (NumberFormatException e) {
                // ids that are not numbers don't count
            }
        }
        return String.valueOf(max + 1);
    }

    private static int intOf(Call call, String field, int fallback) {
        try {
            String value = call.string(field);
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String required(Call call, String field, String message) {
        String value = call.string(field);
        if (isBlank(value)) throw new ApiError(message);
        return value.trim();
    }

    private static String now() {
        return LocalDateTime.now(ZONE).format(DATE_TIME);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
