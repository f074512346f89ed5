/*
 * Keeps one patrol session's state in a process-wide singleton: timing, id, distance, task ids,
 * upload and local paths, the in-memory track, the first coordinate, and event and stagnation
 * point lists. Point lists stay null until the first add call creates them, so readers must handle
 * null. clearData drops every field for a fresh session, while resetLocationList only empties the
 * track.
 */
package com.cynelia.gsp.ui.patrol.model

import com.cynelia.gsp.data.LocationData
import com.cynelia.gsp.ui.patrol.model.request.StagnationPointNew
import com.cynelia.gsp.ui.patrol.model.response.PatrolEventPointModel
import com.amap.api.maps.model.LatLng

object PatrolModel {
    //巡查起始时间
    var mStartTimeMills: Long? = 0L
    //巡查id
    var mPatrolId: Long? = null

    //巡查距离
    var mTotalDistance: Double? = 0.0
    //巡查涉及到的任务列表
    var mTaskIds: List<String>? = null
    //巡查轨迹文件上传的路径
    var mTxtUrl: String? = null
    //文件本地存储路径
    var mSaveDataPath: String? = null
    //巡查点集合
    var mEventPoints: MutableList<PatrolEventPointModel>? = null
    //巡查滞留点集合
    var mStagnationPoints: MutableList<StagnationPointNew>? = null
    //轨迹集合（内存）
    var mLocationList: MutableList<LocationData>? = null
    //开始巡查时的第一个坐标
    var mStartLatLng: LatLng? = null

    /**
     * 清空所有数据
     */
    fun clearData() {
        // Start time becomes null here, not its initial 0L, while distance goes back to 0.0 rather
        // than null.
        mStartTimeMills = null
        mPatrolId = null
        mTotalDistance = 0.0
        mTaskIds = null
        mTxtUrl = null
        mSaveDataPath = null
        mEventPoints = null
        mStagnationPoints = null
        mLocationList = null
        mStartLatLng = null
        //是否需要手动释放
        System.gc()
    }

    /**
     * 重置轨迹数据
     */
    fun resetLocationList() {
        // Keeps the same list instance and removes its elements; does nothing while the track list
        // is null.
        mLocationList?.clear()
    }

    /**
     * 添加巡查点
     */
    fun addEventPoint(id: String, latLng: LatLng) {
        // Created lazily, so the first call after clearData starts a new list.
        if (mEventPoints == null) {
            mEventPoints = ArrayList()
        }
        // Coordinates are stored as strings and the name is left empty.
        mEventPoints!!.add(
            PatrolEventPointModel(
                longitude = latLng.longitude.toString(),
                latitude = latLng.latitude.toString(),
                gridEventId = id,
                name = ""
            )
        )

    }

    /**
     * 添加滞留点
     */
    fun addStagnationPoint(latLng: LatLng) {
        if (mStagnationPoints == null) {
            mStagnationPoints = mutableListOf()
            // A freshly created list is empty, so the first point needs no duplicate check.
            mStagnationPoints?.add(StagnationPointNew(latLng.longitude, latLng.latitude))
        } else {
            if (hasSameStagnation(latLng)) {
                return
            }
            //不能有重复的滞留点，与已有滞留点重复时不在添加
            mStagnationPoints!!.add(StagnationPointNew(latLng.longitude, latLng.latitude))
        }

    }

    /**
     * 已有点与当前滞留点重复
     */
    fun hasSameStagnation(latLng: LatLng): Boolean {
        mStagnationPoints?.let {
            for (spn in it) {
                // Exact double comparison: a latitude of 30.0000001 does not match a stored 30.0,
                // so that point is added.
                if (latLng.latitude == spn.latitude && latLng.longitude == spn.longitude) {
                    return true
                }
            }
        }
        return false
    }
}
