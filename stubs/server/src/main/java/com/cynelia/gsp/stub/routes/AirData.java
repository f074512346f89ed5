/*
 * Stand-in backend server: the air data of the seed (areas, stations with their hourly readings, the city's daily
 * means, weather, forecasts) and what is computed from it: readings of an hour, means over an area's stations, daily
 * means. Times are China time; the seed's readings are laid out by days before today and hour of day, so they
 * follow the clock. Shared by the routes through Store.shared.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.AirForecast;
import com.cynelia.gsp.stub.model.Area;
import com.cynelia.gsp.stub.model.CityDaily;
import com.cynelia.gsp.stub.model.Station;
import com.cynelia.gsp.stub.model.Weather;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AirData {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** Days of hourly readings each station has (today and the 7 days before). */
    static final int STATION_DAYS = 8;

    final List<Area> areas;
    final List<Station> stations;
    final List<CityDaily> cityDaily;
    /** The province's other cities: code, name and today's AQI (dayAqi). */
    final List<JsonObject> provinceCities;
    final List<Weather> weather;
    final List<AirForecast> forecasts;

    private AirData(Store store) {
        areas = store.list("areas", new TypeToken<List<Area>>() {}.getType());
        stations = store.list("stations", new TypeToken<List<Station>>() {}.getType());
        cityDaily = store.list("cityDaily", new TypeToken<List<CityDaily>>() {}.getType());
        provinceCities = store.list("provinceCities", new TypeToken<List<JsonObject>>() {}.getType());
        weather = store.list("weather", new TypeToken<List<Weather>>() {}.getType());
        forecasts = store.list("airForecast", new TypeToken<List<AirForecast>>() {}.getType());
    }

    static AirData of(Store store) {
        return store.shared("airData", () -> new AirData(store));
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZONE);
    }

    static LocalDateTime currentHour() {
        return now().truncatedTo(ChronoUnit.HOURS);
    }

    static LocalDate today() {
        return now().toLocalDate();
    }

    /** A number sent as text ("2" or "2.0"), or the fallback when it is absent or not a number. */
    static int intOf(String text, int fallback) {
        try {
            return text == null ? fallback : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Area area(String code) {
        for (Area area : areas) {
            if (area.code.equals(code)) return area;
        }
        return null;
    }

    /** The area of that name; null for a name the data doesn't hold. */
    Area areaNamed(String name) {
        for (Area area : areas) {
            if (area.name.equals(name)) return area;
        }
        return null;
    }

    /** The city of an area (itself for the city, its parent for a county); null for an unknown code. */
    Area cityOf(String code) {
        Area area = area(code);
        if (area == null) return null;
        return area.level == 2 ? area : area(area.parentCode);
    }

    /** The counties of a city. */
    List<Area> counties(String cityCode) {
        List<Area> counties = new ArrayList<>();
        for (Area area : areas) {
            if (cityCode.equals(area.parentCode)) counties.add(area);
        }
        return counties;
    }

    /** The stations of an area: for the city, those of all its counties. */
    List<Station> stationsIn(String areaCode) {
        List<Station> found = new ArrayList<>();
        for (Station station : stations) {
            Area area = area(station.areaCode);
            if (station.areaCode.equals(areaCode) || (area != null && areaCode.equals(area.parentCode))) {
                found.add(station);
            }
        }
        return found;
    }

    Station station(String code) {
        for (Station station : stations) {
            if (station.code.equals(code)) return station;
        }
        return null;
    }

    /** A station's reading of a pollutant for the hour starting at that time; null when it has none. */
    Double reading(Station station, String pollutant, LocalDateTime hour) {
        LocalDateTime current = currentHour();
        if (hour.isAfter(current)) return null;
        if (station.offlineHours > 0 && hour.isAfter(current.minusHours(station.offlineHours))) return null;
        int day = (int) ChronoUnit.DAYS.between(hour.toLocalDate(), today());
        if (day < 0 || day >= STATION_DAYS) return null;
        return station.hourly.get(pollutant).get(day).get(hour.getHour());
    }

    /** A station's readings of all pollutants for an hour (pollutants without a reading are left out). */
    Map<String, Double> readings(Station station, LocalDateTime hour) {
        Map<String, Double> values = new LinkedHashMap<>();
        for (String pollutant : Aqi.POLLUTANTS) {
            Double value = reading(station, pollutant, hour);
            if (value != null) values.put(pollutant, value);
        }
        return values;
    }

    /** The means over the stations of an area for an hour; empty when no station has a reading. */
    Map<String, Double> areaHour(String areaCode, LocalDateTime hour) {
        List<Map<String, Double>> all = new ArrayList<>();
        for (Station station : stationsIn(areaCode)) {
            all.add(readings(station, hour));
        }
        return mean(all);
    }

    /** A station's daily means of a day (of the hours up to now for today); empty when it has no reading. */
    Map<String, Double> stationDay(Station station, LocalDate date) {
        Map<String, Double> values = new LinkedHashMap<>();
        for (String pollutant : Aqi.POLLUTANTS) {
            double sum = 0;
            int count = 0;
            for (int h = 0; h < 24; h++) {
                Double value = reading(station, pollutant, date.atTime(h, 0));
                if (value != null) {
                    sum += value;
                    count++;
                }
            }
            if (count > 0) values.put(pollutant, sum / count);
        }
        return values;
    }

    /** The means over the stations of an area of their daily means. */
    Map<String, Double> areaDay(String areaCode, LocalDate date) {
        List<Map<String, Double>> all = new ArrayList<>();
        for (Station station : stationsIn(areaCode)) {
            all.add(stationDay(station, date));
        }
        return mean(all);
    }

    /** An area's daily means of a day: from its stations for their days, else from the seed's daily means of it. */
    Map<String, Double> cityDay(Area area, LocalDate date) {
        int day = (int) ChronoUnit.DAYS.between(date, today());
        if (day < STATION_DAYS) return areaDay(area.code, date);
        Map<String, Double> values = new LinkedHashMap<>();
        for (CityDaily daily : cityDaily) {
            if (!daily.areaCode.equals(area.code)) continue;
            for (String pollutant : Aqi.POLLUTANTS) {
                List<Double> series = daily.of(pollutant);
                Double value = day < series.size() ? series.get(day) : null;
                if (value != null) values.put(pollutant, value);
            }
        }
        return values;
    }

    Weather weather(String areaCode) {
        for (Weather w : weather) {
            if (w.areaCode.equals(areaCode)) return w;
        }
        return null;
    }

    AirForecast forecast(String areaCode) {
        for (AirForecast forecast : forecasts) {
            if (forecast.areaCode.equals(areaCode)) return forecast;
        }
        return null;
    }

    /** Per pollutant, the mean of the values present. */
    static Map<String, Double> mean(List<Map<String, Double>> all) {
        Map<String, Double> means = new LinkedHashMap<>();
        for (String pollutant : Aqi.POLLUTANTS) {
            double sum = 0;
            int count = 0;
            for (Map<String, Double> values : all) {
                Double value = values.get(pollutant);
                if (value != null) {
                    sum += value;
                    count++;
                }
            }
            if (count > 0) means.put(pollutant, sum / count);
        }
        return means;
    }
}
