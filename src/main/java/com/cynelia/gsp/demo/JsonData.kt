/*
 * Supplies fixed air-quality sample data as three JSON array strings held in a Kotlin object, so
 * callers read JsonData.province, JsonData.zzCity and JsonData.stations without any network or
 * file access. All three are assigned in the init block, which runs on first access to the object,
 * so no setup call is needed before reading them. Nothing here parses or validates the text, so
 * any error in it shows up only in whichever code parses it. The arrays differ in shape: key case,
 * the key used for fine particulate matter, and whether coordinates are numbers or null all vary
 * between them.
 */
package com.cynelia.gsp.demo

/**
 * As a Kotlin object there is exactly one instance, and its initialization follows JVM
 * class-initialization rules: it runs once, lazily, and concurrent first readers wait until the
 * strings are fully built. Every read returns the same String reference. Sharing that reference
 * between readers does not let one of them change what another sees, because Kotlin strings are
 * immutable.
 */
object JsonData {
    /**
     * JSON array of nine city summaries. Each has quoted string values for AQI, CO, NO2, O3, PM10,
     * PM2.5 and SO2, plus cityName and provinceName, with provinceName the same in all nine. city,
     * composite and maxExponent are null in every record. A parser must use the key "PM2.5" with
     * its dot and convert each reading from text, for example "0.5" to 0.5 for CO or "24" to 24
     * for AQI.
     */
    var province: String
        /**
         * Only code inside this object can reassign province, and only init does so, so its value
         * does not change after first access; zzCity below has the same restriction.
         */
        private set
    /**
     * JSON array of four per-station records, all with the same value under "city". Each has the
     * same seven pollutant keys as province, plus dataTime, stationCode, stationName and
     * pollutions. latitude, longitude, composite, maxExponent and stationType are null in all
     * four. Unlike province it has no cityName or provinceName key; the city name sits under
     * "city", which province leaves null.
     */
    var zzCity:String
        private set
    /**
     * Unlike the other two properties, stations has a public setter, so any code can replace the
     * string after init and later readers get the replacement. It holds six station records with
     * lowercase keys (aqi, co, no2, o3, pm10, pm25, so2). A model or lookup built for province's
     * "AQI" or "PM2.5" keys will not find these values, because JSON keys are case-sensitive and
     * "pm25" has no dot.
     */
    var stations:String

