/*
 * Keeps the signed-in user's session data in memory and mirrors it to ACache, so the data survives
 * process restarts. Each persisted setter stores the value under a CacheConfig key, as Gson JSON
 * for objects, and then updates the backing field. Each getter returns the field when it is set;
 * otherwise it reads the cache and memoizes the result. The current location is held only in
 * memory. Every nullable persisted property ignores null input, so none of them can be cleared
 * through its setter.
 */
package com.cynelia.gsp.config

import android.text.TextUtils
import com.cynelia.gsp.application.GSPApplication
import com.cynelia.gsp.data.UserBelongAreaModel
import com.cynelia.gsp.data.response.MicroStationTypeModel
import com.cynelia.gsp.db.UserData
import com.cynelia.gsp.utils.ACache
import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 临时信息
 */
object TempInfo {

    /**
     * 用户信息
     */
    var user: UserData? = null
    /**
     * 设置用户信息
     */
    set(value) {
        // Null is ignored, so the stored user cannot be cleared here; the cache is written before
        // the field.
        value?.let {
            ACache.get(GSPApplication.applicationCtx)
                    .put(CacheConfig.SAVE_USER_DATA, Gson().toJson(it))
            field = it
        }
    }

    /**
     * 获取用户信息
     */
    get() {
        if (null != field)
            return field

        val userString: String? = ACache.get(GSPApplication.applicationCtx)
                .getAsString(CacheConfig.SAVE_USER_DATA)

        // A missing or blank entry leaves field null, so every later read tries the cache again.
        field = if (null == userString || userString.isBlank()) {
            null
        } else {
            Gson().fromJson(userString, UserData::class.java)
        }

        return field
    }


    /**
     * 当前位置信息
     */
    var location: AMapLocation? = null


    /**
     * 用户id
     */
    var userId: Long = 0L
    set(value) {
        ACache.get(GSPApplication.applicationCtx)
                .put(CacheConfig.SAVE_USER_USERID_DATA, value)
        field = value
    }

    get() {
        // Zero means unset, so an id of 0 is never memoized and always triggers a cache read.
        if (0L != field) {
            return field
        }

        val tempFloat: Any? = ACache.get(GSPApplication.applicationCtx)
                .getAsObject(CacheConfig.SAVE_USER_USERID_DATA)

        // Only a stored Long is accepted; a missing entry or any other type yields 0.
        field = if (tempFloat is Long) {
            tempFloat.toLong()
        } else {
            0L
        }

        return field
    }


    /**
     * 用户所属网格信息---用户数据上报时需要该字段的信息
     */
    var belongGrid: String? = ""

    /**
     * 设置用户所属网格信息信息
     */
    set(value) {
        value?.let {
            // Blank strings are skipped too, so the previous grid stays in place.
            if (!it.isNullOrBlank()) {
                ACache.get(GSPApplication.applicationCtx)
                        .put(CacheConfig.SAVE_USER_GRID_DATA, value)
                field = value
            }
        }
    }

    /**
     * 获取用户所属网格信息    
     */
    get() {
        if (!TextUtils.isEmpty(field)) {
            return field
        } else {
            // The elvis turns a missing entry into an empty string, which still counts as empty on
            // the next read.
            val tempGrid = ACache.get(GSPApplication.applicationCtx)
                    .getAsString(CacheConfig.SAVE_USER_GRID_DATA)?.let {
                        return@let it
                    } ?: ""
            field = tempGrid
            return tempGrid
        }
    }

    /**
     * 用户可访问的区域信息---用户数据上报时需要该字段的信息
     */
    var belongAreaModel: UserBelongAreaModel? = null

    /**
     * 设置用户可访问的区域信息---用户数据上报时需要该字段的信息
     */
    set(value) {
        value?.let {
            ACache.get(GSPApplication.applicationCtx)
                    .put(CacheConfig.SAVE_USER_AREA_DATA, Gson().toJson(value))
            field = value
        }
    }


    /**
     * 获取用户可访问的区域信息
     */
    get() {
        field?.let {
            return it
        }

        val belongArea = ACache.get(GSPApplication.applicationCtx)
                .getAsString(CacheConfig.SAVE_USER_AREA_DATA)

        // With nothing cached, the default is the configured city code at city level; it is kept
        // in memory only and is not written to the cache.
        field = if (belongArea.isNullOrBlank()) {
            UserBelongAreaModel(AreaConfigure.cityCode, UserBelongAreaModel.cityLevel())
        } else {
            Gson().fromJson(belongArea, UserBelongAreaModel::class.java)
        }


        return field
    }

    /**
     * 设置用户可访问的区域信息----用于登陆时设置用户可访问区域的默认值
     */
    fun setUserBelongAreaInfo(belongArea: String, belongAreaLevel: Int) {
        val tempModel = UserBelongAreaModel(belongArea, belongAreaLevel)
        belongAreaModel = tempModel

    }

    /**
     * 设置用户可访问的区域信息----用户二次选择区域时
     */
    fun setUserBelongAreaInfo(belongArea: String) {

        // The current level is read through the getter, which may load it or build the default, so
        // only the area code changes.
        val tempModel = UserBelongAreaModel(belongArea, belongAreaModel?.belongAreaLevel
                ?: UserBelongAreaModel.cityLevel())
        belongAreaModel = tempModel

    }


    fun setUserDepartmentPhone(phone: String, department: String) {
        if (null == user) {
            user = UserData()
        }
        user!!.department = department
        user!!.phone = phone
        // Assigning a new UserData above already persists it through the setter, but changing its
        // properties bypasses the setter, so the updated user is written explicitly.
        ACache.get(GSPApplication.applicationCtx)
                .put(CacheConfig.SAVE_USER_DATA, Gson().toJson(user))
    }

    var microStationTypeModels: List<MicroStationTypeModel>? = null


    /**
     * 获取微站类型字典
     */
    get() {
        // An empty list also triggers a reload; if nothing is cached, Gson returns null for the
        // null string and field stays null.
        if (null == field || field!!.isNullOrEmpty()) {
            val microStationTypeModelsString = ACache.get(GSPApplication.applicationCtx)
                    .getAsString(CacheConfig.SAVE_MICRO_STATION_TYPE_INFO)

            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MicroStationTypeModel objects.
            val type = object : TypeToken<List<MicroStationTypeModel>>() {

            }.type
            field = gson.fromJson<List<MicroStationTypeModel>>(microStationTypeModelsString, type)
        }
        return field

    }

    /**
     * 保存微站类型字典
     */
    set(microStationTypeModels) {
        microStationTypeModels?.let {
            // Empty lists, and lists equal element by element to the current backing field, are
            // not written.
            if (it.isNotEmpty() && it != field) {
                ACache.get(GSPApplication.applicationCtx)
                        .put(CacheConfig.SAVE_MICRO_STATION_TYPE_INFO, Gson().toJson(it))
                field = it
            }
        }

    }

}
