/*
 * Holds a selectable named entry; only the three-argument constructor sets id, otherwise it stays
 * empty.
 */
package com.cynelia.gsp.data

class FactorData(isCho:Boolean,var name:String) {

    constructor(isCho:Boolean,name:String,id:String):this(isCho,name){
        this.id = id
    }
    var id = ""
    var isChoosen = isCho

}
