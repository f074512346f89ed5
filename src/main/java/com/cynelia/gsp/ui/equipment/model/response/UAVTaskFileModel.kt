/*
 * Describes one file entry by id, name, size and url, each a String.
 */
package com.cynelia.gsp.ui.equipment.model.response

data class UAVTaskFileModel (
    var classFiled : String,
    var description : String,
    var id : String,
    var name : String,
    var size : String,
    var url : String

)
