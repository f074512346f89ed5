/*
 * Describes one map station and classifies it by its stationType string. Nation, province and
 * radar each match one fixed code, while micro stations are checked against the types held in
 * TempInfo. attention is read as a focus flag.
 */
package com.cynelia.gsp.data.response

import android.text.TextUtils
import com.cynelia.gsp.config.TempInfo

data class MapStationModel (
        var stationName: String?="",
        var attention: Int,
        var stationCode: String?="",
        var stationType: String?="",
        var stationTypeName: String?="",
        var latitude: String?="",
        var longitude: String?="",
        var belongArea: String?="",
        var status:String?="",
        var isWarn: Boolean
): Cloneable {

    /**
     * Copies field by field through the constructor. Every field is a String, Int or Boolean, so
     * the copy shares nothing mutable with the original.
     */
    public override fun clone(): MapStationModel {
        //在这个方法内直接全部new出一个对象返回  属性多的情况下可以使用此方法
        return MapStationModel(
                stationName,
                attention,
                stationCode,
                stationType,
                stationTypeName,
                latitude,
                longitude,
                belongArea,
                status,
                isWarn
        )
    }

    val isNationType: Boolean
        get() = TextUtils.equals(stationType, "NATION_CONTROL")

    val isMicroType: Boolean
        get() {
            // Copied into a local so that the null check smart-casts and the loop walks the same
            // list that was checked.
            val models = TempInfo.microStationTypeModels
            // Without loaded micro station types, fall back to the built-in ones
            if (models == null || models.isEmpty()) {
                return TextUtils.equals(stationType, "MICRO_TYPE_STANDING")
                        || TextUtils.equals(stationType, "SEVEN_PARAM_STATION")
                        || TextUtils.equals(stationType, "FOUR_PARAM_STATION")
                        || TextUtils.equals(stationType, "RAISE_DUST")
            }
            // Loaded types replace the built-in codes entirely, so RAISE_DUST counts as micro only
            // if some loaded model has that value.
            for (model in models) {
                if (TextUtils.equals(model.value, stationType)) {
                    return true
                }
            }
            return false
        }

    val isRadarType: Boolean
        get() = TextUtils.equals(stationType, "RADAR_STATION")

    val isProvinceType: Boolean
        get() = TextUtils.equals(stationType, "PROVINCE_CONTROL")

    val isFocus : Boolean
        get() {
            // Only exactly 1 means focused; 0, 2 or any other value does not.
            return attention == 1
        }
}
