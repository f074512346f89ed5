/*
 * Holds the mutable state of one event form. selectList and finishList keep separate picked media,
 * and id, warnId and patrolId may be null.
 */
package com.cynelia.gsp.ui.event.edit

import com.cynelia.gsp.data.Grid
import com.luck.picture.lib.entity.LocalMedia

data class EditEventData(
    var id: String?,
    var name: String,
    var selectList: MutableList<LocalMedia>,
    var finishList: MutableList<LocalMedia>,
    var eventType: String,
    var eventSource: String,
    var eventGrid: Grid.GridItem,
    var content: String,
    var processDescription: String,
    var address: String,
    var lat: String,
    var lng: String,
    var warnId: String?,
    var patrolId: String?
){
    companion object {
        /**
         * Gives an empty form in which even id, warnId and patrolId are empty strings, not null.
         */
        fun initial(): EditEventData =
            EditEventData("", "", mutableListOf(), mutableListOf(),
                "", "", Grid.GridItem("",""), "", "", "", "", "", "", "")
    }
}
