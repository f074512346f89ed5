/*
 * Holds one node of an expandable tree list, with its child nodes in data, and implements
 * MultiItemEntity so a multi-type adapter can choose a layout from itemType.
 */
package com.cynelia.gsp.data

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ExpendData(
    var name: String, var code: String, var extra: Any,var data: MutableList<ExpendData> = mutableListOf(),
    var hasChild: Boolean = false,
    var isRequested: Boolean = false,
    var isNeedRequest: Boolean = false,
    var isExpanded: Boolean = false,
    var isInit:Boolean=false,//用于区分遍历是否初始化展开字段回调
    var level: Int = 0,
    var isChoosen: Boolean = false,  //是否选中
   var parent:String) : MultiItemEntity {
    // 需要请求的节点为 0，其余为 1
    override val itemType = if(isNeedRequest) 0 else 1

}
