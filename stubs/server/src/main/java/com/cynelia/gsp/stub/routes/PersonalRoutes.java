/*
 * Stand-in backend server: the calls of the personal centre and the analyses beside it: the address book, the
 * operator's grids and a grid's detail, performance statistics, electronic-fence warnings (from the seed and from
 * the positions the app uploads: a warning each time the operator is seen leaving his grids' fences), the evolution
 * analysis (contour maps of a pollutant interpolated from the stations' readings, drawn as PNG images), and the two
 * pages of the settings (user agreement, privacy policy).
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Reply;
import com.cynelia.gsp.stub.Router;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.Area;
import com.cynelia.gsp.stub.model.Contact;
import com.cynelia.gsp.stub.model.Fence;
import com.cynelia.gsp.stub.model.FenceWarning;
import com.cynelia.gsp.stub.model.Grid;
import com.cynelia.gsp.stub.model.GridDetail;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.SignRecord;
import com.cynelia.gsp.stub.model.Station;
import com.cynelia.gsp.stub.model.GridEvent;
import com.cynelia.gsp.stub.model.GridTask;
import com.cynelia.gsp.stub.model.GridTaskPart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PersonalRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHH");
    /** Side of a contour map image, in pixels. */
    private static final int MAP_SIZE = 320;
    /** Colours of the quality levels 优 … 严重污染 (HJ 633-2012), placed at the middle of each level's index band. */
    private static final int[] LEVEL_COLORS = {0x00E400, 0xFFFF00, 0xFF7E00, 0xFF0000, 0x99004C, 0x7E0023};
    private static final double[] LEVEL_MIDDLES = {25, 75, 125, 175, 250, 400};

    private final Store store;
    private final AirData air;
    private final SignRecords signs;
    private final List<Contact> contacts;
    private final List<Grid> grids;
    private final List<GridDetail> gridDetails;
    private final List<FenceWarning> seedWarnings;
    private final GridWork work;
    private final long start = System.currentTimeMillis();

    public PersonalRoutes(Store store) {
        this.store = store;
        this.air = AirData.of(store);
        this.signs = SignRecords.of(store);
        this.contacts = store.list("contacts", new TypeToken<List<Contact>>() {}.getType());
        this.grids = store.list("grids", new TypeToken<List<Grid>>() {}.getType());
        this.gridDetails = store.list("gridDetails", new TypeToken<List<GridDetail>>() {}.getType());
        this.seedWarnings = store.list("fenceWarnings", new TypeToken<List<FenceWarning>>() {}.getType());
        for (FenceWarning warning : seedWarnings) warning.time = start - warning.hoursAgo * 3600_000L;
        this.work = GridWork.of(store);
    }

    public void register(Router router) {
        router.get("/app-api/address-book/linkman-list/{operatorId}", this::linkmen);
        router.get("/app-api/my-grid/get-grid-list", this::myGrids);
        router.post("/app-api/my-grid/get-grid-detail", this::gridDetail);
        router.post("/app-api/performance/detail", this::performance);
        router.post("/app-api/electronic-fence-warn/list", this::fenceWarnings);
        router.get("/app-api/electronic-fence-warn/detail/{id}", this::fenceWarning);
        router.post("/app-api/statistical-analysis/evolution-analysis", this::evolution);
        router.get("/app-api/statistical-analysis/contour/{pollution}/{dataType}/{time}", this::contour);
        router.get("/index.html", call -> page("用户隐私协议", PRIVACY));
        router.get("/instructions.html", call -> page("用户协议", AGREEMENT));
    }

    /** Everybody of the address book but the operator himself: the other app users and the contacts. */
    private Reply linkmen(Call call) {
        call.operator();
        String self = call.var("operatorId");
        JsonArray list = new JsonArray();
        for (Operator operator : store.operators) {
            if (!String.valueOf(operator.id).equals(self)) list.add(linkman(operator.id, operator.name, operator.phone));
        }
        for (Contact contact : contacts) list.add(linkman(contact.id, contact.name, contact.phone));
        return Reply.ok(list);
    }

    /** The grids the session's operator belongs to, as code/value (name) pairs. */
    private Reply myGrids(Call call) {
        Operator operator = call.operator();
        JsonArray list = new JsonArray();
        if (operator.belongGrid == null) return Reply.ok(list);
        for (String code : operator.belongGrid.split(",")) {
            Grid grid = grid(code.trim());
            if (grid == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("code", grid.gridCode);
            item.addProperty("value", grid.name);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * Body operatorId, gridCode: the grid's name, area, mark, description, pollution sources, its managers and members
     * (the operators belonging to it, by role) and working hours.
     */
    private Reply gridDetail(Call call) {
        call.operator();
        Grid grid = grid(call.string("gridCode"));
        if (grid == null) throw new ApiError("网格不存在");
        GridDetail detail = null;
        for (GridDetail candidate : gridDetails) {
            if (candidate.gridCode.equals(grid.gridCode)) detail = candidate;
        }
        JsonArray managers = new JsonArray();
        JsonArray members = new JsonArray();
        for (Operator operator : store.operators) {
            if (operator.belongGrid == null || !Arrays.asList(operator.belongGrid.split(",")).contains(grid.gridCode)) continue;
            JsonObject person = new JsonObject();
            person.addProperty("operatorName", operator.name);
            person.addProperty("phone", operator.phone);
            if ("GRID_MANAGER".equals(operator.role)) {
                managers.add(person);
            } else {
                members.add(person);
            }
        }
        Area area = air.area(grid.belongArea);
        Area city = air.cityOf(grid.belongArea);
        JsonObject data = new JsonObject();
        data.addProperty("gridName", grid.name);
        data.addProperty("gridArea", area == null ? "" : (city != null && city != area ? city.name : "") + area.name);
        data.addProperty("tag", detail == null ? "" : detail.tag);
        data.addProperty("description", detail == null ? "" : detail.description);
        data.add("pollutionSourceList", strings(detail == null ? Collections.<String>emptyList() : detail.pollutionSources));
        data.add("gridManagerList", managers);
        data.add("gridMemberList", members);
        data.add("workHours", strings(detail == null ? Collections.<String>emptyList() : detail.workHours));
        data.addProperty("workDay", detail == null ? "" : detail.workDay);
        return Reply.ok(data);
    }

    /**
     * Body startTime (epoch ms in the period), operatorId, type (MONTH, QUARTER, YEAR): the operator's counts in that
     * period (sign-ins, fence warnings; from the coordination: tasks he assigned, events he registered, events he
     * handled that were archived, the mean star rating of the tasks given to him), his score and his rank by score among all operators. Score: 60, plus 2 per sign-in (at most 20), 2 per event
     * registered or archived (at most 10), 2 per task assigned (at most 10), 2 per star of the mean rating; minus 5
     * per fence warning; between 0 and 100.
     */
    private Reply performance(Call call) {
        call.operator();
        Operator operator = operatorOf(call.string("operatorId"));
        String type = call.string("type") == null ? "MONTH" : call.string("type");
        long[] period = period(call.string("startTime"), type);
        int[] own = counts(operator, period);
        int rank = 1;
        for (Operator other : store.operators) {
            if (other.id != operator.id && counts(other, period)[6] > own[6]) rank++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("patrolNum", own[0]);
        data.addProperty("fenceWarningNum", own[1]);
        data.addProperty("taskDistributionNum", own[2]);
        data.addProperty("eventRegisterNum", own[3]);
        data.addProperty("eventArchivedNum", own[4]);
        data.addProperty("taskEvaluationScore", own[5]);
        data.addProperty("score", own[6]);
        data.addProperty("rank", rank);
        data.addProperty("type", type);
        return Reply.ok(data);
    }

    /** Body page, limit, operatorId: a page of the operator's fence warnings, newest first. */
    private Reply fenceWarnings(Call call) {
        call.operator();
        Operator operator = operatorOf(call.string("operatorId"));
        int page = (int) numberOf(call.string("page"), 1);
        int limit = (int) numberOf(call.string("limit"), 20);
        List<FenceWarning> warnings = warningsOf(operator);
        List<Fence> fences = signs.fencesOf(operator);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * limit); i < warnings.size() && i < page * limit; i++) {
            FenceWarning warning = warnings.get(i);
            JsonObject item = warningJson(warning);
            double distance = Double.MAX_VALUE;
            for (Fence fence : fences) {
                distance = Math.min(distance, Geo.distanceKm(fence.points, warning.latitude, warning.longitude));
            }
            item.addProperty("distance", fences.isEmpty() ? "" : String.format(Locale.ROOT, "%.2f", distance));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", warnings.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    /** A fence warning of the session's operator, with his fences. */
    private Reply fenceWarning(Call call) {
        Operator operator = call.operator();
        for (FenceWarning warning : warningsOf(operator)) {
            if (warning.id.equals(call.var("id"))) {
                JsonObject data = warningJson(warning);
                JsonArray fences = new JsonArray();
                for (Fence fence : signs.fencesOf(operator)) fences.add(SignRoutes.corners(fence.points));
                data.add("electronicFenceList", fences);
                return Reply.ok(data);
            }
        }
        throw new ApiError("预警不存在");
    }

    /**
     * Body cityName, pollutions (aqi, pm25, pm10, so2, no2, co, o3), dataType (HOUR, DAY), page, limit, beginTime and
     * endTime (yyyy-MM-dd, optional; default the last 24 hours / 7 days): the hours or days with readings at the
     * city's stations, oldest first, each with the URL of its contour map.
     */
    private Reply evolution(Call call) {
        call.operator();
        Area city = air.areaNamed(call.string("cityName"));
        if (city == null) throw new ApiError("区域不存在");
        String pollution = call.string("pollutions") == null ? "aqi" : call.string("pollutions").toLowerCase();
        boolean daily = "DAY".equals(call.string("dataType"));
        int page = (int) numberOf(call.string("page"), 1);
        int limit = (int) numberOf(call.string("limit"), 20);
        List<LocalDateTime> times = new ArrayList<>();
        if (isPollutantOrAqi(pollution)) {
            LocalDateTime current = AirData.currentHour();
            LocalDateTime from;
            LocalDateTime to;
            try {
                String begin = call.string("beginTime");
                String end = call.string("endTime");
                boolean ranged = begin != null && !begin.isEmpty() && end != null && !end.isEmpty();
                from = ranged ? LocalDate.parse(begin, DAY).atStartOfDay()
                        : daily ? current.toLocalDate().minusDays(6).atStartOfDay() : current.minusHours(23);
                to = ranged ? LocalDate.parse(end, DAY).atTime(23, 0) : current;
            } catch (DateTimeParseException e) {
                throw new ApiError("时间格式不正确");
            }
            List<Station> stations = air.stationsIn(city.code);
            for (LocalDateTime time = from; !time.isAfter(to); time = daily ? time.plusDays(1) : time.plusHours(1)) {
                if (!stationValues(stations, pollution, time, daily).isEmpty()) times.add(time);
            }
        }
        String host = "http://" + call.header("Host");
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * limit); i < times.size() && i < page * limit; i++) {
            LocalDateTime time = times.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("pubTime", time.format(daily ? DAY : HOUR));
            item.addProperty("sort", String.valueOf(i + 1));
            item.addProperty("contourPath", host + "/app-api/statistical-analysis/contour/" + pollution + "/"
                    + (daily ? "DAY" : "HOUR") + "/" + time.format(STAMP));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * The contour map (PNG) of a pollutant (or the AQI) for an hour or a day: each pixel coloured by the index
     * interpolated (inverse distance weighting) from the stations around the city, on the scale of the quality
     * levels' colours; the stations marked black.
     */
    private Reply contour(Call call) {
        String pollution = call.var("pollution");
        boolean daily = "DAY".equals(call.var("dataType"));
        LocalDateTime time;
        try {
            time = LocalDateTime.parse(call.var("time"), STAMP);
        } catch (DateTimeParseException e) {
            throw new ApiError("时间格式不正确");
        }
        if (!isPollutantOrAqi(pollution)) throw new ApiError("不支持的污染物");
        Map<Station, Integer> values = stationValues(air.stations, pollution, time, daily);
        if (values.isEmpty()) throw new ApiError("该时段没有数据");
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (Station station : air.stations) {
            minLat = Math.min(minLat, station.latitude);
            maxLat = Math.max(maxLat, station.latitude);
            minLng = Math.min(minLng, station.longitude);
            maxLng = Math.max(maxLng, station.longitude);
        }
        // a square around the stations, with a margin
        double span = 1.2 * Math.max(maxLat - minLat, maxLng - minLng);
        double top = (minLat + maxLat) / 2 + span / 2;
        double left = (minLng + maxLng) / 2 - span / 2;
        BufferedImage image = new BufferedImage(MAP_SIZE, MAP_SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < MAP_SIZE; y++) {
            double lat = top - span * y / (MAP_SIZE - 1);
            for (int x = 0; x < MAP_SIZE; x++) {
                double lng = left + span * x / (MAP_SIZE - 1);
                double weights = 0;
                double sum = 0;
                for (Map.Entry<Station, Integer> entry : values.entrySet()) {
                    double d2 = Math.pow(entry.getKey().latitude - lat, 2) + Math.pow(entry.getKey().longitude - lng, 2);
                    double weight = 1 / Math.max(d2, 1e-10);
                    weights += weight;
                    sum += weight * entry.getValue();
                }
                image.setRGB(x, y, color(sum / weights));
            }
        }
        for (Station station : values.keySet()) {
            int cx = (int) Math.round((station.longitude - left) / span * (MAP_SIZE - 1));
            int cy = (int) Math.round((top - station.latitude) / span * (MAP_SIZE - 1));
            for (int dy = -3; dy <= 3; dy++) {
                for (int dx = -3; dx <= 3; dx++) {
                    int px = cx + dx;
                    int py = cy + dy;
                    if (dx * dx + dy * dy <= 9 && px >= 0 && py >= 0 && px < MAP_SIZE && py < MAP_SIZE) {
                        image.setRGB(px, py, 0x000000);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Reply.raw(out.toByteArray(), "image/png");
    }

    /** The colour of an index: between the colours of the two nearest level middles, in proportion. */
    private static int color(double index) {
        if (index <= LEVEL_MIDDLES[0]) return LEVEL_COLORS[0];
        for (int i = 1; i < LEVEL_MIDDLES.length; i++) {
            if (index <= LEVEL_MIDDLES[i]) {
                double t = (index - LEVEL_MIDDLES[i - 1]) / (LEVEL_MIDDLES[i] - LEVEL_MIDDLES[i - 1]);
                int rgb = 0;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int a = (LEVEL_COLORS[i - 1] >> shift) & 0xFF;
                    int b = (LEVEL_COLORS[i] >> shift) & 0xFF;
                    rgb |= ((int) Math.round(a + (b - a) * t)) << shift;
                }
                return rgb;
            }
        }
        return LEVEL_COLORS[LEVEL_COLORS.length - 1];
    }

    /** Each station's index of the pollutant (or AQI) for the hour or the day, for the stations that have one. */
    private Map<Station, Integer> stationValues(List<Station> stations, String pollution, LocalDateTime time, boolean daily) {
        Map<Station, Integer> values = new LinkedHashMap<>();
        for (Station station : stations) {
            Map<String, Double> readings = daily ? air.stationDay(station, time.toLocalDate()) : air.readings(station, time);
            Integer index = "aqi".equals(pollution) ? Aqi.aqi(readings, daily)
                    : Aqi.iaqi(pollution, readings.get(pollution), daily);
            if (index != null) values.put(station, index);
        }
        return values;
    }

    private static boolean isPollutantOrAqi(String pollution) {
        return "aqi".equals(pollution) || Arrays.asList(Aqi.POLLUTANTS).contains(pollution);
    }

    /** Counts of an operator in [period[0], period[1]): sign-ins, warnings, tasks, events, archived, rating, score. */
    private int[] counts(Operator operator, long[] period) {
        int signIns = 0;
        for (SignRecord record : signs.records) {
            if (record.userId == operator.id && record.time >= period[0] && record.time < period[1]) signIns++;
        }
        int warnings = 0;
        for (FenceWarning warning : warningsOf(operator)) {
            if (warning.time >= period[0] && warning.time < period[1]) warnings++;
        }
        int tasks = 0;
        int registered = 0;
        int archived = 0;
        int stars = 0;
        int rated = 0;
        for (GridTask task : work.tasks) {
            if (task.registrarId == operator.id && in(task.createTime, period)) tasks++;
            for (GridTaskPart part : task.parts) {
                if (part.userId == operator.id && part.star != null && in(part.assignedTime, period)) {
                    stars += Integer.parseInt(part.star);
                    rated++;
                }
            }
        }
        for (GridEvent event : work.events) {
            if (event.registrarId == operator.id && in(event.createTime, period)) registered++;
            if (GridWork.ARCHIVED.equals(event.status) && event.handlerId != null && event.handlerId == operator.id
                    && in(event.updateTime, period)) {
                archived++;
            }
        }
        int rating = rated == 0 ? 0 : Math.round((float) stars / rated);
        int score = 60 + Math.min(20, 2 * signIns) + Math.min(10, 2 * (registered + archived))
                + Math.min(10, 2 * tasks) + 2 * rating - 5 * warnings;
        return new int[]{signIns, warnings, tasks, registered, archived, rating, Math.max(0, Math.min(100, score))};
    }

    private static boolean in(long time, long[] period) {
        return time >= period[0] && time < period[1];
    }

    /** The month, quarter or year (China time) holding the epoch ms, as [start, end) in epoch ms. */
    private static long[] period(String startTime, String type) {
        LocalDate date = LocalDateTime.ofInstant(Instant.ofEpochMilli((long) numberOf(startTime, System.currentTimeMillis())),
                AirData.ZONE).toLocalDate();
        LocalDate from;
        LocalDate to;
        if ("YEAR".equals(type)) {
            from = date.withDayOfYear(1);
            to = from.plusYears(1);
        } else if ("QUARTER".equals(type)) {
            from = date.withMonth((date.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1);
            to = from.plusMonths(3);
        } else {
            from = date.withDayOfMonth(1);
            to = from.plusMonths(1);
        }
        return new long[]{from.atStartOfDay(AirData.ZONE).toInstant().toEpochMilli(),
                to.atStartOfDay(AirData.ZONE).toInstant().toEpochMilli()};
    }

    /**
     * The operator's fence warnings, newest first: the seed's, and one for each uploaded position outside all his
     * fences that follows a position inside (or is his first).
     */
    private List<FenceWarning> warningsOf(Operator operator) {
        List<FenceWarning> warnings = new ArrayList<>();
        for (FenceWarning warning : seedWarnings) {
            if (warning.operatorId == operator.id) warnings.add(warning);
        }
        List<Fence> fences = signs.fencesOf(operator);
        if (!fences.isEmpty()) {
            boolean wasOutside = false;
            int index = 0;
            for (JsonElement element : operator.locations) {
                JsonObject position = element.getAsJsonObject();
                double latitude = position.get("latitude").getAsDouble();
                double longitude = position.get("longitude").getAsDouble();
                boolean outside = true;
                for (Fence fence : fences) {
                    if (Geo.inside(fence.points, latitude, longitude)) outside = false;
                }
                if (outside && !wasOutside) {
                    FenceWarning warning = new FenceWarning();
                    warning.id = "L" + operator.id + "-" + index;
                    warning.operatorId = operator.id;
                    warning.time = position.has("time") ? position.get("time").getAsLong() : start;
                    warning.latitude = latitude;
                    warning.longitude = longitude;
                    warnings.add(warning);
                }
                wasOutside = outside;
                index++;
            }
        }
        warnings.sort(Comparator.comparingLong((FenceWarning warning) -> warning.time).reversed());
        return warnings;
    }

    private static JsonObject warningJson(FenceWarning warning) {
        JsonObject item = new JsonObject();
        item.addProperty("id", warning.id);
        item.addProperty("createTime", LocalDateTime.ofInstant(Instant.ofEpochMilli(warning.time), AirData.ZONE).format(TIME));
        item.addProperty("latitude", warning.latitude);
        item.addProperty("longitude", warning.longitude);
        return item;
    }

    private Grid grid(String code) {
        for (Grid grid : grids) {
            if (grid.gridCode.equals(code)) return grid;
        }
        return null;
    }

    private Operator operatorOf(String id) {
        Operator operator = store.operator((long) numberOf(id, -1));
        if (operator == null) throw new ApiError("用户不存在");
        return operator;
    }

    private static double numberOf(String text, double fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiError("参数格式不正确");
        }
    }

    private static JsonObject linkman(long id, String name, String phone) {
        JsonObject item = new JsonObject();
        item.addProperty("operatorId", String.valueOf(id));
        item.addProperty("operatorName", name);
        item.addProperty("phone", phone);
        return item;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }

    private static Reply page(String title, String[] paragraphs) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>");
        for (String paragraph : paragraphs) html.append("<p>").append(paragraph).append("</p>");
        html.append("</body></html>");
        return Reply.raw(html.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    private static final String[] AGREEMENT = {
        "欢迎使用大气网格监管。本应用供生态环境主管部门及网格化监管人员开展大气环境监管工作使用。",
        "账号由管理部门分配，仅限本人使用，请妥善保管账号和密码，因账号保管不善造成的后果由使用者承担。",
        "使用者应如实上报事件、签到和巡查信息，不得利用本应用从事与监管工作无关的活动。",
        "本应用中的监测数据、任务和事件信息仅用于工作，未经许可不得对外公开或传播。"
    };

    private static final String[] PRIVACY = {
        "为实现签到、巡查轨迹和电子围栏等功能，本应用会在您使用期间收集您的位置信息。",
        "为上报事件和签到，本应用会在您的许可下使用相机和相册，所拍摄或选择的照片、视频仅上传至监管平台。",
        "您的账号、手机号、位置和上报信息仅用于大气网格监管工作，不会提供给无关第三方。",
        "您可以在设置中关闭消息推送；如需注销账号或更正信息，请联系所在单位管理员。"
    };
}
