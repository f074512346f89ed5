package com.cynelia.gsp.data

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Reassigning isLabel after construction does not change itemType, which is computed once.
 */
data class DateData(
    var isLabel:Boolean=false,
    var name:String="",
    var pollutant:String="",
    var  value:String="",
    var  date:String=""
) :MultiItemEntity {
  // View type fixed at construction: 0 for a label row, 1 for a data row
  override   val itemType: Int=if(isLabel){
        0
    }else{
        1
    }
}
