/*
 * Holds the id, chosen handling outcome and grid type gathered by the verify dialog.
 */
package com.cynelia.gsp.ui.coordination.btnaction

data class VerifyData(
    var id:String,
    var handlerWay:String,
    var gridType:String
)
