/*
 * Holds an event's registration details as a tree node for a node-based list adapter. initial
 * fills it from an EventDetailModel and leaves childNode null, so the node has no children.
 */
package com.cynelia.gsp.ui.event.detail

import com.chad.library.adapter.base.entity.node.BaseNode

data class RegisterInfo(
    override val childNode: MutableList<BaseNode>?,
    var source: String, var type: String, var grid: String, var location: String?,
    var lat: String?, var lng: String?, var registerPerson: String,
    var registerTime: String,
    var mentionToList: MutableList<String>?,
    var pics: MutableList<PicRemote>
) : BaseNode() {

    companion object {
        /**
         * Copies the receivers into a new mutable list. Maps each attachment to a PicRemote,
         * taking its type from classFiled and keeping its url unchanged.
         */
        fun initial(model: EventDetailModel): RegisterInfo {
            return RegisterInfo(
                null,
                model.sourceName,
                model.typeName,
                model.gridName,
                model.address,
                model.latitude,
                model.longitude,
                model.registerPersonnel,
                model.createTime,
                model.receiver.toMutableList(),
                model.attachmentList.map { PicRemote(type = it.classFiled, url = it.url) }
                    .toMutableList()
            )
        }
    }

}
