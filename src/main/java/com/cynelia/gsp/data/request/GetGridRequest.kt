/*
 * Holds the grid query parameters, copying them into private fields and turning the two Boolean
 * arguments into stored codes during init.
 */
package com.cynelia.gsp.data.request

/**
 * @描述 网格请求
 */
class GetGridRequest(
    gridCode: String,//二级网格编号
    isGridCenter: Boolean,//二级网格中心点是否返回
    handler: String,//负责人
    isOpen:Boolean//网格是否停用
){
    private var gridCode: String = "" //二级网格编号
    private var isGridCenter: String = "" //二级网格中心点是否返回
    private var handler: String = "" //负责人
    private var isOpen:Int? = 1 //网格是否停用

    init {
        this.gridCode = gridCode
        // true becomes "1"; false stores an empty string, not "0".
        this.isGridCenter = if(isGridCenter) "1" else ""
        this.handler = handler
        // isOpen true gives 2 and false gives 1, which is also the field's default.
        this.isOpen = if(isOpen) 2 else 1
    }
}
