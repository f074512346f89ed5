/*
 * Holds the id, status and grid type that SingleActionDialog.getData returns.
 */
package com.cynelia.gsp.ui.coordination.btnaction

data class SingleActionData(
        var id:String,
        var status:String,
        var gridType:String
)
