/*
 * Sorts pollutant readings into six pollution bands and turns each band into something to display:
 * a colour, a marker drawable, a rank or bubble background, a text colour or a level label. The
 * classifier functions take a pollutant key and a reading. They get the band upper bounds through
 * the ...By1Hour wrappers, which fix the time type to one hour and pass the call on to a
 * per-pollutant threshold table. They then test the bands in order from cleanest to worst. A
 * reading at or below a bound falls in that band, and a reading above the fifth bound falls in the
 * open-ended worst band. Negative readings, NaN and unknown keys get each function's own default.
 * The object keeps no mutable state, so every result depends only on the arguments, and
 * getMaxValue gives direct access to the tables with a time type the caller chooses.
 */
package com.cynelia.gsp.utils

import android.graphics.Color
import com.cynelia.gsp.R

/**
 * Holds only constants and pure lookups. Nothing is cached, so each comparison looks its threshold
 * up again, and changing one table value changes every classifier that uses that pollutant at the
 * same time.
 */
object GetFacoColor {
    /**
     * 监测指标
     */
    const val PM25 = "PM25"
    /**
     * Alias key for PM2.5. Every classifier matches PM25 and PM2POINT5 in the same branch, and so
     * does getMaxValue, so both spellings give the same thresholds and the same resources.
     */
    const val PM2POINT5 = "PM2.5"
    const val PM10 = "PM10"

    /**
     * Gas pollutant keys. Readings are compared as they are against the integer bounds in the
     * threshold tables, and nothing here converts units, so a reading has to be in whatever unit
     * those tables' numbers use.
     */
    const val SO2 = "SO2"
    const val NO2 = "NO2"
    const val CO = "CO"
    const val O3 = "O3"

    /**
     * AQI
     */
    const val AQI = "AQI"

    /**
     * 设备数据
     */
    const val TEMPERATURE = "温度"
    /**
     * None of the temperature, humidity, pressure or wind-speed keys has a branch in any function
     * of this object. A caller passing one of them gets that function's default result instead of
     * a band.
     */
    const val HUMIDITY = "湿度"
    const val PRESSURE = "气压"
    const val WINDSPEED = "风速"
    /**
     * TVOC is handled only by getBgColorResourceId and getColor, which give it one fixed blue
     * marker and colour whatever the reading is. Every other classifier treats TVOC, like
     * COMPOSITE, as an unknown key and returns its default.
     */
    const val COMPOSITE="Composite"
    const val TVOC="TVOC"

    /**
     * 时间类型
     */
    private const val TIME_TYPE_24_HOUR = 1
    /**
     * The ...By1Hour wrappers always pass this value, so every classifier uses the one-hour
     * bounds. Both time-type constants are private, so code outside the object that calls
     * getMaxValue has to pass the raw number 1 for 24-hour or 2 for one-hour. Any other number
     * makes every table return 100.
     */
    private const val TIME_TYPE_1_HOUR = 2



    /**
     * Labels returned by getLevelTextByValue, one per band, in the same order as the LEVEL_
     * integers below: LEVEL_EXCELLENT_TEXT for band 0 through LEVEL_SERIOUS_TEXT for band 5.
     */
    const val LEVEL_EXCELLENT_TEXT = "优"
    const val LEVEL_GOOD_TEXT = "良"
    const val LEVEL_LIGHT_TEXT = "轻度"
    const val LEVEL_MIDDLE_TEXT = "中度"
    const val LEVEL_SEVERE_TEXT = "重度"
    const val LEVEL_SERIOUS_TEXT = "严重"

    /**
     * 等级的级别，数字越大污染越严重,0、1、2、3、4、5
     */
    const val LEVEL_EXCELLENT = 0
    /**
     * These integers are also the level argument to the threshold tables. The table value for
     * level n is the inclusive upper bound of band n and the exclusive lower bound of band n+1.
     * Band 0 also has an inclusive lower bound of 0.
     */
    const val LEVEL_GOOD = 1
    const val LEVEL_LIGHT = 2
    const val LEVEL_MIDDLE = 3
    const val LEVEL_SEVERE = 4
    /**
     * LEVEL_SERIOUS is the open-ended top band, so the classifiers never ask a table for level 5.
     * A table that is asked for it falls to its else branch and returns 100.
     */
    const val LEVEL_SERIOUS = 5

