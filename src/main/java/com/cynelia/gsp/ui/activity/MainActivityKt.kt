/*
 * Holds MainActivity's timing, role and tab-index constants in a class named MainActivityKt, with
 * every interval given in milliseconds.
 */
@file:JvmName("MainActivityKt")

package com.cynelia.gsp.ui.activity

private const val NOTIFICATION_CHANNEL_NAME = "BackgroundLocation"//通知的id
/**
 * 1000 × 60 × 5 = 300000 ms, which is five minutes.
 */
private const val LOCATION_ERROR_TIME = 1000L * 60 * 5// 定位可能出现异常的时间间隔
private const val STAGNATION_INTERVAL = 1000L * 60 * 10// 停滞时间间隔
private const val LOCATION_INTERVAL = 1000L * 2//定位的时间间隔
private const val SAVE_DATA_INTERVAL = 1000L * 60 * 2//保存数据的时间间隔
private const val GRID_OPERATOR = 1// 网格录入员
private const val GRID_MANAGER = 2// 网格管理员
/**
 * The four public tab indices run from 0 to 3 in order.
 */
const val INDEX_HOME = 0
const val INDEX_MAP = 1
const val INDEX_TASK = 2
const val INDEX_ANALYSE = 3
private const val UPDATE_LOCATION_INTERVAL = 1000L * 60 * 2//上传位置信息的时间间隔
private const val REQUEST_START_PATROL = 999