    /**
     * All three properties are declared without initializers, so Kotlin requires this block to
     * assign each of them before the object can be used; removing any one assignment stops the
     * object from compiling. The block only builds strings and does no parsing, so first access to
     * JsonData costs string concatenation and nothing more.
     */
    init {
        // The literal is built by + concatenation of lines with explicit \n escapes. The newlines
        // and leading spaces are only JSON whitespace, so a parser reads the same data if they are
        // removed. The nine objects are separated by commas with none after the last, which strict
        // JSON parsers require. To add a city, copy one block, keep the same twelve keys the
        // others use, and add the comma to the end of the block before it.
        province = "[\n" +
                "        {\n" +
                "            \"AQI\": \"24\",\n" +
                "            \"CO\": \"0.5\",\n" +
                "            \"NO2\": \"18\",\n" +
                "            \"O3\": \"41\",\n" +
                "            \"PM10\": \"24\",\n" +
                "            \"PM2.5\": \"13\",\n" +
                "            \"SO2\": \"6\",\n" +
                "            \"city\": null,\n" +
                "            \"cityName\": \"龙岩市\",\n" +
                "            \"composite\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"provinceName\": \"福建省\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"28\",\n" +
                "            \"CO\": \"0.3\",\n" +
                "            \"NO2\": \"6\",\n" +
                "            \"O3\": \"76\",\n" +
                "            \"PM10\": \"28\",\n" +
                "            \"PM2.5\": \"11\",\n" +
                "            \"SO2\": \"39\",\n" +
                "            \"city\": null,\n" +
                "            \"cityName\": \"南平市\",\n" +
                "            \"composite\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"provinceName\": \"福建省\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"55\",\n" +
                "            \"CO\": \"0.3\",\n" +
                "            \"NO2\": \"9\",\n" +
                "            \"O3\": \"85\",\n" +
                "            \"PM10\": \"59\",\n" +
                "            \"PM2.5\": \"12\",\n" +
                "            \"SO2\": \"6\",\n" +
                "            \"city\": null,\n" +
                "            \"cityName\": \"莆田市\",\n" +
                "            \"composite\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"provinceName\": \"福建省\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"37\",\n" +
                "            \"CO\": \"0.4\",\n" +
                "            \"NO2\": \"12\",\n" +
                "            \"O3\": \"91\",\n" +
                "            \"PM10\": \"37\",\n" +
                "            \"PM2.5\": \"12\",\n" +
                "            \"SO2\": \"5\",\n" +
                "            \"city\": null,\n" +
                "            \"cityName\": \"福州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"provinceName\": \"福建省\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"39\",\n" +
                "            \"CO\": \"0.3\",\n" +
                "            \"NO2\": \"13\",\n" +
                "            \"O3\": \"92\",\n" +
                "            \"PM10\": \"39\",\n" +
                "            \"PM2.5\": \"13\",\n" +
                "            \"SO2\": \"5\",\n" +
                "            \"city\": null,\n" +
                "            \"cityName\": \"泉州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"provinceName\": \"福建省\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"29\",\n" +
                "            \"CO\": \"0.4\",\n" +
                "            \"NO2\": \"9\",\n" +
                "            \"O3\": \"60\",\n" +
                "            \"PM10\": \"29\",\n" +
                "            \"PM2.5\": \"15\",\n" +
                "            \"SO2\": \"3\",\n" +
                "            \"city\": null,\n" +
                "            \"cityName\": \"漳州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"provinceName\": \"福建省\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"26\",\n" +
                "            \"CO\": \"0.5\",\n" +
                "            \"NO2\": \"13\",\n" +
                "            \"O3\": \"39\",\n" +
                "            \"PM10\": \"26\",\n" +
                "            \"PM2.5\": \"17\",\n" +
                "            \"SO2\": \"6\",\n" +
                "            \"city\": null,\n" +
                "            \"cityName\": \"三明市\",\n" +
                "            \"composite\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"provinceName\": \"福建省\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"35\",\n" +
                "            \"CO\": \"0.4\",\n" +
                "            \"NO2\": \"5\",\n" +
                "            \"O3\": \"73\",\n" +
                "            \"PM10\": \"35\",\n" +
                "            \"PM2.5\": \"12\",\n" +
                "            \"SO2\": \"3\",\n" +
                "            \"city\": null,\n" +
                "            \"cityName\": \"厦门市\",\n" +
                "            \"composite\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"provinceName\": \"福建省\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"23\",\n" +
                "            \"CO\": \"0.5\",\n" +
                "            \"NO2\": \"12\",\n" +
                "            \"O3\": \"75\",\n" +
                "            \"PM10\": \"23\",\n" +
                "            \"PM2.5\": \"9\",\n" +
                "            \"SO2\": \"10\",\n" +
                "            \"city\": null,\n" +
                "            \"cityName\": \"宁德市\",\n" +
                "            \"composite\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"provinceName\": \"福建省\"\n" +
                "        }\n" +
                "    ]"
        zzCity = "[\n" +
                "        {\n" +
                "            \"AQI\": \"\",\n" +
                "            \"CO\": \"\",\n" +
                "            \"NO2\": \"\",\n" +
                "            \"O3\": \"\",\n" +
                "            \"PM10\": \"\",\n" +
                "            \"PM2.5\": \"\",\n" +
                "            \"SO2\": \"\",\n" +
                "            \"city\": \"漳州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"dataTime\": \"2019-11-29 10:00:00\",\n" +
                "            \"latitude\": null,\n" +
                "            \"longitude\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"pollutions\": \"—\",\n" +
                "            \"stationCode\": \"2073A\",\n" +
                "            \"stationName\": \"蓝田(停运160601)\",\n" +
                "            \"stationType\": null\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"47\",\n" +
                "            \"CO\": \"0.7\",\n" +
                "            \"NO2\": \"28\",\n" +
                "            \"O3\": \"29\",\n" +
                "            \"PM10\": \"47\",\n" +
                "            \"PM2.5\": \"21\",\n" +
                "            \"SO2\": \"5\",\n" +
                "            \"city\": \"漳州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"dataTime\": \"2019-11-29 10:00:00\",\n" +
                "            \"latitude\": null,\n" +
                "            \"longitude\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"pollutions\": \"—\",\n" +
                "            \"stationCode\": \"2075A\",\n" +
                "            \"stationName\": \"九湖(对照点)\",\n" +
                "            \"stationType\": null\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"41\",\n" +
                "            \"CO\": \"0.6\",\n" +
                "            \"NO2\": \"15\",\n" +
                "            \"O3\": \"59\",\n" +
                "            \"PM10\": \"43\",\n" +
                "            \"PM2.5\": \"25\",\n" +
                "            \"SO2\": \"4\",\n" +
                "            \"city\": \"漳州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"dataTime\": \"2019-11-29 10:00:00\",\n" +
                "            \"latitude\": null,\n" +
                "            \"longitude\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"pollutions\": \"—\",\n" +
                "            \"stationCode\": \"2920A\",\n" +
                "            \"stationName\": \"蓝田镇(启用160601)\",\n" +
                "            \"stationType\": null\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"34\",\n" +
                "            \"CO\": \"0.6\",\n" +
                "            \"NO2\": \"16\",\n" +
                "            \"O3\": \"25\",\n" +
                "            \"PM10\": \"26\",\n" +
                "            \"PM2.5\": \"21\",\n" +
                "            \"SO2\": \"6\",\n" +
                "            \"city\": \"漳州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"dataTime\": \"2019-11-29 10:00:00\",\n" +
                "            \"latitude\": null,\n" +
                "            \"longitude\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"pollutions\": \"—\",\n" +
                "            \"stationCode\": \"3216A\",\n" +
                "            \"stationName\": \"漳州党校(20190503启用)\",\n" +
                "            \"stationType\": null\n" +
                "        }\n" +
                "    ]"
        // This literal matches the one above record for record. Because it is assigned later, it
        // is the value zzCity holds once init completes, so an edit made only to the earlier
        // literal does not change what readers see. Kotlin allows the second assignment because
        // zzCity is a var.
        zzCity = "[\n" +
                "        {\n" +
                "            \"AQI\": \"\",\n" +
                "            \"CO\": \"\",\n" +
                "            \"NO2\": \"\",\n" +
                "            \"O3\": \"\",\n" +
                "            \"PM10\": \"\",\n" +
                "            \"PM2.5\": \"\",\n" +
                "            \"SO2\": \"\",\n" +
                "            \"city\": \"漳州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"dataTime\": \"2019-11-29 10:00:00\",\n" +
                "            \"latitude\": null,\n" +
                "            \"longitude\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"pollutions\": \"—\",\n" +
                "            \"stationCode\": \"2073A\",\n" +
                "            \"stationName\": \"蓝田(停运160601)\",\n" +
                "            \"stationType\": null\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"47\",\n" +
                "            \"CO\": \"0.7\",\n" +
                "            \"NO2\": \"28\",\n" +
                "            \"O3\": \"29\",\n" +
                "            \"PM10\": \"47\",\n" +
                "            \"PM2.5\": \"21\",\n" +
                "            \"SO2\": \"5\",\n" +
                "            \"city\": \"漳州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"dataTime\": \"2019-11-29 10:00:00\",\n" +
                "            \"latitude\": null,\n" +
                "            \"longitude\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"pollutions\": \"—\",\n" +
                "            \"stationCode\": \"2075A\",\n" +
                "            \"stationName\": \"九湖(对照点)\",\n" +
                "            \"stationType\": null\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"41\",\n" +
                "            \"CO\": \"0.6\",\n" +
                "            \"NO2\": \"15\",\n" +
                "            \"O3\": \"59\",\n" +
                "            \"PM10\": \"43\",\n" +
                "            \"PM2.5\": \"25\",\n" +
                "            \"SO2\": \"4\",\n" +
                "            \"city\": \"漳州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"dataTime\": \"2019-11-29 10:00:00\",\n" +
                "            \"latitude\": null,\n" +
                "            \"longitude\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"pollutions\": \"—\",\n" +
                "            \"stationCode\": \"2920A\",\n" +
                "            \"stationName\": \"蓝田镇(启用160601)\",\n" +
                "            \"stationType\": null\n" +
                "        },\n" +
                "        {\n" +
                "            \"AQI\": \"34\",\n" +
                "            \"CO\": \"0.6\",\n" +
                "            \"NO2\": \"16\",\n" +
                "            \"O3\": \"25\",\n" +
                "            \"PM10\": \"26\",\n" +
                "            \"PM2.5\": \"21\",\n" +
                "            \"SO2\": \"6\",\n" +
                "            \"city\": \"漳州市\",\n" +
                "            \"composite\": null,\n" +
                "            \"dataTime\": \"2019-11-29 10:00:00\",\n" +
                "            \"latitude\": null,\n" +
                "            \"longitude\": null,\n" +
                "            \"maxExponent\": null,\n" +
                "            \"pollutions\": \"—\",\n" +
                "            \"stationCode\": \"3216A\",\n" +
                "            \"stationName\": \"漳州党校(20190503启用)\",\n" +
                "            \"stationType\": null\n" +
                "        }\n" +
                "    ]"
        stations = "[{\n" +
                "\t\t\"aqi\": \"68\",\n" +
                "\t\t\"belongArea\": \"510000000000-511300000000-511302000000-511302006000\",\n" +
                "\t\t\"co\": \"0.8\",\n" +
                "\t\t\"latitude\": 30.8064,\n" +
                "\t\t\"longitude\": 106.056,\n" +
                "\t\t\"no2\": \"36\",\n" +
                "\t\t\"o3\": \"60\",\n" +
                "\t\t\"pm10\": \"85\",\n" +
                "\t\t\"pm25\": \"49\",\n" +
                "\t\t\"pollutions\": null,\n" +
                "\t\t\"so2\": \"3\",\n" +
                "\t\t\"stationCode\": \"1905A\",\n" +
                "\t\t\"stationName\": \"西山风景区\",\n" +
                "\t\t\"stationType\": null,\n" +
                "\t\t\"status\": \"ONLINE\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"aqi\": \"66\",\n" +
                "\t\t\"belongArea\": \"510000000000-511300000000-511302000000-511302008000\",\n" +
                "\t\t\"co\": \"1\",\n" +
                "\t\t\"latitude\": 30.8023,\n" +
                "\t\t\"longitude\": 106.0789,\n" +
                "\t\t\"no2\": \"16\",\n" +
                "\t\t\"o3\": \"27\",\n" +
                "\t\t\"pm10\": \"67\",\n" +
                "\t\t\"pm25\": \"48\",\n" +
                "\t\t\"pollutions\": null,\n" +
                "\t\t\"so2\": \"6\",\n" +
                "\t\t\"stationCode\": \"1906A\",\n" +
                "\t\t\"stationName\": \"南充市委\",\n" +
                "\t\t\"stationType\": null,\n" +
                "\t\t\"status\": \"ONLINE\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"aqi\": \"59\",\n" +
                "\t\t\"belongArea\": \"510000000000-511300000000-511302000000-511302005000\",\n" +
                "\t\t\"co\": \"0.8\",\n" +
                "\t\t\"latitude\": 30.8217,\n" +
                "\t\t\"longitude\": 106.1031,\n" +
                "\t\t\"no2\": \"5\",\n" +
                "\t\t\"o3\": \"4\",\n" +
                "\t\t\"pm10\": \"45\",\n" +
                "\t\t\"pm25\": \"42\",\n" +
                "\t\t\"pollutions\": null,\n" +
                "\t\t\"so2\": \"8\",\n" +
                "\t\t\"stationCode\": \"1907A\",\n" +
                "\t\t\"stationName\": \"南充炼油厂\",\n" +
                "\t\t\"stationType\": null,\n" +
                "\t\t\"status\": \"ONLINE\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"aqi\": \"68\",\n" +
                "\t\t\"belongArea\": \"510000000000-511300000000-511303000000-511303001000\",\n" +
                "\t\t\"co\": \"0.8\",\n" +
                "\t\t\"latitude\": 30.7856,\n" +
                "\t\t\"longitude\": 106.1064,\n" +
                "\t\t\"no2\": \"31\",\n" +
                "\t\t\"o3\": \"14\",\n" +
                "\t\t\"pm10\": \"86\",\n" +
                "\t\t\"pm25\": \"46\",\n" +
                "\t\t\"pollutions\": null,\n" +
                "\t\t\"so2\": \"4\",\n" +
                "\t\t\"stationCode\": \"1908A\",\n" +
                "\t\t\"stationName\": \"高坪区监测站\",\n" +
                "\t\t\"stationType\": null,\n" +
                "\t\t\"status\": \"ONLINE\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"aqi\": \"75\",\n" +
                "\t\t\"belongArea\": \"510000000000-511300000000-511304000000-511304001000\",\n" +
                "\t\t\"co\": \"1.3\",\n" +
                "\t\t\"latitude\": 30.7636,\n" +
                "\t\t\"longitude\": 106.0642,\n" +
                "\t\t\"no2\": \"44\",\n" +
                "\t\t\"o3\": \"28\",\n" +
                "\t\t\"pm10\": \"79\",\n" +
                "\t\t\"pm25\": \"55\",\n" +
                "\t\t\"pollutions\": null,\n" +
                "\t\t\"so2\": \"6\",\n" +
                "\t\t\"stationCode\": \"1909A\",\n" +
                "\t\t\"stationName\": \"嘉陵区环保局\",\n" +
                "\t\t\"stationType\": null,\n" +
                "\t\t\"status\": \"ONLINE\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"aqi\": \"61\",\n" +
                "\t\t\"belongArea\": \"510000000000-511300000000-511302000000-511302005000\",\n" +
                "\t\t\"co\": \"0.8\",\n" +
                "\t\t\"latitude\": 30.8388,\n" +
                "\t\t\"longitude\": 106.1087,\n" +
                "\t\t\"no2\": \"18\",\n" +
                "\t\t\"o3\": \"22\",\n" +
                "\t\t\"pm10\": \"60\",\n" +
                "\t\t\"pm25\": \"44\",\n" +
                "\t\t\"pollutions\": null,\n" +
                "\t\t\"so2\": \"5\",\n" +
                "\t\t\"stationCode\": \"1910A\",\n" +
                "\t\t\"stationName\": \"市环境监测站\",\n" +
                "\t\t\"stationType\": null,\n" +
                "\t\t\"status\": \"ONLINE\"\n" +
                "\t}\n" +
                "]"
    }
}
