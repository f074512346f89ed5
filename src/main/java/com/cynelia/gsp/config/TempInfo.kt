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
    private var user: UserData? = null

    /**
     * 设置用户信息
     */
    fun setUser(value: UserData?) {
        value?.let {
            ACache.get(GSPApplication.applicationCtx)
                    .put(CacheConfig.SAVE_USER_DATA, Gson().toJson(it))
            user = it
        }
    }

    /**
     * 获取用户信息
     */
    fun getUser(): UserData? {
        if (null != user)
            return user

        val userString: String? = ACache.get(GSPApplication.applicationCtx)
                .getAsString(CacheConfig.SAVE_USER_DATA)

        user = if (null == userString || userString.isBlank()) {
            null
        } else {
            Gson().fromJson(userString, UserData::class.java)
        }

        return user
    }


    /**
     * 当前位置信息
     */
    var location: AMapLocation? = null


    /**
     * 用户id
     */
    private var userId: Long = 0L

    fun setUserId(value: Long) {
        ACache.get(GSPApplication.applicationCtx)
                .put(CacheConfig.SAVE_USER_USERID_DATA, value)
        userId = value
    }

    fun getUserId(): Long {
        if (0L != userId) {
            return userId
        }

        val tempFloat: Any? = ACache.get(GSPApplication.applicationCtx)
                .getAsObject(CacheConfig.SAVE_USER_USERID_DATA)

        userId = if (tempFloat is Long) {
            tempFloat.toLong()
        } else {
            0L
        }

        return userId
    }


    /**
     * 用户所属网格信息---用户数据上报时需要该字段的信息
     */
    private var belongGrid: String = ""

    /**
     * 设置用户所属网格信息信息
     */
    fun setBelongGrid(value: String?) {
        value?.let {
            if (!it.isNullOrBlank()) {
                ACache.get(GSPApplication.applicationCtx)
                        .put(CacheConfig.SAVE_USER_GRID_DATA, value)
                belongGrid = value
            }
        }
    }

    /**
     * 获取用户所属网格信息    
     */
    fun getBelongGrid(): String {
        if (!TextUtils.isEmpty(belongGrid)) {
            return belongGrid
        } else {
            val tempGrid = ACache.get(GSPApplication.applicationCtx)
                    .getAsString(CacheConfig.SAVE_USER_GRID_DATA)?.let {
                        return@let it
                    } ?: ""
            belongGrid = tempGrid
            return tempGrid
        }
    }

    /**
     * 用户可访问的区域信息---用户数据上报时需要该字段的信息
     */
    private var belongAreaModel: UserBelongAreaModel? = null

    /**
     * 设置用户可访问的区域信息---用户数据上报时需要该字段的信息
     */
    fun setBelongAreaModel(value: UserBelongAreaModel?) {
        value?.let {
            ACache.get(GSPApplication.applicationCtx)
                    .put(CacheConfig.SAVE_USER_AREA_DATA, Gson().toJson(value))
            belongAreaModel = value
        }
    }


    /**
     * 获取用户可访问的区域信息
     */
    fun getBelongAreaModel(): UserBelongAreaModel? {
        belongAreaModel?.let {
            return it
        }

        val belongArea = ACache.get(GSPApplication.applicationCtx)
                .getAsString(CacheConfig.SAVE_USER_AREA_DATA)

        belongAreaModel = if (belongArea.isNullOrBlank()) {
            UserBelongAreaModel(AreaConfigure.cityCode, UserBelongAreaModel.cityLevel())
        } else {
            Gson().fromJson(belongArea, UserBelongAreaModel::class.java)
        }


        return belongAreaModel
    }

    /**
     * 设置用户可访问的区域信息----用于登陆时设置用户可访问区域的默认值
     */
    fun setUserBelongAreaInfo(belongArea: String, belongAreaLevel: Int) {
        val tempModel = UserBelongAreaModel(belongArea, belongAreaLevel)
        setBelongAreaModel(tempModel)

    }

    /**
     * 设置用户可访问的区域信息----用户二次选择区域时
     */
    fun setUserBelongAreaInfo(belongArea: String) {

        val tempModel = UserBelongAreaModel(belongArea, getBelongAreaModel()?.belongAreaLevel
                ?: UserBelongAreaModel.cityLevel())
        setBelongAreaModel(tempModel)

    }


    fun setUserDepartmentPhone(phone: String, department: String) {
        if (null == getUser()) {
            setUser(UserData())
        }
        getUser()!!.department = department
        getUser()!!.phone = phone
        ACache.get(GSPApplication.applicationCtx)
                .put(CacheConfig.SAVE_USER_DATA, Gson().toJson(getUser()))
    }

    private var microStationTypeModels: List<MicroStationTypeModel>? = null


    /**
     * 获取微站类型字典
     */
    fun getMicroStationTypeModels(): List<MicroStationTypeModel>? {
        if (null == microStationTypeModels || microStationTypeModels!!.isNullOrEmpty()) {
            val microStationTypeModelsString = ACache.get(GSPApplication.applicationCtx)
                    .getAsString(CacheConfig.SAVE_MICRO_STATION_TYPE_INFO)

            val gson = Gson()
            val type = object : TypeToken<List<MicroStationTypeModel>>() {

            }.type
            microStationTypeModels = gson.fromJson<List<MicroStationTypeModel>>(microStationTypeModelsString, type)
        }
        return microStationTypeModels

    }

    /**
     * 保存微站类型字典
     */
    fun setMicroStationTypeModels(microStationTypeModels: List<MicroStationTypeModel>?) {
        microStationTypeModels?.let {
            if (it.isNotEmpty() && it != TempInfo.microStationTypeModels) {
                ACache.get(GSPApplication.applicationCtx)
                        .put(CacheConfig.SAVE_MICRO_STATION_TYPE_INFO, Gson().toJson(it))
                TempInfo.microStationTypeModels = it
            }
        }

    }

}
