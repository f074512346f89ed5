/*
 * Pairs a bar value and color with nullable coordinates, all starting at zero.
 */
package com.cynelia.gsp.data

data class MyHorizontalBarData (var value:Int, var color:Int){
    var startX:Float? = 0f
    var endX:Float? = 0f
    var startY:Float? = 0f
    var endY:Float? = 0f
}
