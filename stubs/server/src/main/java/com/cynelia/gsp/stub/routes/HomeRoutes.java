/*
 * Stand-in backend server: the calls of the home dashboard (the app's HomeAPI): the areas to choose from, current air
 * quality and weather, the air quality forecast, station statistics (day ranking, stations on line), the 24-hour
 * trend, the stations with the highest values, pollutant distribution, the yearly comparison of days per quality
 * level, and the to-do list (count, pages, read marks). The air answers are computed from the seed's readings
 * (AirData) with the AQI of HJ 633-2012 (Aqi); the to-do list holds the coordination's events and tasks the operator
 * must act on (GridWork) and his warnings until he reads them.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Reply;
import com.cynelia.gsp.stub.Router;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.AirForecast;
import com.cynelia.gsp.stub.model.Area;
import com.cynelia.gsp.stub.model.GridEvent;
import com.cynelia.gsp.stub.model.GridItem;
import com.cynelia.gsp.stub.model.GridTask;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.PendingItem;
import com.cynelia.gsp.stub.model.Station;
import com.cynelia.gsp.stub.model.Weather;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HomeRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00");
    private static final DateTimeFormatter TREND_TIME = DateTimeFormatter.ofPattern("MM/dd HH:mm");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** How many stations the high-value list shows. */
    private static final int TOP_STATIONS = 5;

    private final AirData air;
    private final GridWork work;
    /** The to-do warnings of the seed, shared with the environment's warning screens (Warnings; tasks and events come from the coordination's work). */
    private final List<PendingItem> warnings;
    private final long start;

    public HomeRoutes(Store store) {
        this.air = AirData.of(store);
        this.work = GridWork.of(store);
        Warnings shared = Warnings.of(store);
        this.warnings = shared.items;
        this.start = shared.start;
    }

    public void register(Router router) {
        router.post("/app-api/home/county-select/{hasCity}", this::countySelect);
        router.get("/app-api/home/current-air-quality-weather-forecast/{areaCode}", this::currentQuality);
        router.get("/app-api/home/air-quality-forecast/{areaCode}", this::forecast);
        router.post("/app-api/home/station-statistics/{areaCode}", this::stationStatistics);
        router.post("/app-api/map-city/time-trend-analysis", this::timeTrend);
        router.get("/app-api/map-city/high-value-station/{areaCode}", this::highValueStations);
        router.post("/app-api/map-station/pollutant-distrbution", this::pollutantDistribution);
        router.post("/app-api/map-city/annual-air-quality-comparison", this::annualComparison);
        router.post("/app-api/home/get-pending-num", this::pendingCount);
        router.post("/app-api/home/get-pending-list", this::pendingList);
        router.post("/app-api/home/update-read-status", this::updateReadStatus);
    }

    /** The operator's city (hasCity 1) and its counties, as text/value pairs. */
    private Reply countySelect(Call call) {
        Operator operator = call.operator();
        Area city = air.cityOf(operator.belongArea);
        JsonArray list = new JsonArray();
        if (city == null) return Reply.ok(list);
        if ("1".equals(call.var("hasCity"))) list.add(textValue(city));
        for (Area county : air.counties(city.code)) list.add(textValue(county));
        return Reply.ok(list);
    }

    /** The area's air quality of the latest hour with readings (means over its stations) and its weather. */
    private Reply currentQuality(Call call) {
        call.operator();
        Area area = areaOf(call.var("areaCode"));
        LocalDateTime hour = AirData.currentHour();
        Map<String, Double> values = air.areaHour(area.code, hour);
        for (int i = 1; values.isEmpty() && i < 24; i++) {
            hour = AirData.currentHour().minusHours(i);
            values = air.areaHour(area.code, hour);
        }
        JsonObject data = new JsonObject();
        Integer aqi = Aqi.aqi(values, false);
        data.addProperty("aqi", aqi == null ? "" : String.valueOf(aqi));
        for (String pollutant : Aqi.POLLUTANTS) {
            data.addProperty(pollutant, Aqi.format(pollutant, values.get(pollutant)));
        }
        data.addProperty("pubTime", hour.format(HOUR));
        data.addProperty("pollutions", Aqi.primary(values, false));
        Weather weather = air.weather(area.code);
        if (weather == null) weather = air.weather(air.cityOf(area.code).code);
        data.addProperty("weather", weather == null ? "" : weather.weather);
        data.addProperty("temperature", weather == null ? "" : weather.temperature);
        data.addProperty("wind", weather == null ? "" : weather.wind);
        data.addProperty("windScale", weather == null ? "" : weather.windScale);
        data.addProperty("humidity", weather == null ? "" : weather.humidity);
        data.addProperty("pressure", weather == null ? "" : weather.pressure);
        return Reply.ok(data);
    }

    /** The area's forecast for today and the 6 days after: ranges, their AQI, quality and primary pollutants. */
    private Reply forecast(Call call) {
        call.operator();
        Area area = areaOf(call.var("areaCode"));
        AirForecast forecast = air.forecast(area.code);
        JsonArray list = new JsonArray();
        if (forecast == null) return Reply.ok(list);
        LocalDate today = AirData.today();
        for (int d = 0; d < forecast.days.size(); d++) {
            Map<String, List<Double>> day = forecast.days.get(d);
            Map<String, Double> min = new HashMap<>();
            Map<String, Double> max = new HashMap<>();
            JsonObject item = new JsonObject();
            for (String pollutant : Aqi.POLLUTANTS) {
                List<Double> range = day.get(pollutant);
                if (range == null) continue;
                min.put(pollutant, range.get(0));
                max.put(pollutant, range.get(1));
                item.addProperty(pollutant + "Min", Aqi.format(pollutant, range.get(0)));
                item.addProperty(pollutant + "Max", Aqi.format(pollutant, range.get(1)));
            }
            Integer aqiMin = Aqi.aqi(min, true);
            Integer aqiMax = Aqi.aqi(max, true);
            item.addProperty("aqiMin", aqiMin == null ? "" : String.valueOf(aqiMin));
            item.addProperty("aqiMax", aqiMax == null ? "" : String.valueOf(aqiMax));
            item.addProperty("aqiMinPollutions", Aqi.primary(min, true));
            item.addProperty("aqiMaxPollutions", Aqi.primary(max, true));
            String minQuality = aqiMin == null ? "" : Aqi.quality(aqiMin);
            String maxQuality = aqiMax == null ? "" : Aqi.quality(aqiMax);
            item.addProperty("aqiMinQuality", minQuality);
            item.addProperty("aqiMaxQuality", maxQuality);
            item.addProperty("quality", minQuality.equals(maxQuality) ? maxQuality : minQuality + "~" + maxQuality);
            item.addProperty("pollutions", Aqi.primary(max, true));
            item.addProperty("areaCode", area.code);
            item.addProperty("areaName", area.name);
            LocalDate date = today.plusDays(d);
            item.addProperty("pubTime", date.format(DAY));
            item.addProperty("week", WEEK[date.getDayOfWeek().getValue() - 1]);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * The area's rank by today's AQI (the city among the province's cities, a county among the city's counties;
     * 1 = cleanest), its stations on and off line (a station is on line when it has a reading for the current hour)
     * and a short analysis.
     */
    private Reply stationStatistics(Call call) {
        call.operator();
        Area area = areaOf(call.var("areaCode"));
        LocalDate today = AirData.today();
        Map<String, Double> todayValues = air.areaDay(area.code, today);
        Integer own = Aqi.aqi(todayValues, true);
        int rank = 1;
        if (own != null) {
            if (area.level == 2) {
                for (JsonObject other : air.provinceCities) {
                    if (other.get("dayAqi").getAsInt() < own) rank++;
                }
            } else {
                for (Area county : air.counties(area.parentCode)) {
                    Integer other = Aqi.aqi(air.areaDay(county.code, today), true);
                    if (!county.code.equals(area.code) && other != null && other < own) rank++;
                }
            }
        }
        JsonObject ranking = new JsonObject();
        ranking.addProperty("dayDate", today.format(DAY));
        ranking.addProperty("dayProvinceRanking", rank);

        List<Station> stations = air.stationsIn(area.code);
        int online = 0;
        int good = 0;
        for (Station station : stations) {
            Map<String, Double> values = air.readings(station, AirData.currentHour());
            if (!values.isEmpty()) {
                online++;
                Integer aqi = Aqi.aqi(values, false);
                if (aqi != null && aqi <= 100) good++;
            }
        }
        JsonObject station = new JsonObject();
        station.addProperty("onLineCount", online);
        station.addProperty("totalCount", stations.size());
        station.addProperty("offLineCount", stations.size() - online);

        JsonArray analyze = new JsonArray();
        if (own != null) {
            String primary = Aqi.primary(todayValues, true);
            analyze.add("今日" + area.name + "AQI为" + own + "，空气质量" + Aqi.quality(own)
                    + (primary.isEmpty() ? "" : "，首要污染物为" + primary));
        }
        if (online > 0) {
            analyze.add("在线站点" + online + "个，其中空气质量优良" + good + "个");
        }
        JsonObject data = new JsonObject();
        data.add("ranking", ranking);
        data.add("station", station);
        data.add("analyze", analyze);
        return Reply.ok(data);
    }

    /** Body areaCode: the area's hourly means of the last 24 hours, oldest first. */
    private Reply timeTrend(Call call) {
        call.operator();
        Area area = areaOf(call.string("areaCode"));
        JsonArray list = new JsonArray();
        LocalDateTime current = AirData.currentHour();
        for (int i = 23; i >= 0; i--) {
            LocalDateTime hour = current.minusHours(i);
            Map<String, Double> values = air.areaHour(area.code, hour);
            if (values.isEmpty()) continue;
            JsonObject item = new JsonObject();
            Integer aqi = Aqi.aqi(values, false);
            item.addProperty("AQI", aqi == null ? "" : String.valueOf(aqi));
            item.addProperty("CO", Aqi.format("co", values.get("co")));
            item.addProperty("NO2", Aqi.format("no2", values.get("no2")));
            item.addProperty("O3", Aqi.format("o3", values.get("o3")));
            item.addProperty("PM10", Aqi.format("pm10", values.get("pm10")));
            item.addProperty("PM2.5", Aqi.format("pm25", values.get("pm25")));
            item.addProperty("SO2", Aqi.format("so2", values.get("so2")));
            item.addProperty("pubtime", hour.format(TREND_TIME));
            item.addProperty("city", area.name);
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

    /** The area's stations with the highest AQI of the current hour, each with its readings of the last 24 hours. */
    private Reply highValueStations(Call call) {
        call.operator();
        Area area = areaOf(call.var("areaCode"));
        LocalDateTime current = AirData.currentHour();
        List<Station> stations = new ArrayList<>();
        Map<String, Integer> aqis = new HashMap<>();
        for (Station station : air.stationsIn(area.code)) {
            Integer aqi = Aqi.aqi(air.readings(station, current), false);
            if (aqi != null) {
                stations.add(station);
                aqis.put(station.code, aqi);
            }
        }
        stations.sort(Comparator.comparing((Station s) -> aqis.get(s.code)).reversed());
        JsonArray list = new JsonArray();
        for (Station station : stations.subList(0, Math.min(TOP_STATIONS, stations.size()))) {
            JsonArray data = new JsonArray();
            for (int i = 23; i >= 0; i--) {
                LocalDateTime hour = current.minusHours(i);
                Map<String, Double> values = air.readings(station, hour);
                if (values.isEmpty()) continue;
                JsonObject item = new JsonObject();
                Integer aqi = Aqi.aqi(values, false);
                item.addProperty("aqi", aqi == null ? "" : String.valueOf(aqi));
                item.addProperty("co", Aqi.format("co", values.get("co")));
                item.addProperty("no2", Aqi.format("no2", values.get("no2")));
                item.addProperty("o3", Aqi.format("o3", values.get("o3")));
                item.addProperty("pm10", Aqi.format("pm10", values.get("pm10")));
                item.addProperty("pm2.5", Aqi.format("pm25", values.get("pm25")));
                item.addProperty("so2", Aqi.format("so2", values.get("so2")));
                item.addProperty("pubtime", hour.format(TREND_TIME));
                item.addProperty("stationCode", station.code);
                item.addProperty("stationName", station.name);
                data.add(item);
            }
            JsonObject item = new JsonObject();
            item.addProperty("stationCode", station.code);
            item.addProperty("stationName", station.name);
            item.addProperty("aqi", String.valueOf(aqis.get(station.code)));
            item.addProperty("gridCode", station.gridCode);
            item.add("data", data);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * Body beginTime, endTime, year, cityName, type: over the city's days of that range (default the last 12 months),
     * type "pollutant" gives each pollutant's share (%) of the days it was the primary pollutant, with "无" for the
     * days without one (AQI up to 50); type "contribution" gives each pollutant's share of the sum of the daily
     * individual indexes.
     */
    private Reply pollutantDistribution(Call call) {
        call.operator();
        Area city = air.areaNamed(call.string("cityName"));
        if (city == null) throw new ApiError("区域不存在");
        LocalDate[] range = range(call.string("beginTime"), call.string("endTime"), call.string("year"));
        boolean primaryShare = "pollutant".equals(call.string("type"));
        Map<String, Double> shares = new LinkedHashMap<>();
        for (String pollutant : Aqi.POLLUTANTS) shares.put(pollutant, 0.0);
        double none = 0;
        double total = 0;
        for (LocalDate date = range[0]; !date.isAfter(range[1]); date = date.plusDays(1)) {
            Map<String, Double> values = air.cityDay(city, date);
            Integer aqi = Aqi.aqi(values, true);
            if (aqi == null) continue;
            if (primaryShare) {
                total++;
                if (aqi <= 50) {
                    none++;
                    continue;
                }
                // a day with several primary pollutants counts for each, in equal parts
                String[] primary = Aqi.primary(values, true).split(",");
                for (String name : primary) {
                    String pollutant = Aqi.seedName(name);
                    shares.put(pollutant, shares.get(pollutant) + 1.0 / primary.length);
                }
            } else {
                for (String pollutant : Aqi.POLLUTANTS) {
                    Integer index = Aqi.iaqi(pollutant, values.get(pollutant), true);
                    if (index == null) continue;
                    shares.put(pollutant, shares.get(pollutant) + index);
                    total += index;
                }
            }
        }
        JsonObject data = new JsonObject();
        for (String pollutant : Aqi.POLLUTANTS) {
            data.addProperty(pollutant, percent(shares.get(pollutant), total));
        }
        data.addProperty("无", percent(none, total));
        return Reply.ok(data);
    }

    /**
     * Body cityName, province, pollutant (AQI, PM25, PM10, SO2, NO2, CO, O3), year, beginTime, endTime: per month of
     * the range (default the last 12 months), oldest first, the number of the city's days at each quality level of
     * that pollutant's daily index (or of the AQI), and the days without data.
     */
    private Reply annualComparison(Call call) {
        call.operator();
        Area city = air.areaNamed(call.string("cityName"));
        if (city == null) throw new ApiError("区域不存在");
        String pollutant = Aqi.seedName(call.string("pollutant"));
        LocalDate[] range = range(call.string("beginTime"), call.string("endTime"), call.string("year"));
        JsonArray list = new JsonArray();
        for (YearMonth month = YearMonth.from(range[0]); !month.isAfter(YearMonth.from(range[1]));
             month = month.plusMonths(1)) {
            int[] levels = new int[6];
            int days = 0;
            int none = 0;
            for (LocalDate date = month.atDay(1); !date.isAfter(month.atEndOfMonth()); date = date.plusDays(1)) {
                if (date.isBefore(range[0]) || date.isAfter(range[1])) continue;
                days++;
                Map<String, Double> values = air.cityDay(city, date);
                Integer index = "aqi".equals(pollutant) ? Aqi.aqi(values, true)
                        : Aqi.iaqi(pollutant, values.get(pollutant), true);
                if (index == null) {
                    none++;
                } else {
                    levels[Aqi.level(index)]++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("month", month.format(MONTH));
            item.addProperty("dayCount", days);
            item.addProperty("noneDay", none);
            item.addProperty("excellentDay", levels[0]);
            item.addProperty("goodDay", levels[1]);
            item.addProperty("mildPollutionDay", levels[2]);
            item.addProperty("moderatePollutionDay", levels[3]);
            item.addProperty("severePollutionDay", levels[4]);
            item.addProperty("seriousPollutionDay", levels[5]);
            item.addProperty("pollutant", call.string("pollutant"));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The operator's to-do items by kind. */
    private Reply pendingCount(Call call) {
        Operator operator = call.operator();
        int event = 0;
        int task = 0;
        int warn = 0;
        for (JsonObject item : pendingOf(operator, "")) {
            switch (item.get("dataType").getAsString()) {
                case "event": event++; break;
                case "task": task++; break;
                default: warn++; break;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("allNum", event + task + warn);
        data.addProperty("eventNum", event);
        data.addProperty("taskNum", task);
        data.addProperty("warnNum", warn);
        return Reply.ok(data);
    }

    /** Body page, limit, pendingType (TASK, WARN, EVENT or "" for all): a page of the operator's to-do items, newest first. */
    private Reply pendingList(Call call) {
        Operator operator = call.operator();
        int page = AirData.intOf(call.string("page"), 1);
        int limit = AirData.intOf(call.string("limit"), 15);
        List<JsonObject> items = pendingOf(operator, call.string("pendingType"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < items.size() && i < page * limit; i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", page);
        data.addProperty("pageSize", limit);
        data.addProperty("total", items.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * Body id (list of ids), dataType (task, warn, event), stationCode, isAllRead (1 = all): marks the operator's
     * to-do items read (all of that kind, or those ids; warnings of that station only when stationCode is given).
     * Answers true (the app's callers take the answer's data as non-null).
     */
    private Reply updateReadStatus(Call call) {
        Operator operator = call.operator();
        String dataType = call.string("dataType");
        boolean all = AirData.intOf(call.string("isAllRead"), 0) == 1;
        List<String> ids = new ArrayList<>();
        JsonElement idList = call.json().get("id");
        if (idList != null && idList.isJsonArray()) {
            for (JsonElement id : idList.getAsJsonArray()) ids.add(id.getAsString());
        }
        boolean anyKind = dataType == null || dataType.isEmpty();
        String stationCode = call.string("stationCode");
        for (PendingItem item : warnings) {
            boolean ofKind = anyKind || dataType.equalsIgnoreCase(item.dataType);
            boolean ofStation = stationCode == null || stationCode.isEmpty() || stationCode.equals(item.stationCode);
            if (item.operatorId == operator.id && ofKind && ofStation && (all || ids.contains(String.valueOf(item.id)))) {
                item.read = true;
            }
        }
        for (GridItem item : workItems()) {
            boolean ofKind = anyKind || dataType.equalsIgnoreCase(item.gridType());
            if (ofKind && (all || ids.contains(item.id))) item.unread.remove(operator.id);
        }
        return Reply.ok(true);
    }

    /**
     * The operator's to-do items of a kind (TASK, EVENT, WARN; all for ""), newest first, as the app's NeedDoListData:
     * the events and tasks of the coordination he must act on now (sign, handle, audit), and his warnings not yet read.
     */
    private List<JsonObject> pendingOf(Operator operator, String type) {
        boolean anyKind = type == null || type.isEmpty();
        List<Long> times = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
        LocalDate today = AirData.today();
        for (GridItem item : workItems()) {
            if (!(anyKind || type.equalsIgnoreCase(item.gridType())) || !item.actors().contains(operator.id)) continue;
            String limit = item instanceof GridEvent ? ((GridEvent) item).timeLimit : ((GridTask) item).timeLimitEnd;
            boolean timeOut;
            try {
                timeOut = limit != null && !limit.isEmpty() && LocalDate.parse(limit, DAY).isBefore(today);
            } catch (DateTimeParseException e) {
                timeOut = false;
            }
            JsonObject data = new JsonObject();
            // the app reads the id as a number
            data.addProperty("id", Long.parseLong(item.id));
            data.addProperty("dataType", item.gridType());
            data.addProperty("name", item.name);
            data.addProperty("registrar", work.operatorName(item.registrarId));
            data.addProperty("createTime", format(item.createTime));
            data.addProperty("isOversee", item.oversees.isEmpty() ? 0 : 1);
            data.addProperty("isTimeOut", timeOut ? 1 : 0);
            data.addProperty("isRead", item.unread.contains(operator.id) ? 0 : 1);
            data.addProperty("gridCode", item.gridCode);
            data.addProperty("btnStatus", "");
            data.addProperty("subBtnStatus", "");
            data.addProperty("detailsPage", 0);
            data.add("warnDescriptionList", new JsonArray());
            insert(items, times, data, item.createTime);
        }
        for (PendingItem item : warnings) {
            if (item.operatorId != operator.id || !(anyKind || type.equalsIgnoreCase(item.dataType)) || item.read) continue;
            long created = start - item.hoursAgo * 3600_000L;
            JsonObject data = new JsonObject();
            data.addProperty("id", item.id);
            data.addProperty("dataType", item.dataType);
            data.addProperty("name", item.name);
            data.addProperty("registrar", item.registrar);
            data.addProperty("createTime", format(created));
            data.addProperty("isOversee", item.isOversee);
            data.addProperty("isTimeOut", 0);
            data.addProperty("isRead", item.read ? 1 : 0);
            data.addProperty("gridCode", item.gridCode);
            data.addProperty("btnStatus", item.btnStatus);
            data.addProperty("subBtnStatus", item.subBtnStatus);
            data.addProperty("detailsPage", item.detailsPage);
            JsonArray descriptions = new JsonArray();
            for (String description : item.warnDescriptionList) descriptions.add(description);
            data.add("warnDescriptionList", descriptions);
            insert(items, times, data, created);
        }
        return items;
    }

    /** The coordination's events and tasks that are not set invalid. */
    private List<GridItem> workItems() {
        List<GridItem> items = new ArrayList<>();
        for (GridEvent event : work.events) {
            if (!event.failed) items.add(event);
        }
        for (GridTask task : work.tasks) {
            if (!task.failed) items.add(task);
        }
        return items;
    }

    /** Adds the item to the list kept newest first (times holds each item's time). */
    private static void insert(List<JsonObject> items, List<Long> times, JsonObject item, long time) {
        int at = 0;
        while (at < times.size() && times.get(at) >= time) at++;
        items.add(at, item);
        times.add(at, time);
    }

    private static String format(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), AirData.ZONE).format(TIME);
    }

    /** The area of a code the app sent; fails for an unknown one. */
    private Area areaOf(String code) {
        Area area = code == null ? null : air.area(code);
        if (area == null) throw new ApiError("区域不存在");
        return area;
    }

    /** The days asked for: beginTime..endTime (yyyy-MM-dd), else the year, else the last 12 months to today. */
    private static LocalDate[] range(String begin, String end, String year) {
        LocalDate today = AirData.today();
        try {
            if (begin != null && !begin.isEmpty() && end != null && !end.isEmpty()) {
                return new LocalDate[]{LocalDate.parse(begin, DAY), LocalDate.parse(end, DAY)};
            }
        } catch (DateTimeParseException e) {
            throw new ApiError("时间格式不正确");
        }
        if (year != null && !year.isEmpty()) {
            int y = AirData.intOf(year, today.getYear());
            LocalDate last = LocalDate.of(y, 12, 31);
            return new LocalDate[]{LocalDate.of(y, 1, 1), last.isAfter(today) ? today : last};
        }
        return new LocalDate[]{YearMonth.from(today).minusMonths(11).atDay(1), today};
    }

    private static String percent(double part, double total) {
        return total == 0 ? "0" : String.format(Locale.ROOT, "%.1f", part * 100 / total);
    }

    private static JsonObject textValue(Area area) {
        JsonObject item = new JsonObject();
        item.addProperty("text", area.name);
        item.addProperty("value", area.code);
        return item;
    }
}
