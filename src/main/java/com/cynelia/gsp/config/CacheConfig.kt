package com.cynelia.gsp.config

/**
 * 本地缓存
 */
object CacheConfig {
    /**
     * 存储文件
     */
    val CACHE_FILE: String = "cache_file"
    /**
     * 存储登陆信息
     */
    val CACHE_LOGIN: String = "cache_login"
    /**
     * 存储Cookie
     */
    val CACHE_COOKIES: String = "cache_cookies"
    /**
     * 存储用户名称
     */
    val CACHE_USER: String = "cache_user_info"
    /**
     * 字典
     */
    val CACHE_DICTIONARY: String = "cache_dictionary"
    /**
     * 服务器URL信息
     */
    val CACHE_SERVER_URL: String = "cache_server_url"
    /**
     * 巡检检测事件缓存数据
     */
    const val CACHE_PATROL_EVENT_DATA_SAVE = "patrol_event_save"
    /**
     * post开关状态数据
     */
    const val POST_ON_OFF = "post_on_off"
    /**
     * 存储搜索记录
     */
    const val CACHE_SEARCH_RECORD_DATA = "cache_search_record_data"
    /**
     * 存储用户信息
     */
    const val SAVE_USER_DATA = "user_data"
    /**
     * 存储用户userid
     */
    const val SAVE_USER_USERID_DATA = "user_id_data"
    /**
     * 保存配置信息
     */
    const val SAVE_USER_CONFIG = "user_id_data"
    /**
     * 是否设置小喇叭
     */
    const val CACHE_UPDATE_LOCATION_SET_POWER = "cache_update_location_set_power"
    /**
     * 用户的网格信息
     */
    const val SAVE_USER_GRID_DATA = "user_grid_data"
    /**
     * 用户的可访问范围信息
     * 区域信息
     */
    const val SAVE_USER_AREA_DATA = "user_area_data"
    /**
     * 微站类型数据
     */
    const val SAVE_MICRO_STATION_TYPE_INFO = "micro_station_data"
    /**
     * 默认值
     */
    const val DEFAULT_VALUE = "DEFAULT_VALUE"
}
