package com.cynelia.gsp.ui.evolution.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 演变图
 */
@Parcelize
data class EvolutionItem(
        // 发布时间
        var pubTime: String,
        // 排序ID
        var sort: String,
        // 图片路径
        var contourPath: String,
        // 是否被选中
        var isSelected: Boolean = false
) : Parcelable
