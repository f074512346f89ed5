/*
 * Stand-in backend server: the calls of the environment screens (the app's EnvironmentAPI, and the station rankings of
 * its HomeAPI): the stations on the map with their values of a pollutant, following stations, a station's real-time
 * values, weather, 24-hour trend and record, the air quality calendar, the history data, the warnings (list, screen
 * choices, detail) and the rankings of stations, counties and micro stations. Computed from the seed's readings
 * (AirData) with the AQI of HJ 633-2012 (Aqi); the warnings are those of the home's to-do list (Warnings), and the
 * station-statistics and update-read-status calls are HomeRoutes'.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Reply;
import com.cynelia.gsp.stub.Router;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.Area;
import com.cynelia.gsp.stub.model.GridEvent;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.PendingItem;
import com.cynelia.gsp.stub.model.Station;
import com.cynelia.gsp.stub.model.StationDetail;
import com.cynelia.gsp.stub.model.Weather;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class EnvironmentRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00");
    private static final DateTimeFormatter HOUR_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00");
    private static final DateTimeFormatter TREND_TIME = DateTimeFormatter.ofPattern("MM/dd HH:mm");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String NATION = "NATION_CONTROL";
    /** Concentration limits (GB 3095-2012 grade II annual; CO 24-hour, O3 8-hour) of the composite index. */
    private static final Map<String, Double> LIMITS = new LinkedHashMap<>();
    /** The values a ranking item carries, each with its rank. */
    private static final String[] RANKED = {"aqi", "pm25", "pm10", "so2", "no2", "co", "o3", "composite"};
    /** Warning screen groups (the app's WarnListSelectView) and their choices. */
    private static final String VIEW_SCOPE = "VIEW-SCOPE";
    private static final String WARN_STATION = "WARN_STATION";
    private static final String WARN_TYPE = "WARN_TYPE";
    private static final String WARN_POLLUTANT = "WARN_CHEMICAL_SYMBOL";
    private static final String UNREAD = "UNREAD";
    private static final String READ = "READ";
    private static final String ALL_STATIONS = "ALL";
    private static final String FOLLOWED_STATIONS = "ATTENTION";

    static {
        LIMITS.put("pm25", 35.0);
        LIMITS.put("pm10", 70.0);
        LIMITS.put("so2", 60.0);
        LIMITS.put("no2", 40.0);
        LIMITS.put("co", 4.0);
        LIMITS.put("o3", 160.0);
    }

    private final Store store;
    private final AirData air;
    private final GridWork work;
    private final Warnings warnings;
    private final Map<String, StationDetail> details = new HashMap<>();
    /** Warning kinds: code to name. */
    private final Map<String, String> warnTypes = new LinkedHashMap<>();
    /** The stations each operator follows (operator id to station codes). */
    private final Map<Long, Set<String>> attention = new HashMap<>();

    public EnvironmentRoutes(Store store) {
        this.store = store;
        this.air = AirData.of(store);
        this.work = GridWork.of(store);
        this.warnings = Warnings.of(store);
        List<StationDetail> records = store.list("stationDetails", new TypeToken<List<StationDetail>>() {}.getType());
        for (StationDetail detail : records) details.put(detail.code, detail);
        List<JsonObject> types = store.list("warnTypes", new TypeToken<List<JsonObject>>() {}.getType());
        for (JsonObject type : types) warnTypes.put(type.get("code").getAsString(), type.get("value").getAsString());
        List<JsonObject> followed = store.list("stationAttention", new TypeToken<List<JsonObject>>() {}.getType());
        for (JsonObject item : followed) {
            Set<String> codes = new LinkedHashSet<>();
            for (JsonElement code : item.getAsJsonArray("stationCodes")) codes.add(code.getAsString());
            attention.put(item.get("operatorId").getAsLong(), codes);
        }
    }

    public void register(Router router) {
        router.post("/app-api/map-station/list-station", this::stationList);
        router.post("/app-api/map-station/attention", this::follow);
        router.post("/app-api/map-station/remove-attention", this::unfollow);
        router.post("/app-api/map-station/get-pollutant-value", this::pollutantValues);
        router.get("/app-api/map-station/station-detail/{stationCode}", this::realTime);
        router.get("/app-api/weather/current/{stationCode}", this::weather);
        router.post("/app-api/map-station/time-trend-analysis", this::trend);
        router.get("/app-api/map-station/detail/{stationCode}", this::stationRecord);
        router.post("/app-api/map-station/air-quality-calendar", this::calendar);
        router.post("/app-api/history-data/data-list", this::history);
        router.post("/app-api/warn/list", this::warnList);
        router.get("/app-api/warn/screen-list", this::warnScreens);
        router.get("/app-api/warn/detail/{id}", this::warnDetail);
        router.post("/app-api/map-station/station-ranking", this::followedRanking);
        router.post("/app-api/home/city-ranking", this::areaRanking);
        router.post("/app-api/home/micro-station-ranking", this::microRanking);
        router.post("/app-api/map-station/get-data-detail", this::compare);
    }

    // ---------------------------------------------------------------- the map

    /**
     * Body stationType (list of type codes, null for all), areaCode: the area's stations with their type, whether the
     * operator follows them, whether they are on line and over the standard (AQI above 100) this hour; warnNum is
     * the number of the operator's unread warnings.
     */
    private Reply stationList(Call call) {
        Operator operator = call.operator();
        List<String> types = strings(call.json().get("stationType"));
        String areaCode = call.string("areaCode");
        JsonArray list = new JsonArray();
        for (Station station : areaCode == null || areaCode.isEmpty() ? air.stations : air.stationsIn(areaCode)) {
            if (!types.isEmpty() && !ofAnyType(station, types)) continue;
            Map<String, Double> values = air.readings(station, AirData.currentHour());
            Integer aqi = Aqi.aqi(values, false);
            JsonObject item = new JsonObject();
            item.addProperty("stationName", station.name);
            item.addProperty("attention", followed(operator).contains(station.code) ? 1 : 0);
            item.addProperty("stationCode", station.code);
            item.addProperty("stationType", typeCode(station));
            item.addProperty("stationTypeName", typeName(station));
            item.addProperty("latitude", String.valueOf(station.latitude));
            item.addProperty("longitude", String.valueOf(station.longitude));
            item.addProperty("belongArea", areaName(station.areaCode));
            item.addProperty("status", values.isEmpty() ? "OFFLINE" : "ONLINE");
            item.addProperty("isWarn", aqi != null && aqi > 100);
            list.add(item);
        }
        int unread = 0;
        for (PendingItem warning : warningsOf(operator)) {
            if (!warning.read) unread++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("warnNum", unread);
        data.add("stationList", list);
        return Reply.ok(data);
    }

    /** Body stationCode: the operator follows the station. Answers true (the app's callback takes non-null data). */
    private Reply follow(Call call) {
        Operator operator = call.operator();
        followed(operator).add(stationOf(call.string("stationCode")).code);
        return Reply.ok(true);
    }

    /** Body stationCode: the operator no longer follows the station. Answers true, as follow does. */
    private Reply unfollow(Call call) {
        Operator operator = call.operator();
        followed(operator).remove(stationOf(call.string("stationCode")).code);
        return Reply.ok(true);
    }

    /**
     * Body pollutant (aqi, pm2_5, pm10, so2, no2, co, o3, …), area (area name), stationType (type codes): each station
     * of those types in the area with its value of the pollutant this hour ("" when it sent none: it is off line, or
     * it does not measure the pollutant) and its primary pollutants.
     */
    private Reply pollutantValues(Call call) {
        call.operator();
        String key = key(call.string("pollutant"));
        Area area = air.areaNamed(call.string("area"));
        List<String> types = strings(call.json().get("stationType"));
        LocalDateTime hour = AirData.currentHour();
        JsonArray list = new JsonArray();
        for (Station station : area == null ? air.stations : air.stationsIn(area.code)) {
            if (!ofAnyType(station, types)) continue;
            Map<String, Double> values = air.readings(station, hour);
            JsonObject item = new JsonObject();
            item.addProperty("stationCode", station.code);
            item.addProperty("pollutantValue", value(key, values, false));
            item.addProperty("pubTime", hour.format(HOUR_TIME));
            item.addProperty("pollutions", Aqi.primary(values, false));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * The station's values of the latest hour it sent readings for (within the last 24 hours), its rank by AQI among
     * the stations of its county (rank) and of the city (cityRank) that hour, 1 = cleanest.
     */
    private Reply realTime(Call call) {
        call.operator();
        Station station = stationOf(call.var("stationCode"));
        LocalDateTime hour = AirData.currentHour();
        Map<String, Double> values = air.readings(station, hour);
        for (int i = 1; values.isEmpty() && i < 24; i++) {
            hour = AirData.currentHour().minusHours(i);
            values = air.readings(station, hour);
        }
        Integer aqi = Aqi.aqi(values, false);
        Area city = air.cityOf(station.areaCode);
        JsonObject data = new JsonObject();
        data.addProperty("stationName", station.name);
        data.addProperty("AQI", aqi == null ? "" : String.valueOf(aqi));
        data.addProperty("PM25", Aqi.format("pm25", values.get("pm25")));
        data.addProperty("PM10", Aqi.format("pm10", values.get("pm10")));
        data.addProperty("SO2", Aqi.format("so2", values.get("so2")));
        data.addProperty("NO2", Aqi.format("no2", values.get("no2")));
        data.addProperty("CO", Aqi.format("co", values.get("co")));
        data.addProperty("O3", Aqi.format("o3", values.get("o3")));
        data.addProperty("pollutions", Aqi.primary(values, false));
        data.addProperty("dataTime", hour.format(HOUR));
        data.addProperty("city", city == null ? "" : city.name);
        data.addProperty("rank", aqiRank(station, air.stationsIn(station.areaCode), hour));
        data.addProperty("cityRank", city == null ? "" : aqiRank(station, air.stationsIn(city.code), hour));
        return Reply.ok(data);
    }

    /** The current weather of the station's county (else of its city), with the station's air quality this hour. */
    private Reply weather(Call call) {
        call.operator();
        Station station = stationOf(call.var("stationCode"));
        Area city = air.cityOf(station.areaCode);
        Weather weather = air.weather(station.areaCode);
        if (weather == null && city != null) weather = air.weather(city.code);
        LocalDateTime now = AirData.now();
        Integer aqi = Aqi.aqi(air.readings(station, AirData.currentHour()), false);
        JsonObject data = new JsonObject();
        data.addProperty("cityCode", city == null ? "" : city.code);
        data.addProperty("cityName", city == null ? "" : city.name);
        data.addProperty("pubTime", AirData.currentHour().format(TIME));
        data.addProperty("forecastTime", now.toLocalDate().format(DAY));
        data.addProperty("week", WEEK[now.getDayOfWeek().getValue() - 1]);
        data.addProperty("quality", aqi == null ? "" : Aqi.quality(aqi));
        data.addProperty("weather", weather == null ? "" : weather.weather);
        data.addProperty("temperature", weather == null ? "" : weather.temperature);
        data.addProperty("wind", weather == null ? "" : weather.wind);
        data.addProperty("windScale", weather == null ? "" : weather.windScale);
        data.addProperty("humidity", weather == null ? "" : weather.humidity);
        data.addProperty("pressure", weather == null ? "" : weather.pressure);
        return Reply.ok(data);
    }

    /** Body stationCode: the station's hourly values of the last 24 hours it sent readings for, oldest first. */
    private Reply trend(Call call) {
        call.operator();
        Station station = stationOf(call.string("stationCode"));
        Area city = air.cityOf(station.areaCode);
        JsonArray list = new JsonArray();
        LocalDateTime current = AirData.currentHour();
        for (int i = 23; i >= 0; i--) {
            LocalDateTime hour = current.minusHours(i);
            Map<String, Double> values = air.readings(station, hour);
            if (values.isEmpty()) continue;
            Integer aqi = Aqi.aqi(values, false);
            JsonObject item = new JsonObject();
            item.addProperty("AQI", aqi == null ? "" : String.valueOf(aqi));
            item.addProperty("CO", Aqi.format("co", values.get("co")));
            item.addProperty("NO2", Aqi.format("no2", values.get("no2")));
            item.addProperty("O3", Aqi.format("o3", values.get("o3")));
            item.addProperty("PM10", Aqi.format("pm10", values.get("pm10")));
            item.addProperty("PM2.5", Aqi.format("pm25", values.get("pm25")));
            item.addProperty("SO2", Aqi.format("so2", values.get("so2")));
            item.addProperty("pubtime", hour.format(TREND_TIME));
            item.addProperty("city", city == null ? "" : city.name);
            // the seed has no hourly weather
            item.addProperty("humidity", "");
            item.addProperty("pressure", "");
            item.addProperty("temperature", "");
            item.addProperty("windDirection", "");
            item.addProperty("windSpeed", "");
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The station's record: number, model, address, area, owner, maintainer, supervision level, and the people of its grid to warn. */
    private Reply stationRecord(Call call) {
        call.operator();
        Station station = stationOf(call.var("stationCode"));
        StationDetail detail = details.get(station.code);
        List<String> contacts = new ArrayList<>();
        for (Operator member : station.gridCode == null ? Collections.<Operator>emptyList() : work.members(station.gridCode)) {
            contacts.add(member.name + " " + member.phone);
        }
        JsonObject data = new JsonObject();
        data.addProperty("serialNumber", station.code);
        data.addProperty("stationUniqueIdentity", station.code);
        data.addProperty("model", detail == null ? "" : detail.model);
        data.addProperty("adress", detail == null ? "" : detail.address);
        data.addProperty("altitude", detail == null ? "" : detail.altitude);
        data.addProperty("departmentName", detail == null ? "" : detail.department);
        data.addProperty("operatorName", detail == null ? "" : detail.maintainer);
        data.addProperty("warnContacter", String.join("，", contacts));
        data.addProperty("superviseLevelName", typeName(station));
        data.addProperty("belongArea", areaName(station.areaCode));
        return Reply.ok(data);
    }

    // ---------------------------------------------------------------- calendar and history

    /**
     * Body beginTime, endTime (yyyy-MM-dd), pollution (aqi or a pollutant), cityName: per month of the range that has
     * data (oldest first), the city's days up to today with their daily values, the day's index of that pollution and
     * primary pollutants, and the number of days at each quality level; currentTotalDays and wellTotalDays count the
     * days with data and those good or excellent.
     */
    private Reply calendar(Call call) {
        call.operator();
        Area city = air.areaNamed(call.string("cityName"));
        if (city == null) throw new ApiError("区域不存在");
        String key = key(call.string("pollution"));
        LocalDate begin = date(call.string("beginTime"));
        LocalDate end = date(call.string("endTime"));
        if (end.isAfter(AirData.today())) end = AirData.today();
        JsonArray months = new JsonArray();
        int total = 0;
        int well = 0;
        for (YearMonth month = YearMonth.from(begin); !month.isAfter(YearMonth.from(end)); month = month.plusMonths(1)) {
            int[] levels = new int[6];
            JsonArray days = new JsonArray();
            for (LocalDate date = month.atDay(1); !date.isAfter(month.atEndOfMonth()); date = date.plusDays(1)) {
                if (date.isBefore(begin) || date.isAfter(end)) continue;
                Map<String, Double> values = air.cityDay(city, date);
                Integer index = "aqi".equals(key) ? Aqi.aqi(values, true)
                        : key == null || "composite".equals(key) ? null : Aqi.iaqi(key, values.get(key), true);
                if (index == null) continue;
                int level = Aqi.level(index);
                levels[level]++;
                total++;
                if (level <= 1) well++;
                JsonObject day = new JsonObject();
                day.addProperty("pubtime", String.valueOf(date.getDayOfMonth()));
                day.addProperty("aqi", String.valueOf(index));
                day.addProperty("quality", Aqi.quality(index));
                day.addProperty("pollutions", Aqi.primary(values, true));
                day.addProperty("pm25", Aqi.format("pm25", values.get("pm25")));
                day.addProperty("pm10", Aqi.format("pm10", values.get("pm10")));
                day.addProperty("so2", Aqi.format("so2", values.get("so2")));
                day.addProperty("no2", Aqi.format("no2", values.get("no2")));
                day.addProperty("co", Aqi.format("co", values.get("co")));
                day.addProperty("o38h24h", Aqi.format("o3", values.get("o3")));
                day.addProperty("composite", composite(values));
                day.addProperty("cityCode", city.code);
                day.addProperty("cityName", city.name);
                day.addProperty("belongArea", city.name);
                days.add(day);
            }
            if (days.size() == 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("year", month.getYear() + "年");
            item.addProperty("month", String.format(Locale.ROOT, "%02d月", month.getMonthValue()));
            item.addProperty("excellentDays", levels[0]);
            item.addProperty("wellDays", levels[1]);
            item.addProperty("mildDays", levels[2]);
            item.addProperty("moderateDays", levels[3]);
            item.addProperty("heavyDays", levels[4]);
            item.addProperty("severityDays", levels[5]);
            item.add("list", days);
            months.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentTotalDays", total);
        data.addProperty("wellTotalDays", well);
        data.add("months", months);
        return Reply.ok(data);
    }

    /**
     * Body page, limit, dataType (hour or day), stationType, stationCode, beginTime, endTime, areaCode: a page of the
     * hourly or daily values of the chosen station (else of the area's stations of that type) in the time range
     * (open ends when empty), newest first.
     */
    private Reply history(Call call) {
        call.operator();
        boolean hourly = "hour".equals(call.string("dataType"));
        String stationCode = call.string("stationCode");
        String type = call.string("stationType");
        String areaCode = call.string("areaCode");
        List<Station> stations = new ArrayList<>();
        if (stationCode != null && !stationCode.isEmpty()) {
            stations.add(stationOf(stationCode));
        } else {
            for (Station station : areaCode == null || areaCode.isEmpty() ? air.stations : air.stationsIn(areaCode)) {
                if (type == null || type.isEmpty() || ofType(station, type)) stations.add(station);
            }
        }
        LocalDateTime first = AirData.currentHour().minusDays(AirData.STATION_DAYS).truncatedTo(ChronoUnit.DAYS);
        LocalDateTime last = AirData.currentHour();
        String begin = call.string("beginTime");
        String end = call.string("endTime");
        if (begin != null && !begin.isEmpty()) first = later(first, time(begin));
        if (end != null && !end.isEmpty()) last = earlier(last, end.length() <= 10 ? time(end).plusHours(23) : time(end));
        List<JsonObject> rows = new ArrayList<>();
        if (hourly) {
            for (LocalDateTime hour = last.truncatedTo(ChronoUnit.HOURS); !hour.isBefore(first); hour = hour.minusHours(1)) {
                for (Station station : stations) {
                    Map<String, Double> values = air.readings(station, hour);
                    if (!values.isEmpty()) rows.add(historyRow(station, values, false, hour.format(HOUR)));
                }
            }
        } else {
            for (LocalDate date = last.toLocalDate(); !date.isBefore(first.toLocalDate()); date = date.minusDays(1)) {
                for (Station station : stations) {
                    Map<String, Double> values = air.stationDay(station, date);
                    if (!values.isEmpty()) rows.add(historyRow(station, values, true, date.format(DAY)));
                }
            }
        }
        int page = AirData.intOf(call.string("page"), 1);
        int limit = AirData.intOf(call.string("limit"), 50);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < rows.size() && i < page * limit; i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", page);
        data.addProperty("pageSize", limit);
        data.addProperty("total", rows.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    private JsonObject historyRow(Station station, Map<String, Double> values, boolean daily, String time) {
        Integer aqi = Aqi.aqi(values, daily);
        JsonObject row = new JsonObject();
        row.addProperty("stationName", station.name);
        row.addProperty("stationCode", station.code);
        row.addProperty("pubtime", time);
        row.addProperty("aqi", aqi == null ? "" : String.valueOf(aqi));
        row.addProperty("pollutions", Aqi.primary(values, daily));
        for (String pollutant : Aqi.POLLUTANTS) row.addProperty(pollutant, Aqi.format(pollutant, values.get(pollutant)));
        // the seed has no hourly weather
        for (String field : new String[]{"temperature", "humidity", "precipitation", "windSpeed", "windDirection", "pressure"}) {
            row.addProperty(field, "");
        }
        return row;
    }

    // ---------------------------------------------------------------- warnings

    /**
     * Body page, limit, stationCode, viewScore (UNREAD, READ or "" for both), warnStation (ATTENTION: of followed
     * stations only), warnTypeList, chemicalSymbolList (kinds and pollutants; empty for all): a page of the operator's
     * warnings that match, newest first, with the total that match.
     */
    private Reply warnList(Call call) {
        Operator operator = call.operator();
        String stationCode = call.string("stationCode");
        String scope = call.string("viewScore");
        boolean followedOnly = FOLLOWED_STATIONS.equals(call.string("warnStation"));
        List<String> types = strings(call.json().get("warnTypeList"));
        List<String> pollutants = strings(call.json().get("chemicalSymbolList"));
        List<PendingItem> found = new ArrayList<>();
        for (PendingItem warning : warningsOf(operator)) {
            if (stationCode != null && !stationCode.isEmpty() && !stationCode.equals(warning.stationCode)) continue;
            if (UNREAD.equals(scope) && warning.read || READ.equals(scope) && !warning.read) continue;
            if (followedOnly && !followed(operator).contains(warning.stationCode)) continue;
            if (!types.isEmpty() && !types.contains(warning.warnType)) continue;
            if (!pollutants.isEmpty() && Collections.disjoint(pollutants, warning.pollutants)) continue;
            found.add(warning);
        }
        int page = AirData.intOf(call.string("page"), 1);
        int limit = AirData.intOf(call.string("limit"), 15);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < found.size() && i < page * limit; i++) {
            list.add(warnRecord(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", page);
        data.addProperty("pageSize", limit);
        data.addProperty("total", found.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The screen choices of the warning list, each with the number of the operator's warnings it keeps. */
    private Reply warnScreens(Call call) {
        Operator operator = call.operator();
        List<PendingItem> mine = warningsOf(operator);
        int unread = 0;
        int ofFollowed = 0;
        Map<String, Integer> byType = new LinkedHashMap<>();
        for (String type : warnTypes.keySet()) byType.put(type, 0);
        Map<String, Integer> byPollutant = new LinkedHashMap<>();
        for (String pollutant : Aqi.POLLUTANTS) byPollutant.put(pollutant, 0);
        for (PendingItem warning : mine) {
            if (!warning.read) unread++;
            if (followed(operator).contains(warning.stationCode)) ofFollowed++;
            byType.merge(warning.warnType, 1, Integer::sum);
            for (String pollutant : warning.pollutants) byPollutant.merge(pollutant, 1, Integer::sum);
        }
        JsonArray groups = new JsonArray();
        groups.add(screen(VIEW_SCOPE, "查看范围", new String[][]{
                {UNREAD, "未读", String.valueOf(unread)}, {READ, "已读", String.valueOf(mine.size() - unread)}}));
        groups.add(screen(WARN_STATION, "预警站点", new String[][]{
                {ALL_STATIONS, "全部站点", String.valueOf(mine.size())}, {FOLLOWED_STATIONS, "关注站点", String.valueOf(ofFollowed)}}));
        List<String[]> typeItems = new ArrayList<>();
        for (Map.Entry<String, Integer> type : byType.entrySet()) {
            typeItems.add(new String[]{type.getKey(), warnTypes.getOrDefault(type.getKey(), type.getKey()), String.valueOf(type.getValue())});
        }
        groups.add(screen(WARN_TYPE, "预警类型", typeItems.toArray(new String[0][])));
        List<String[]> pollutantItems = new ArrayList<>();
        for (Map.Entry<String, Integer> pollutant : byPollutant.entrySet()) {
            pollutantItems.add(new String[]{pollutant.getKey(), Aqi.displayName(pollutant.getKey()), String.valueOf(pollutant.getValue())});
        }
        groups.add(screen(WARN_POLLUTANT, "预警污染物", pollutantItems.toArray(new String[0][])));
        return Reply.ok(groups);
    }

    private static JsonObject screen(String code, String name, String[][] items) {
        JsonArray list = new JsonArray();
        for (String[] item : items) {
            JsonObject choice = new JsonObject();
            choice.addProperty("warnScreenCode", item[0]);
            choice.addProperty("warnScreenName", item[1]);
            choice.addProperty("totalCount", Integer.parseInt(item[2]));
            list.add(choice);
        }
        JsonObject group = new JsonObject();
        group.addProperty("broadHeadingCode", code);
        group.addProperty("broadHeadingName", name);
        group.add("warnScreenVOList", list);
        return group;
    }

    /**
     * One of the operator's warnings: its station, place, AQI at the warning's hour, the event made of it (if any) or
     * the event the app proposes to report (name, type 空气质量异常告警, grid).
     */
    private Reply warnDetail(Call call) {
        Operator operator = call.operator();
        PendingItem warning = null;
        for (PendingItem item : warningsOf(operator)) {
            if (String.valueOf(item.id).equals(call.var("id"))) warning = item;
        }
        if (warning == null) throw new ApiError("预警不存在");
        Station station = stationOf(warning.stationCode);
        StationDetail detail = details.get(station.code);
        LocalDateTime hour = LocalDateTime.ofInstant(Instant.ofEpochMilli(warnings.time(warning)), AirData.ZONE)
                .truncatedTo(ChronoUnit.HOURS);
        Integer aqi = Aqi.aqi(air.readings(station, hour), false);
        JsonObject data = warnRecord(warning);
        GridEvent event = eventOf(warning);
        data.addProperty("id", String.valueOf(warning.id));
        data.addProperty("stationCode", station.code);
        data.addProperty("address", detail == null ? station.name : detail.address);
        data.addProperty("aqi", aqi == null ? "" : String.valueOf(aqi));
        data.addProperty("handleStatus", event == null ? "PENDING" : event.status);
        return Reply.ok(data);
    }

    /** A warning as the app's WarnRecordModel. */
    private JsonObject warnRecord(PendingItem warning) {
        Station station = stationOf(warning.stationCode);
        GridEvent event = eventOf(warning);
        JsonObject data = new JsonObject();
        data.addProperty("id", warning.id);
        data.addProperty("belongArea", areaName(station.areaCode));
        data.addProperty("stationName", station.name);
        data.addProperty("warnTime", LocalDateTime.ofInstant(Instant.ofEpochMilli(warnings.time(warning)), AirData.ZONE).format(TIME));
        data.addProperty("warnType", warnTypes.getOrDefault(warning.warnType, warning.warnType));
        JsonArray descriptions = new JsonArray();
        for (String description : warning.warnDescriptionList) descriptions.add(description);
        data.add("warnDescriptionList", descriptions);
        data.addProperty("isRead", warning.read);
        data.addProperty("latitude", station.latitude);
        data.addProperty("longitude", station.longitude);
        data.addProperty("gridCode", warning.gridCode);
        data.addProperty("gridName", work.gridName(warning.gridCode));
        data.addProperty("gridEventId", event == null ? null : event.id);
        data.addProperty("gridEventName", event == null ? warning.name : event.name);
        data.addProperty("gridEventTypeCode", event == null ? "WARN" : event.type);
        data.addProperty("gridEventTypeName", work.enumName("GridEventTypeEnum", event == null ? "WARN" : event.type));
        return data;
    }

    /** The event reported from the warning (not set invalid), or null. */
    private GridEvent eventOf(PendingItem warning) {
        for (GridEvent event : work.events) {
            if (String.valueOf(warning.id).equals(event.warnId) && !event.failed) return event;
        }
        return null;
    }

    /** The operator's warnings, newest first. */
    private List<PendingItem> warningsOf(Operator operator) {
        List<PendingItem> mine = new ArrayList<>();
        for (PendingItem item : warnings.items) {
            if (item.operatorId == operator.id) mine.add(item);
        }
        mine.sort(Comparator.comparingLong((PendingItem item) -> warnings.time(item)).reversed());
        return mine;
    }

    // ---------------------------------------------------------------- rankings

    /**
     * Body dataType (hour, day, month, year), beginTime, endTime (yyyy-MM-dd HH:mm:ss for hours, else yyyy-MM-dd),
     * pollution: the stations the operator follows, with their means over the range, ranked.
     */
    private Reply followedRanking(Call call) {
        Operator operator = call.operator();
        boolean hourly = "hour".equals(call.string("dataType"));
        List<JsonObject> items = new ArrayList<>();
        for (String code : followed(operator)) {
            Station station = air.station(code);
            if (station == null) continue;
            Map<String, Double> values;
            if (hourly) {
                values = hoursMean(station, time(call.string("beginTime")), time(call.string("endTime")));
            } else {
                values = daysMean(Collections.singletonList(station), date(call.string("beginTime")), date(call.string("endTime")));
            }
            items.add(stationItem(operator, station, values, !hourly));
        }
        return ranking(items, call.string("pollution"));
    }

    /**
     * Body areaType (city: the province's cities, the operator's city among them; county: the counties of the
     * operator's city), timeType (day: today, month: this month, year: this year): the areas with the means of their
     * stations' daily means over those days, ranked. The province's other cities have only today's AQI (the seed's).
     */
    private Reply areaRanking(Call call) {
        Operator operator = call.operator();
        Area city = air.cityOf(operator.belongArea);
        if (city == null) throw new ApiError("区域不存在");
        LocalDate today = AirData.today();
        String timeType = call.string("timeType");
        LocalDate begin = "year".equals(timeType) ? today.withDayOfYear(1) : "month".equals(timeType) ? today.withDayOfMonth(1) : today;
        boolean cities = "city".equals(call.string("areaType"));
        List<JsonObject> items = new ArrayList<>();
        for (Area area : cities ? Collections.singletonList(city) : air.counties(city.code)) {
            items.add(areaItem(values(daysMean(air.stationsIn(area.code), begin, today), true), area.code, area.name));
        }
        if (cities) {
            for (JsonObject other : air.provinceCities) {
                JsonObject item = values(Collections.emptyMap(), true);
                if (begin.equals(today)) item.addProperty("aqi", other.get("dayAqi").getAsString());
                items.add(areaItem(item, other.get("code").getAsString(), other.get("name").getAsString()));
            }
        }
        return ranking(items, "Composite");
    }

    private static JsonObject areaItem(JsonObject item, String code, String name) {
        item.addProperty("attention", 0);
        item.addProperty("areaCode", code);
        item.addProperty("areaName", name);
        item.add("stationName", JsonNull.INSTANCE);
        item.add("stationCode", JsonNull.INSTANCE);
        return item;
    }

    /** Body areaCode, timeType (hour: this hour, day: today): the area's micro stations with their values, ranked. */
    private Reply microRanking(Call call) {
        Operator operator = call.operator();
        String areaCode = call.string("areaCode");
        boolean hourly = "hour".equals(call.string("timeType"));
        List<JsonObject> items = new ArrayList<>();
        for (Station station : areaCode == null || areaCode.isEmpty() ? air.stations : air.stationsIn(areaCode)) {
            if (!"MICRO".equals(station.type)) continue;
            Map<String, Double> values = hourly ? air.readings(station, AirData.currentHour())
                    : air.stationDay(station, AirData.today());
            items.add(stationItem(operator, station, values, !hourly));
        }
        return ranking(items, "AQI");
    }

    /** Body: list of {stationCode, stationType}: those stations with their values of this hour, ranked. */
    private Reply compare(Call call) {
        Operator operator = call.operator();
        JsonArray chosen = JsonParser.parseString(new String(call.body(), StandardCharsets.UTF_8)).getAsJsonArray();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : chosen) {
            Station station = stationOf(element.getAsJsonObject().get("stationCode").getAsString());
            items.add(stationItem(operator, station, air.readings(station, AirData.currentHour()), false));
        }
        return Reply.ok(rank(items, "AQI"));
    }

    private JsonObject stationItem(Operator operator, Station station, Map<String, Double> values, boolean daily) {
        JsonObject item = values(values, daily);
        item.addProperty("attention", followed(operator).contains(station.code) ? 1 : 0);
        item.addProperty("areaCode", station.areaCode);
        item.addProperty("areaName", areaName(station.areaCode));
        item.addProperty("stationName", station.name);
        item.addProperty("stationCode", station.code);
        return item;
    }

    /** The values of a ranking item (concentrations, AQI, composite index, primary pollutants); "" where none. */
    private static JsonObject values(Map<String, Double> values, boolean daily) {
        JsonObject item = new JsonObject();
        for (String field : RANKED) item.addProperty(field, value(field, values, daily));
        item.addProperty("pollutions", Aqi.primary(values, daily));
        return item;
    }

    private static Reply ranking(List<JsonObject> items, String pollution) {
        JsonObject data = new JsonObject();
        data.add("list", rank(items, pollution));
        data.addProperty("totalCount", items.size());
        return Reply.ok(data);
    }

    /**
     * Gives each item the rank of each of its values (<field>Rank, 1 = lowest; equal values share a rank; "" for no
     * value) and answers them in the order of the chosen value, lowest first, those without it last.
     */
    private static JsonArray rank(List<JsonObject> items, String pollution) {
        for (String field : RANKED) {
            for (JsonObject item : items) {
                String own = item.get(field).getAsString();
                int rank = 1;
                for (JsonObject other : items) {
                    String value = other.get(field).getAsString();
                    if (!own.isEmpty() && !value.isEmpty() && Double.parseDouble(value) < Double.parseDouble(own)) rank++;
                }
                item.addProperty(field + "Rank", own.isEmpty() ? "" : String.valueOf(rank));
            }
        }
        String key = key(pollution);
        String field = key == null ? "composite" : key;
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingDouble((JsonObject item) -> {
            String value = item.get(field).getAsString();
            return value.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(value);
        }));
        JsonArray list = new JsonArray();
        for (JsonObject item : sorted) list.add(item);
        return list;
    }

    // ---------------------------------------------------------------- helpers

    /** The station's means over the hours from begin to end (both taken at the start of their hour). */
    private Map<String, Double> hoursMean(Station station, LocalDateTime begin, LocalDateTime end) {
        List<Map<String, Double>> all = new ArrayList<>();
        for (LocalDateTime hour = begin.truncatedTo(ChronoUnit.HOURS); !hour.isAfter(end); hour = hour.plusHours(1)) {
            all.add(air.readings(station, hour));
        }
        return AirData.mean(all);
    }

    /** The means, over the days from begin to end, of the means of the stations' daily means. */
    private Map<String, Double> daysMean(List<Station> stations, LocalDate begin, LocalDate end) {
        List<Map<String, Double>> all = new ArrayList<>();
        for (LocalDate date = begin; !date.isAfter(end); date = date.plusDays(1)) {
            List<Map<String, Double>> day = new ArrayList<>();
            for (Station station : stations) day.add(air.stationDay(station, date));
            all.add(AirData.mean(day));
        }
        return AirData.mean(all);
    }

    /**
     * A value as the app shows it: "aqi" the AQI, "composite" the composite index, a pollutant its concentration;
     * "" when there is none (or for a name that is none of these).
     */
    private static String value(String key, Map<String, Double> values, boolean daily) {
        if (key == null) return "";
        if ("aqi".equals(key)) {
            Integer aqi = Aqi.aqi(values, daily);
            return aqi == null ? "" : String.valueOf(aqi);
        }
        if ("composite".equals(key)) return composite(values);
        return Aqi.format(key, values.get(key));
    }

    /** The composite index: the sum of each pollutant's concentration over its limit; "" without readings. */
    private static String composite(Map<String, Double> values) {
        if (values.isEmpty()) return "";
        double sum = 0;
        for (Map.Entry<String, Double> limit : LIMITS.entrySet()) {
            Double value = values.get(limit.getKey());
            if (value != null) sum += value / limit.getValue();
        }
        return String.format(Locale.ROOT, "%.2f", sum);
    }

    /** The key of a name the app sends: "aqi", "composite" (综合指数), a seed pollutant name, or null. */
    private static String key(String name) {
        if (name == null) return "aqi";
        String lower = name.toLowerCase(Locale.ROOT).replace(".", "").replace("_", "");
        if ("composite".equals(lower) || "综合指数".equals(name)) return "composite";
        if ("aqi".equals(lower)) return "aqi";
        for (String pollutant : Aqi.POLLUTANTS) {
            if (pollutant.equals(lower)) return pollutant;
        }
        return null;
    }

    /** The station's rank by AQI of that hour among those stations (1 = cleanest), "" without a reading. */
    private String aqiRank(Station station, List<Station> among, LocalDateTime hour) {
        Integer own = Aqi.aqi(air.readings(station, hour), false);
        if (own == null) return "";
        int rank = 1;
        for (Station other : among) {
            Integer aqi = Aqi.aqi(air.readings(other, hour), false);
            if (aqi != null && aqi < own) rank++;
        }
        return String.valueOf(rank);
    }

    private Set<String> followed(Operator operator) {
        return attention.computeIfAbsent(operator.id, id -> new LinkedHashSet<>());
    }

    /** The app's code of the station's type: NATION_CONTROL, or the first micro station type. */
    private String typeCode(Station station) {
        return "MICRO".equals(station.type) ? store.microStationTypes.get(0).value : NATION;
    }

    private String typeName(Station station) {
        return "MICRO".equals(station.type) ? store.microStationTypes.get(0).text : "国控站";
    }

    /** Whether the station is of that type code (national stations also answer to NATION_STATION). */
    private boolean ofType(Station station, String type) {
        return type.equals(typeCode(station)) || ("NATION_STATION".equals(type) && !"MICRO".equals(station.type));
    }

    private boolean ofAnyType(Station station, List<String> types) {
        for (String type : types) {
            if (ofType(station, type)) return true;
        }
        return false;
    }

    private Station stationOf(String code) {
        Station station = code == null ? null : air.station(code);
        if (station == null) throw new ApiError("站点不存在");
        return station;
    }

    private String areaName(String code) {
        Area area = air.area(code);
        return area == null ? "" : area.name;
    }

    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) list.add(item.getAsString());
        }
        return list;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.substring(0, Math.min(10, text.length())), DAY);
        } catch (RuntimeException e) {
            throw new ApiError("时间格式不正确");
        }
    }

    /** A time yyyy-MM-dd HH:mm:ss, or a date yyyy-MM-dd (its start). */
    private static LocalDateTime time(String text) {
        try {
            return text.length() <= 10 ? date(text).atStartOfDay() : LocalDateTime.parse(text, TIME);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new ApiError("时间格式不正确");
        }
    }

    private static LocalDateTime later(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    private static LocalDateTime earlier(LocalDateTime a, LocalDateTime b) {
        return a.isBefore(b) ? a : b;
    }
}
