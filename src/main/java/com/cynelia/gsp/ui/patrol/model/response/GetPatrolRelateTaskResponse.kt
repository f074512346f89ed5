package com.cynelia.gsp.ui.patrol.model.response

//巡护关联任务实体
data class GetPatrolRelateTaskResponse(

    var id: String,

    var name: String,

    var selected: Boolean

)