    /**
     * 根据等级的级别，数字越大污染越严重,0、1、2、3、4、5 返回各个级别对应的颜色
     */
    fun getColorByLevel(level: Int): Int {
        // Maps a band integer directly to an RGB colour. These six colours are the ones getColor
        // picks band by band, so for a non-negative reading of a PM, gas or AQI key, getColor
        // gives the same colour as getColorByLevel for that reading's band. A level outside 0 to 5
        // falls to the else branch and gets the band-0 green, not the grey that getColor uses as
        // its default.
        return when (level) {
            LEVEL_EXCELLENT -> {
                Color.rgb(0, 228, 0)
            }
            LEVEL_GOOD -> {
                Color.rgb(255, 255, 0)
            }
            LEVEL_LIGHT -> {
                Color.rgb(255, 126, 0)
            }
            LEVEL_MIDDLE -> {
                Color.rgb(255, 0, 0)
            }
            LEVEL_SEVERE -> {
                Color.rgb(153, 0, 76)
            }
            LEVEL_SERIOUS -> {
                Color.rgb(126, 0, 35)
            }
            else -> Color.rgb(0, 228, 0)
        }
    }
    /**
     * 更新 Marker 的背景
     */
    fun getBgColorResourceId(type: String, value: Float): Int {
        // Starts as the grey marker, so any key without a branch below, including the device-data
        // keys and COMPOSITE, returns grey.
        var result = R.drawable.icon_mark_gray
        when (type) {
            // Six bands bounded by the one-hour PM2.5 table: 35, 75, 115, 150, 250. Upper bounds
            // are inclusive, so a reading of 35 is green and 35.1 is yellow. A reading of 80 fails
            // the first two tests, passes 75 < 80 <= 115 and gets the orange marker. Each branch
            // checks both of its bounds, so the order of the branches does not change the result
            // as long as the table values rise with the level.
            PM25, PM2POINT5 -> {
                result = when {
                    0 <= value && value <= getPM25MaxValueBy1Hour(LEVEL_EXCELLENT) -> R.drawable.icon_mark_green
                    getPM25MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM25MaxValueBy1Hour(
                        LEVEL_GOOD
                    ) -> R.drawable.icon_mark_yellow
                    getPM25MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM25MaxValueBy1Hour(
                        LEVEL_LIGHT
                    ) -> R.drawable.icon_mark_orange
                    getPM25MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM25MaxValueBy1Hour(
                        LEVEL_MIDDLE
                    ) -> R.drawable.icon_mark_red
                    getPM25MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM25MaxValueBy1Hour(
                        LEVEL_SEVERE
                    ) -> R.drawable.icon_mark_purple
                    // Any reading above the level-4 bound ends here, with no upper limit. The else
                    // below is reached only by readings that every earlier test rejects: negative
                    // values, and NaN, because every comparison with NaN is false.
                    getPM25MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.icon_mark_deep_red
                    else -> R.drawable.icon_mark_gray
                }
            }

            // Same banding with the PM10 bounds 50, 150, 250, 350, 420. For example, 160 lies in
            // (150, 250] and gets the orange marker, and 500 is above 420 and gets deep red.
            PM10 -> result = when {
                0 <= value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.icon_mark_green
                getPM10MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.icon_mark_yellow
                getPM10MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.icon_mark_orange
                getPM10MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.icon_mark_red
                getPM10MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.icon_mark_purple
                getPM10MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.icon_mark_deep_red
                else -> R.drawable.icon_mark_gray
            }

            // CO uses the bounds 5, 10, 35, 60, 90. The Float reading is compared with the Int
            // bounds without rounding, so 7.5 is above 5 and at most 10 and gets the yellow
            // marker, while 10.01 gets orange.
            CO -> result = when {
                0 <= value && value <= getCOMaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.icon_mark_green
                getCOMaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.icon_mark_yellow
                getCOMaxValueBy1Hour(LEVEL_GOOD) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.icon_mark_orange
                getCOMaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.icon_mark_red
                getCOMaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.icon_mark_purple
                getCOMaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.icon_mark_deep_red
                else -> R.drawable.icon_mark_gray
            }

            // SO2 bounds are 150, 500, 650, 800, 1600. A reading of 600 lands in (500, 650] and
            // gets orange.
            SO2 -> result = when {
                0 <= value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.icon_mark_green
                getSO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.icon_mark_yellow
                getSO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.icon_mark_orange
                getSO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.icon_mark_red
                getSO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.icon_mark_purple
                getSO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.icon_mark_deep_red
                else -> R.drawable.icon_mark_gray
            }

            // NO2 bounds are 100, 200, 700, 1200, 2340, so the bands widen quickly: 250 and 700
            // both give orange, while 701 is already red.
            NO2 -> result = when {
                0 <= value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.icon_mark_green
                getNO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.icon_mark_yellow
                getNO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.icon_mark_orange
                getNO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.icon_mark_red
                getNO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.icon_mark_purple
                getNO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.icon_mark_deep_red
                else -> R.drawable.icon_mark_gray
            }


            // O3 bounds are 160, 200, 300, 400, 800. A reading of 180 gives yellow and 450 gives
            // purple.
            O3 -> result = when {
                0 <= value && value <= getO3MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.icon_mark_green
                getO3MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getO3MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.icon_mark_yellow
                getO3MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getO3MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.icon_mark_orange
                getO3MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getO3MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.icon_mark_red
                getO3MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getO3MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.icon_mark_purple
                getO3MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.icon_mark_deep_red
                else -> R.drawable.icon_mark_gray
            }

            // AQI uses its own bounds 50, 100, 150, 200, 300. An AQI of 120 gives orange and 301
            // gives deep red.
            AQI -> result = when {
                0 <= value && value <= getAQIMaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.icon_mark_green
                getAQIMaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getAQIMaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.icon_mark_yellow
                getAQIMaxValueBy1Hour(LEVEL_GOOD) < value && value <= getAQIMaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.icon_mark_orange
                getAQIMaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getAQIMaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.icon_mark_red
                getAQIMaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getAQIMaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.icon_mark_purple
                // Only AQI values above 300 get the deep-red marker. The TVOC branch after this
                // block never looks at the reading.
                getAQIMaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.icon_mark_deep_red
                else -> R.drawable.icon_mark_gray
            }
               //TVOC marker背景
            TVOC -> result = R.drawable.icon_mark_blue
        }
        return result
    }
    /**
     * 返回各个污染物对应的颜色
     */
    fun getColor(type: String, value: Float): Int {
        // Starts as the neutral grey rgb(177, 177, 177), which is also every branch's else value,
        // so unknown keys, negative readings and NaN all come back grey.
        var result = Color.rgb(177, 177, 177)
        when (type) {
            // Uses the same band tests as getBgColorResourceId but returns a colour int. Example:
            // a PM2.5 reading of 150 is at most the level-3 bound of 150, so it is red rgb(255, 0,
            // 0), while 150.5 is purple rgb(153, 0, 76).
            PM25, PM2POINT5 -> result = when {
                0 <= value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> Color.rgb(0, 228, 0)
                getPM25MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> Color.rgb(255, 255, 0)
                getPM25MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> Color.rgb(255, 126, 0)
                getPM25MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> Color.rgb(255, 0, 0)
                getPM25MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> Color.rgb(153, 0, 76)
                getPM25MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.rgb(126, 0, 35)
                else -> Color.rgb(177, 177, 177)
            }

            // PM10 example: 420 is the last bounded reading and gives rgb(153, 0, 76); anything
            // above it gives rgb(126, 0, 35).
            PM10 -> result = when {
                0 <= value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> Color.rgb(0, 228, 0)
                getPM10MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> Color.rgb(255, 255, 0)
                getPM10MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> Color.rgb(255, 126, 0)
                getPM10MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> Color.rgb(255, 0, 0)
                getPM10MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> Color.rgb(153, 0, 76)
                getPM10MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.rgb(126, 0, 35)
                else -> Color.rgb(177, 177, 177)
            }

            // The first test is inclusive at both ends, so a CO reading of exactly 0 counts as
            // band 0 and is green, not grey.
            CO -> result = when {
                0 <= value && value <= getCOMaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> Color.rgb(0, 228, 0)
                getCOMaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> Color.rgb(255, 255, 0)
                getCOMaxValueBy1Hour(LEVEL_GOOD) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> Color.rgb(255, 126, 0)
                getCOMaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> Color.rgb(255, 0, 0)
                getCOMaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> Color.rgb(153, 0, 76)
                getCOMaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.rgb(126, 0, 35)
                else -> Color.rgb(177, 177, 177)
            }

            // SO2 example: 1600 is the last bounded reading and gives rgb(153, 0, 76), while
            // 1600.5 gives rgb(126, 0, 35).
            SO2 -> result = when {
                0 <= value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> Color.rgb(0, 228, 0)
                getSO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> Color.rgb(255, 255, 0)
                getSO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> Color.rgb(255, 126, 0)
                getSO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> Color.rgb(255, 0, 0)
                getSO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> Color.rgb(153, 0, 76)
                getSO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.rgb(126, 0, 35)
                else -> Color.rgb(177, 177, 177)
            }

            // The gas branches differ only in which table they query. A new pollutant needs a
            // matching branch here and in each sibling classifier; without one it gets the grey
            // default and no error is raised.
            NO2 -> result = when {
                0 <= value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> Color.rgb(0, 228, 0)
                getNO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> Color.rgb(255, 255, 0)
                getNO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> Color.rgb(255, 126, 0)
                getNO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> Color.rgb(255, 0, 0)
                getNO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> Color.rgb(153, 0, 76)
                getNO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.rgb(126, 0, 35)
                else -> Color.rgb(177, 177, 177)
            }

            // The O3 and AQI branches split each test over two lines but follow the same
            // inclusive-upper-bound rule, so O3 200 is yellow and 200.1 is orange.
            O3 -> result = when {
                0 <= value && value <= getO3MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> Color.rgb(0, 228, 0)
                getO3MaxValueBy1Hour(LEVEL_EXCELLENT) < value &&
                        value <= getO3MaxValueBy1Hour(LEVEL_GOOD) -> Color.rgb(255, 255, 0)
                getO3MaxValueBy1Hour(LEVEL_GOOD) < value &&
                        value <= getO3MaxValueBy1Hour(LEVEL_LIGHT) -> Color.rgb(255, 126, 0)
                getO3MaxValueBy1Hour(LEVEL_LIGHT) < value &&
                        value <= getO3MaxValueBy1Hour(LEVEL_MIDDLE) -> Color.rgb(255, 0, 0)
                getO3MaxValueBy1Hour(LEVEL_MIDDLE) < value &&
                        value <= getO3MaxValueBy1Hour(LEVEL_SEVERE) -> Color.rgb(153, 0, 76)
                getO3MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.rgb(126, 0, 35)
                else -> Color.rgb(177, 177, 177)
            }

            // AQI example: 100 gives yellow, 100.5 gives orange and 300 gives purple.
            AQI -> result = when {
                0 <= value && value <= getAQIMaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> Color.rgb(0, 228, 0)
                getAQIMaxValueBy1Hour(LEVEL_EXCELLENT) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_GOOD) -> Color.rgb(255, 255, 0)
                getAQIMaxValueBy1Hour(LEVEL_GOOD) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_LIGHT) -> Color.rgb(255, 126, 0)
                getAQIMaxValueBy1Hour(LEVEL_LIGHT) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_MIDDLE) -> Color.rgb(255, 0, 0)
                getAQIMaxValueBy1Hour(LEVEL_MIDDLE) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_SEVERE) -> Color.rgb(153, 0, 76)
                getAQIMaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.rgb(126, 0, 35)
                else -> Color.rgb(177, 177, 177)
            }

            //TVOC 颜色
            TVOC -> result = Color.rgb(106, 174, 230)
        }
        return result
    }
    /**
     * 返回各个污染等级对应的文字颜色
     */
    fun getTextColor(type: String, value: Float): Int {
        // Defaults to white, and every else branch below keeps this value, so unknown keys, TVOC,
        // negative readings and NaN all get white text.
        var result = Color.parseColor("#ffffff")
        when (type) {
            PM25, PM2POINT5 -> {
               result = when {
                   0 <= value && value <= getPM25MaxValueBy1Hour(LEVEL_EXCELLENT) -> Color.parseColor("#ffffff")
                   // Only the good band switches to #666666. That is the band getColor paints
                   // yellow rgb(255, 255, 0); every other band, including the open-ended worst
                   // one, keeps white. Example: PM2.5 at 50 lies in (35, 75] and gets #666666.
                   getPM25MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM25MaxValueBy1Hour(LEVEL_GOOD) -> Color.parseColor("#666666")
                   getPM25MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM25MaxValueBy1Hour(LEVEL_LIGHT) -> Color.parseColor("#ffffff")
                   getPM25MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM25MaxValueBy1Hour(LEVEL_MIDDLE) -> Color.parseColor("#ffffff")
                   getPM25MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM25MaxValueBy1Hour(LEVEL_SEVERE) -> Color.parseColor("#ffffff")
                   getPM25MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.parseColor("#ffffff")
                   else -> result
               }
            }
            // PM10 follows the same pattern: only readings in (50, 150] get #666666.
            PM10 -> {
                result = when {
                    0 <= value && value <= getPM10MaxValueBy1Hour(LEVEL_EXCELLENT) -> Color.parseColor("#ffffff")
                    getPM10MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM10MaxValueBy1Hour(LEVEL_GOOD) -> Color.parseColor("#666666")
                    getPM10MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM10MaxValueBy1Hour(LEVEL_LIGHT) -> Color.parseColor("#ffffff")
                    getPM10MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM10MaxValueBy1Hour(LEVEL_MIDDLE) -> Color.parseColor("#ffffff")
                    getPM10MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM10MaxValueBy1Hour(LEVEL_SEVERE) -> Color.parseColor("#ffffff")
                    getPM10MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.parseColor("#ffffff")
                    else -> result
                }
            }
            // CO: only readings in (5, 10] get #666666.
            CO -> {
                result =  when {
                    0 <= value && value <= getCOMaxValueBy1Hour(LEVEL_EXCELLENT) -> Color.parseColor("#ffffff")
                    getCOMaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getCOMaxValueBy1Hour(LEVEL_GOOD) -> Color.parseColor("#666666")
                    getCOMaxValueBy1Hour(LEVEL_GOOD) < value && value <= getCOMaxValueBy1Hour(LEVEL_LIGHT) -> Color.parseColor("#ffffff")
                    getCOMaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getCOMaxValueBy1Hour(LEVEL_MIDDLE) -> Color.parseColor("#ffffff")
                    getCOMaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getCOMaxValueBy1Hour(LEVEL_SEVERE) -> Color.parseColor("#ffffff")
                    getCOMaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.parseColor("#ffffff")
                    else -> result
                }
            }

            // SO2: only readings in (150, 500] get #666666.
            SO2 -> {
                result = when {
                    0 <= value && value <= getSO2MaxValueBy1Hour(LEVEL_EXCELLENT) -> Color.parseColor("#ffffff")
                    getSO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getSO2MaxValueBy1Hour(LEVEL_GOOD) -> Color.parseColor("#666666")
                    getSO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getSO2MaxValueBy1Hour(LEVEL_LIGHT) -> Color.parseColor("#ffffff")
                    getSO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getSO2MaxValueBy1Hour(LEVEL_MIDDLE) -> Color.parseColor("#ffffff")
                    getSO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getSO2MaxValueBy1Hour(LEVEL_SEVERE) -> Color.parseColor("#ffffff")
                    getSO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.parseColor("#ffffff")
                    else -> result
                }
            }

            // NO2: only readings in (100, 200] get #666666.
            NO2 -> {
                result = when {
                    0 <= value && value <= getNO2MaxValueBy1Hour(LEVEL_EXCELLENT) -> Color.parseColor("#ffffff")
                    getNO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getNO2MaxValueBy1Hour(LEVEL_GOOD) -> Color.parseColor("#666666")
                    getNO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getNO2MaxValueBy1Hour(LEVEL_LIGHT) -> Color.parseColor("#ffffff")
                    getNO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getNO2MaxValueBy1Hour(LEVEL_MIDDLE) -> Color.parseColor("#ffffff")
                    getNO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getNO2MaxValueBy1Hour(LEVEL_SEVERE) -> Color.parseColor("#ffffff")
                    getNO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.parseColor("#ffffff")
                    else -> result
                }
            }

            // O3: only readings in (160, 200] get #666666.
            O3 -> {
                result = when {
                    0 <= value && value <= getO3MaxValueBy1Hour(LEVEL_EXCELLENT) -> Color.parseColor("#ffffff")
                    getO3MaxValueBy1Hour(LEVEL_EXCELLENT) < value &&
                            value <= getO3MaxValueBy1Hour(LEVEL_GOOD) -> Color.parseColor("#666666")
                    getO3MaxValueBy1Hour(LEVEL_GOOD) < value &&
                            value <= getO3MaxValueBy1Hour(LEVEL_LIGHT) -> Color.parseColor("#ffffff")
                    getO3MaxValueBy1Hour(LEVEL_LIGHT) < value &&
                            value <= getO3MaxValueBy1Hour(LEVEL_MIDDLE) -> Color.parseColor("#ffffff")
                    getO3MaxValueBy1Hour(LEVEL_MIDDLE) < value &&
                            value <= getO3MaxValueBy1Hour(LEVEL_SEVERE) -> Color.parseColor("#ffffff")
                    getO3MaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.parseColor("#ffffff")
                    else -> result
                }
            }

            // AQI: only values in (50, 100] get #666666.
            AQI -> {
                result =  when {
                    0 <= value && value <= getAQIMaxValueBy1Hour(LEVEL_EXCELLENT) -> Color.parseColor("#ffffff")
                    getAQIMaxValueBy1Hour(LEVEL_EXCELLENT) < value &&
                            value <= getAQIMaxValueBy1Hour(LEVEL_GOOD) -> Color.parseColor("#666666")
                    getAQIMaxValueBy1Hour(LEVEL_GOOD) < value &&
                            value <= getAQIMaxValueBy1Hour(LEVEL_LIGHT) -> Color.parseColor("#ffffff")
                    getAQIMaxValueBy1Hour(LEVEL_LIGHT) < value &&
                            value <= getAQIMaxValueBy1Hour(LEVEL_MIDDLE) -> Color.parseColor("#ffffff")
                    getAQIMaxValueBy1Hour(LEVEL_MIDDLE) < value &&
                            value <= getAQIMaxValueBy1Hour(LEVEL_SEVERE) -> Color.parseColor("#ffffff")
                    getAQIMaxValueBy1Hour(LEVEL_SEVERE) < value -> Color.parseColor("#ffffff")
                    else -> result
                }
            }

        }
        return result
    }

    /**
     * 1小时单位的指标的值
     */
    fun getAQIMaxValueBy1Hour(level: Int): Int = getAQIMaxValue(level, TIME_TYPE_1_HOUR)
    /**
     * These wrappers fix the time type to one hour. getAQIMaxValueBy1Hour is the only one visible
     * outside the object, so outside code can read the AQI bounds here but reaches other
     * pollutants' bounds only through getMaxValue.
     */
    private fun getNO2MaxValueBy1Hour(level: Int): Int =
        getNO2MaxValue(level, TIME_TYPE_1_HOUR)

    private fun getSO2MaxValueBy1Hour(level: Int): Int =
        getSO2MaxValue(level, TIME_TYPE_1_HOUR)

    private fun getCOMaxValueBy1Hour(level: Int): Int =
        getCOMaxValue(level, TIME_TYPE_1_HOUR)

    private fun getPM10MaxValueBy1Hour(level: Int): Int =
        getPM10MaxValue(level, TIME_TYPE_1_HOUR)

    /**
     * Called by every PM2.5 band test. Each test looks its bounds up again, so classifying one
     * high reading makes up to ten calls.
     */
    private fun getPM25MaxValueBy1Hour(level: Int): Int =
        getPM25MaxValue(level, TIME_TYPE_1_HOUR)

    private fun getO3MaxValueBy1Hour(level: Int): Int =
        getO3MaxValue(level, TIME_TYPE_1_HOUR)
    /**
     * 获取每个污染物特定时间段和特定级别对应的值
     */
    private fun getAQIMaxValue(level: Int, timeType: Int): Int {
        // AQI bounds are 50, 100, 150, 200, 300 for levels 0 to 4. Both time types map to the same
        // value, so the one-hour and 24-hour AQI bands are identical; only an unrecognised time
        // type changes the answer, to 100.
        return when (level) {
            0 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 50
                    else -> 100
                }
            }

            1 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 100
                    else -> 100
                }
            }

            2 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 150
                    else -> 100
                }
            }

            3 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 200
                    else -> 100
                }
            }

            4 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 300
                    else -> 100
                }
            }
            else -> {
                // Any level other than 0 to 4, including LEVEL_SERIOUS and negative levels,
                // returns 100. A caller asking for level 5 through getMaxValue gets 100 rather
                // than a bound, because the top band has none.
                100
            }
        }
    }
    /**
     * CO keeps separate 24-hour and one-hour columns, and the 24-hour bounds are lower. At level 1
     * they are 4 and 10, so a reading of 7 is band 2 against the 24-hour column but band 1 under
     * the one-hour bounds that every classifier uses.
     */
    private fun getCOMaxValue(level: Int, timeType: Int): Int {
        return when (level) {
            0 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 2
                    TIME_TYPE_1_HOUR -> 5
                    else -> 100
                }
            }

            1 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 4
                    TIME_TYPE_1_HOUR -> 10
                    else -> 100
                }
            }

            2 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 14
                    TIME_TYPE_1_HOUR -> 35
                    else -> 100
                }
            }

            3 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 24
                    TIME_TYPE_1_HOUR -> 60
                    else -> 100
                }
            }

            4 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 36
                    TIME_TYPE_1_HOUR -> 90
                    else -> 100
                }
            }

            else -> 100
        }
    }
    /**
     * NO2 24-hour bounds are 40, 80, 180, 280, 566 and one-hour bounds are 100, 200, 700, 1200,
     * 2340. Only the one-hour column feeds the classifiers; the 24-hour column is reached through
     * getMaxValue with time type 1.
     */
    private fun getNO2MaxValue(level: Int, timeType: Int): Int {
        return when (level) {
            0 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 40
                    TIME_TYPE_1_HOUR -> 100
                    else -> 100
                }
            }

            1 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 80
                    TIME_TYPE_1_HOUR -> 200
                    else -> 100
                }
            }

            2 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 180
                    TIME_TYPE_1_HOUR -> 700
                    else -> 100
                }
            }

            3 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 280
                    TIME_TYPE_1_HOUR -> 1200
                    else -> 100
                }
            }

            4 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 566
                    TIME_TYPE_1_HOUR -> 2340
                    else -> 100
                }
            }

            else -> 100
        }
    }

    /**
     * O3 24-hour bounds are 100, 160, 215, 265 for levels 0 to 3, against one-hour bounds of 160,
     * 200, 300, 400.
     */
    private fun getO3MaxValue(level: Int, timeType: Int): Int {
        return when (level) {
            0 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 100
                    TIME_TYPE_1_HOUR -> 160
                    else -> 100
                }
            }

            1 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 160
                    TIME_TYPE_1_HOUR -> 200
                    else -> 100
                }
            }

            2 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 215
                    TIME_TYPE_1_HOUR -> 300
                    else -> 100
                }
            }

            3 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 265
                    TIME_TYPE_1_HOUR -> 400
                    else -> 100
                }
            }

            4 -> {
                when (timeType) {
                    // At level 4 both time types share 800, so the 24-hour column goes straight
                    // from 265 to 800.
                    TIME_TYPE_1_HOUR -> 800
                    TIME_TYPE_24_HOUR -> 800
                    else -> 100
                }
            }

            else -> 100
        }
    }


    /**
     * PM10 uses one set of bounds for both time types: 50, 150, 250, 350, 420.
     */
    private fun getPM10MaxValue(level: Int, timeType: Int): Int {
        return when (level) {
            0 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 50
                    else -> 100
                }
            }

            1 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 150
                    else -> 100
                }
            }

            2 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 250
                    else -> 100
                }
            }

            3 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 350
                    else -> 100
                }
            }

            4 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 420
                    else -> 100
                }
            }

            else -> 100
        }
    }

    /**
     * Written as an expression body but built like the other tables. The PM2.5 bounds 35, 75, 115,
     * 150, 250 apply to both time types.
     */
    private fun getPM25MaxValue(level: Int, timeType: Int): Int =
        when (level) {
            0 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 35
                    else -> 100
                }
            }

            1 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 75
                    else -> 100
                }
            }

            2 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 115
                    else -> 100
                }
            }

            3 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 150
                    else -> 100
                }
            }

            4 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 250
                    else -> 100
                }
            }

            else -> 100
        }

    /**
     * SO2 differs by time type only at levels 0 to 2: the 24-hour bounds are 50, 150, 475 and the
     * one-hour bounds are 150, 500, 650.
     */
    private fun getSO2MaxValue(level: Int, timeType: Int): Int {
        return when (level) {
            0 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 50
                    TIME_TYPE_1_HOUR -> 150
                    else -> 100
                }
            }

            1 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 150
                    TIME_TYPE_1_HOUR -> 500
                    else -> 100
                }
            }

            2 -> {
                when (timeType) {
                    TIME_TYPE_24_HOUR -> 475
                    TIME_TYPE_1_HOUR -> 650
                    else -> 100
                }
            }

            // From level 3 both time types share 800 and then 1600, so the one-hour column reads
            // 150, 500, 650, 800, 1600.
            3 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 800
                    else -> 100
                }
            }

            4 -> {
                when (timeType) {
                    TIME_TYPE_1_HOUR, TIME_TYPE_24_HOUR -> 1600
                    else -> 100
                }
            }

            else -> 100
        }
    }

    /**
     * 根据type和污染值获取对应的值的等级
     */
    fun getLevelTextByValue(type: String, value: Float): String {
        // "--" is both the starting value and each branch's else value, so unknown keys, TVOC,
        // negative readings and NaN all read "--" instead of a level.
        var result = "--"
        when (type) {
            // Example: a PM2.5 reading of 120 passes 115 < 120 <= 150 and returns
            // LEVEL_MIDDLE_TEXT. The labels follow the same band order as the marker colours.
            PM25, PM2POINT5 -> result = when {
                0 <= value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> LEVEL_EXCELLENT_TEXT
                getPM25MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> LEVEL_GOOD_TEXT
                getPM25MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> LEVEL_LIGHT_TEXT
                getPM25MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> LEVEL_MIDDLE_TEXT
                getPM25MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> LEVEL_SEVERE_TEXT
                // The worst-band label has no upper limit, so 251 and 10000 both return
                // LEVEL_SERIOUS_TEXT.
                getPM25MaxValueBy1Hour(LEVEL_SEVERE) < value -> LEVEL_SERIOUS_TEXT
                else -> "--"
            }

            PM10 -> result = when {
                0 <= value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> LEVEL_EXCELLENT_TEXT
                getPM10MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> LEVEL_GOOD_TEXT
                getPM10MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> LEVEL_LIGHT_TEXT
                getPM10MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> LEVEL_MIDDLE_TEXT
                getPM10MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> LEVEL_SEVERE_TEXT
                getPM10MaxValueBy1Hour(LEVEL_SEVERE) < value -> LEVEL_SERIOUS_TEXT
                else -> "--"
            }

            CO -> result = when {
                0 <= value && value <= getCOMaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> LEVEL_EXCELLENT_TEXT
                getCOMaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> LEVEL_GOOD_TEXT
                getCOMaxValueBy1Hour(LEVEL_GOOD) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> LEVEL_LIGHT_TEXT
                getCOMaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> LEVEL_MIDDLE_TEXT
                getCOMaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> LEVEL_SEVERE_TEXT
                getCOMaxValueBy1Hour(LEVEL_SEVERE) < value -> LEVEL_SERIOUS_TEXT
                else -> "--"
            }

            SO2 -> result = when {
                0 <= value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> LEVEL_EXCELLENT_TEXT
                getSO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> LEVEL_GOOD_TEXT
                getSO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> LEVEL_LIGHT_TEXT
                getSO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> LEVEL_MIDDLE_TEXT
                getSO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> LEVEL_SEVERE_TEXT
                getSO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> LEVEL_SERIOUS_TEXT
                else -> "--"
            }

            NO2 -> result = when {
                0 <= value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> LEVEL_EXCELLENT_TEXT
                getNO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> LEVEL_GOOD_TEXT
                getNO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> LEVEL_LIGHT_TEXT
                getNO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> LEVEL_MIDDLE_TEXT
                getNO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> LEVEL_SEVERE_TEXT
                getNO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> LEVEL_SERIOUS_TEXT
                else -> "--"
            }

            O3 -> result = when {
                0 <= value && value <= getO3MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> LEVEL_EXCELLENT_TEXT
                getO3MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getO3MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> LEVEL_GOOD_TEXT
                getO3MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getO3MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> LEVEL_LIGHT_TEXT
                getO3MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getO3MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> LEVEL_MIDDLE_TEXT
                getO3MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getO3MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> LEVEL_SEVERE_TEXT
                getO3MaxValueBy1Hour(LEVEL_SEVERE) < value -> LEVEL_SERIOUS_TEXT
                else -> "--"
            }

            // AQI example: 75 returns LEVEL_GOOD_TEXT and 160 returns LEVEL_MIDDLE_TEXT.
            AQI -> result = when {
                0 <= value && value <= getAQIMaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> LEVEL_EXCELLENT_TEXT
                getAQIMaxValueBy1Hour(LEVEL_EXCELLENT) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_GOOD) -> LEVEL_GOOD_TEXT
                getAQIMaxValueBy1Hour(LEVEL_GOOD) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_LIGHT) -> LEVEL_LIGHT_TEXT
                getAQIMaxValueBy1Hour(LEVEL_LIGHT) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_MIDDLE) -> LEVEL_MIDDLE_TEXT
                getAQIMaxValueBy1Hour(LEVEL_MIDDLE) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_SEVERE) -> LEVEL_SEVERE_TEXT
                getAQIMaxValueBy1Hour(LEVEL_SEVERE) < value -> LEVEL_SERIOUS_TEXT
                else -> "--"
            }
        }
        return result
    }

    /**
     * 根据type，等级和时间类型获取特定级别对应的值
     */
    fun getMaxValue(type: String, level: Int, timeType: Int) = when (type) {
        // Dispatches on the key to the raw threshold table with the caller's time type, without
        // the one-hour wrapping the classifiers use. Unknown keys, including TVOC and the device
        // keys, return 100. That is the same number a table returns for an out-of-range level or
        // time type, so a result of 100 on its own does not say which case happened.
        PM25, PM2POINT5 -> getPM25MaxValue(level, timeType)
        PM10 -> getPM10MaxValue(level, timeType)
        CO -> getCOMaxValue(level, timeType)
        O3 -> getO3MaxValue(level, timeType)
        NO2 -> getNO2MaxValue(level, timeType)
        SO2 -> getSO2MaxValue(level, timeType)
        AQI -> getAQIMaxValue(level, timeType)

        else -> 100
    }
    /**
     * 根据污染值和type获取对应污染等级的背景颜色
     */
    fun getStationRankBg(type: String, value: Float): Int {
        // The grey rank shape is the default and also each branch's else value, so unknown keys,
        // TVOC, negative readings and NaN get it.
        var result = R.drawable.shape_pollute_level_gray
        when (type) {
            // The band tests match the other classifiers and choose one of six level shapes.
            // Example: a PM2.5 reading of 10 is within [0, 35] and gets the excellent shape.
            PM25, PM2POINT5 -> result = when {
                0 <= value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.shape_pollute_level_excellent

                getPM25MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.shape_pollute_level_good

                getPM25MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.shape_pollute_level_light

                getPM25MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.shape_pollute_level_middle

                getPM25MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM25MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.shape_pollute_level_severe

                getPM25MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious

                else -> R.drawable.shape_pollute_level_gray
            }

            // PM10 example: 350 is the inclusive top of (250, 350] and gets the middle shape.
            PM10 -> result = when {
                0 <= value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.shape_pollute_level_excellent

                getPM10MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.shape_pollute_level_good

                getPM10MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.shape_pollute_level_light

                getPM10MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.shape_pollute_level_middle

                getPM10MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM10MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.shape_pollute_level_severe

                getPM10MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious

                else -> R.drawable.shape_pollute_level_gray
            }

            // CO example: 40 is above 35 and at most 60, so it gets the middle shape. The
            // parentheses around some resource ids do not change the value.
            CO -> result = when {
                0 <= value && value <= getCOMaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> (R.drawable.shape_pollute_level_excellent)

                getCOMaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> (R.drawable.shape_pollute_level_good)

                getCOMaxValueBy1Hour(LEVEL_GOOD) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.shape_pollute_level_light

                getCOMaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.shape_pollute_level_middle

                getCOMaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getCOMaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.shape_pollute_level_severe

                getCOMaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious

                else -> R.drawable.shape_pollute_level_gray
            }

            // SO2 example: 700 lies in (650, 800] and gets the middle shape.
            SO2 -> result = when {
                0 <= value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.shape_pollute_level_excellent

                getSO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.shape_pollute_level_good

                getSO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.shape_pollute_level_light

                getSO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.shape_pollute_level_middle

                getSO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getSO2MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.shape_pollute_level_severe

                getSO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious

                else -> R.drawable.shape_pollute_level_gray
            }

            // NO2 example: 2340 is still severe; only readings above it get the serious shape.
            NO2 -> result = when {
                0 <= value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.shape_pollute_level_excellent

                getNO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_GOOD
                ) -> R.drawable.shape_pollute_level_good

                getNO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_LIGHT
                ) -> R.drawable.shape_pollute_level_light

                getNO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_MIDDLE
                ) -> R.drawable.shape_pollute_level_middle

                getNO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getNO2MaxValueBy1Hour(
                    LEVEL_SEVERE
                ) -> R.drawable.shape_pollute_level_severe

                getNO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious

                else -> R.drawable.shape_pollute_level_gray
            }

            // O3 example: 300 is the inclusive top of the light band, and 300.5 moves to the
            // middle shape.
            O3 -> result = when {
                0 <= value && value <= getO3MaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> (R.drawable.shape_pollute_level_excellent)
                getO3MaxValueBy1Hour(LEVEL_EXCELLENT) < value &&
                        value <= getO3MaxValueBy1Hour(LEVEL_GOOD) -> (R.drawable.shape_pollute_level_good)

                getO3MaxValueBy1Hour(LEVEL_GOOD) < value &&
                        value <= getO3MaxValueBy1Hour(LEVEL_LIGHT) -> R.drawable.shape_pollute_level_light

                getO3MaxValueBy1Hour(LEVEL_LIGHT) < value &&
                        value <= getO3MaxValueBy1Hour(LEVEL_MIDDLE) -> R.drawable.shape_pollute_level_middle

                getO3MaxValueBy1Hour(LEVEL_MIDDLE) < value &&
                        value <= getO3MaxValueBy1Hour(LEVEL_SEVERE) -> R.drawable.shape_pollute_level_severe

                getO3MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious

                else -> R.drawable.shape_pollute_level_gray
            }

            // AQI example: 250 lies in (200, 300] and gets the severe shape.
            AQI -> result = when {
                0 <= value && value <= getAQIMaxValueBy1Hour(
                    LEVEL_EXCELLENT
                ) -> R.drawable.shape_pollute_level_excellent
                getAQIMaxValueBy1Hour(LEVEL_EXCELLENT) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_GOOD) -> R.drawable.shape_pollute_level_good

                getAQIMaxValueBy1Hour(LEVEL_GOOD) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_LIGHT) -> R.drawable.shape_pollute_level_light

                getAQIMaxValueBy1Hour(LEVEL_LIGHT) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_MIDDLE) -> R.drawable.shape_pollute_level_middle

                getAQIMaxValueBy1Hour(LEVEL_MIDDLE) < value &&
                        value <= getAQIMaxValueBy1Hour(LEVEL_SEVERE) -> R.drawable.shape_pollute_level_severe

                getAQIMaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious

                else -> R.drawable.shape_pollute_level_gray
            }
        }
        return result
    }

     /**
      * 返回相应污染等级的 AQI 背景图
      */
     fun getStationCalendarAQIBg(value: Float): Int {
         // Takes no key, so it always uses the AQI bounds 50, 100, 150, 200, 300. A value of 180
         // gets the middle-level rectangle; negative and NaN values get the grey one.
         return when {
             0 <= value && value <= getAQIMaxValueBy1Hour(LEVEL_EXCELLENT) -> R.drawable.shape_rect_excellent_left_8_bg
             getAQIMaxValueBy1Hour(LEVEL_EXCELLENT)<value && value<=getAQIMaxValueBy1Hour(LEVEL_GOOD)->R.drawable.shape_rect_good_left_8_bg
             getAQIMaxValueBy1Hour(LEVEL_GOOD)<value && value<=getAQIMaxValueBy1Hour(LEVEL_LIGHT)->R.drawable.shape_rect_light_left_8_bg
             getAQIMaxValueBy1Hour(LEVEL_LIGHT)<value && value<=getAQIMaxValueBy1Hour(LEVEL_MIDDLE)->R.drawable.shape_rect_middle_left_8_bg
             getAQIMaxValueBy1Hour(LEVEL_MIDDLE)<value && value<=getAQIMaxValueBy1Hour(LEVEL_SEVERE)->R.drawable.shape_rect_severe_left_8_bg
             getAQIMaxValueBy1Hour(LEVEL_SEVERE)<value->R.drawable.shape_rect_serious_left_8_bg

             else -> R.drawable.shape_rect_gray_left_8_bg
         }
     }
     /**
      * 根据污染值和type获取对应污染物详情中气泡背景颜色
      */
     fun getStationDetailPollutantBg(type: String, value: Float): Int {
         // Starts at 0, which is Android's null resource id, and every branch's else also returns
         // 0. Unknown keys, TVOC, negative readings and NaN therefore give 0, which a caller using
         // the result as a drawable has to handle.
         var result=0
         when (type) {
             // Uses the solid variants of the level shapes with the same band tests. A PM2.5
             // reading of 76 is just above 75 and gets the light-level solid shape.
             PM25, PM2POINT5 -> result = when {
                 0 <= value && value <= getPM25MaxValueBy1Hour(
                     LEVEL_EXCELLENT
                 ) -> R.drawable.shape_pollute_level_excellent_solid

                 getPM25MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM25MaxValueBy1Hour(
                     LEVEL_GOOD
                 ) -> R.drawable.shape_pollute_level_good_solid

                 getPM25MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM25MaxValueBy1Hour(
                     LEVEL_LIGHT
                 ) -> R.drawable.shape_pollute_level_light_solid

                 getPM25MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM25MaxValueBy1Hour(
                     LEVEL_MIDDLE
                 ) -> R.drawable.shape_pollute_level_middle_solid

                 getPM25MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM25MaxValueBy1Hour(
                     LEVEL_SEVERE
                 ) -> R.drawable.shape_pollute_level_severe_solid

                 // Above 250 the PM2.5 band is open-ended. The else after it is reached only for
                 // negative or NaN readings.
                 getPM25MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious_solid

                 else -> 0
             }

             // PM10 example: 430 is above the level-4 bound of 420 and gets the serious solid
             // shape.
             PM10 -> result = when {
                 0 <= value && value <= getPM10MaxValueBy1Hour(
                     LEVEL_EXCELLENT
                 ) -> R.drawable.shape_pollute_level_excellent_solid

                 getPM10MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getPM10MaxValueBy1Hour(
                     LEVEL_GOOD
                 ) -> R.drawable.shape_pollute_level_good_solid

                 getPM10MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getPM10MaxValueBy1Hour(
                     LEVEL_LIGHT
                 ) -> R.drawable.shape_pollute_level_light_solid

                 getPM10MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getPM10MaxValueBy1Hour(
                     LEVEL_MIDDLE
                 ) -> R.drawable.shape_pollute_level_middle_solid

                 getPM10MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getPM10MaxValueBy1Hour(
                     LEVEL_SEVERE
                 ) -> R.drawable.shape_pollute_level_severe_solid

                 getPM10MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious_solid

                 else -> 0
             }

             // CO example: 95 is above the level-4 bound of 90 and gets the serious solid shape.
             CO -> result = when {
                 0 <= value && value <= getCOMaxValueBy1Hour(
                     LEVEL_EXCELLENT
                 ) -> (R.drawable.shape_pollute_level_excellent_solid)

                 getCOMaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getCOMaxValueBy1Hour(
                     LEVEL_GOOD
                 ) -> (R.drawable.shape_pollute_level_good_solid)

                 getCOMaxValueBy1Hour(LEVEL_GOOD) < value && value <= getCOMaxValueBy1Hour(
                     LEVEL_LIGHT
                 ) -> R.drawable.shape_pollute_level_light_solid

                 getCOMaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getCOMaxValueBy1Hour(
                     LEVEL_MIDDLE
                 ) -> R.drawable.shape_pollute_level_middle_solid

                 getCOMaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getCOMaxValueBy1Hour(
                     LEVEL_SEVERE
                 ) -> R.drawable.shape_pollute_level_severe_solid

                 getCOMaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious_solid

                 else -> 0
             }

             // SO2 example: 100 is within [0, 150] and gets the excellent solid shape.
             SO2 -> result = when {
                 0 <= value && value <= getSO2MaxValueBy1Hour(
                     LEVEL_EXCELLENT
                 ) -> R.drawable.shape_pollute_level_excellent_solid

                 getSO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getSO2MaxValueBy1Hour(
                     LEVEL_GOOD
                 ) -> R.drawable.shape_pollute_level_good_solid

                 getSO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getSO2MaxValueBy1Hour(
                     LEVEL_LIGHT
                 ) -> R.drawable.shape_pollute_level_light_solid

                 getSO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getSO2MaxValueBy1Hour(
                     LEVEL_MIDDLE
                 ) -> R.drawable.shape_pollute_level_middle_solid

                 getSO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getSO2MaxValueBy1Hour(
                     LEVEL_SEVERE
                 ) -> R.drawable.shape_pollute_level_severe_solid

                 getSO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious_solid

                 else -> 0
             }

             // NO2 example: 150 lies in (100, 200] and gets the good solid shape.
             NO2 -> result = when {
                 0 <= value && value <= getNO2MaxValueBy1Hour(
                     LEVEL_EXCELLENT
                 ) -> R.drawable.shape_pollute_level_excellent_solid

                 getNO2MaxValueBy1Hour(LEVEL_EXCELLENT) < value && value <= getNO2MaxValueBy1Hour(
                     LEVEL_GOOD
                 ) -> R.drawable.shape_pollute_level_good_solid

                 getNO2MaxValueBy1Hour(LEVEL_GOOD) < value && value <= getNO2MaxValueBy1Hour(
                     LEVEL_LIGHT
                 ) -> R.drawable.shape_pollute_level_light_solid

                 getNO2MaxValueBy1Hour(LEVEL_LIGHT) < value && value <= getNO2MaxValueBy1Hour(
                     LEVEL_MIDDLE
                 ) -> R.drawable.shape_pollute_level_middle_solid

                 getNO2MaxValueBy1Hour(LEVEL_MIDDLE) < value && value <= getNO2MaxValueBy1Hour(
                     LEVEL_SEVERE
                 ) -> R.drawable.shape_pollute_level_severe_solid

                 getNO2MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious_solid

                 else -> 0
             }

             // O3 example: 500 lies in (400, 800] and gets the severe solid shape.
             O3 -> result = when {
                 0 <= value && value <= getO3MaxValueBy1Hour(
                     LEVEL_EXCELLENT
                 ) -> (R.drawable.shape_pollute_level_excellent_solid)

                 getO3MaxValueBy1Hour(LEVEL_EXCELLENT) < value &&
                         value <= getO3MaxValueBy1Hour(LEVEL_GOOD) -> (R.drawable.shape_pollute_level_good_solid)

                 getO3MaxValueBy1Hour(LEVEL_GOOD) < value &&
                         value <= getO3MaxValueBy1Hour(LEVEL_LIGHT) -> R.drawable.shape_pollute_level_light_solid

                 getO3MaxValueBy1Hour(LEVEL_LIGHT) < value &&
                         value <= getO3MaxValueBy1Hour(LEVEL_MIDDLE) -> R.drawable.shape_pollute_level_middle_solid

                 getO3MaxValueBy1Hour(LEVEL_MIDDLE) < value &&
                         value <= getO3MaxValueBy1Hour(LEVEL_SEVERE) -> R.drawable.shape_pollute_level_severe_solid

                 getO3MaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious_solid

                 else -> 0
             }

             // AQI example: 50 is the inclusive top of band 0 and gets the excellent solid shape;
             // 51 gets the good one.
             AQI -> result = when {
                 0 <= value && value <= getAQIMaxValueBy1Hour(
                     LEVEL_EXCELLENT
                 ) -> R.drawable.shape_pollute_level_excellent_solid

                 getAQIMaxValueBy1Hour(LEVEL_EXCELLENT) < value &&
                         value <= getAQIMaxValueBy1Hour(LEVEL_GOOD) -> R.drawable.shape_pollute_level_good_solid

                 getAQIMaxValueBy1Hour(LEVEL_GOOD) < value &&
                         value <= getAQIMaxValueBy1Hour(LEVEL_LIGHT) -> R.drawable.shape_pollute_level_light_solid

                 getAQIMaxValueBy1Hour(LEVEL_LIGHT) < value &&
                         value <= getAQIMaxValueBy1Hour(LEVEL_MIDDLE) -> R.drawable.shape_pollute_level_middle_solid

                 getAQIMaxValueBy1Hour(LEVEL_MIDDLE) < value &&
                         value <= getAQIMaxValueBy1Hour(LEVEL_SEVERE) -> R.drawable.shape_pollute_level_severe_solid

                 getAQIMaxValueBy1Hour(LEVEL_SEVERE) < value -> R.drawable.shape_pollute_level_serious_solid

                 else -> 0
             }
         }
         return result
     }
}
