/*
 * Builds a tree node holding a task's registration details from a TaskDetailModel. Nullable model
 * fields become display strings with empty-string defaults.
 */
package com.cynelia.gsp.ui.task.taskdetail

import com.chad.library.adapter.base.entity.node.BaseNode

data class RegisterInfo(
    override val childNode: MutableList<BaseNode>?,
    var timeLimit: String,
    var taskType: String,
    var timeInterval: String,
    var timeFrequencyRange: String,
    var registerPerson: String,
    var registerTime: String,
    var mentionToList: MutableList<String>?,
    var pics: MutableList<PicRemote>
) : BaseNode() {
    companion object {
        fun initial(model: TaskDetailModel): RegisterInfo {
            // A missing start or end becomes empty: start "08:00" and end "17:00" give
            // "08:00~17:00", and no time limit gives "~".
            val timeLimit = "${model.timeLimitList?.timeLimitStartTime?:""}~${model.timeLimitList?.timeLimitEndTime?:""}"
            // Unlike the neighbouring fields, typeName gets no fallback.
            val taskType = model.typeName
            val timeInterval = model.taskIntervalName ?: ""
            val timeFrequencyRange = model.frequency ?: ""
            val registerPerson = model.registerPersonnel ?: ""
            val registerTime = model.createTime ?: ""
            // Missing personnel or attachment lists become empty mutable lists, so mentionToList
            // and pics are never null here.
            val mentionToList = model.gridPersonnelList?.map { it.value }?.toMutableList() ?: mutableListOf()
            val attachmentList =
                model.attachmentList?.map { PicRemote(it.name, it.url) }?.toMutableList() ?: mutableListOf()

            val registerInfo = RegisterInfo(
                null,
                timeLimit,
                taskType,
                timeInterval,
                timeFrequencyRange,
                registerPerson,
                registerTime,
                mentionToList,
                attachmentList
            )
            return registerInfo
        }
    }
}
