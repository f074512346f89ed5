/*
 * Models a department tree in which each node nests its child departments, or null.
 */
package com.cynelia.gsp.data.response

 data class GetUnitListResponse(
        var children : List<GetUnitListResponse>?,
        var departmentCode :String,
        var departmentName :String
)
