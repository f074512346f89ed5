package com.cynelia.library

/**
 * description ： 列表返回的状态，主要是集合数据 hasMore 为app真正的，是否还有更多。
 */
data class ListDataUiState<T>(
    val isSuccess: Boolean,
    val errMessage: String = "",
    val isRefresh: Boolean = false,
    val isEmpty: Boolean = false,
    val hasMore: Boolean = false,
    val isFirstEmpty: Boolean = false,
    val listData: List<T> = arrayListOf()
)
