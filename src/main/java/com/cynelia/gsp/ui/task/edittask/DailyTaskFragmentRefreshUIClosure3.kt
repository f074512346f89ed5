/*
 * Maps a GridPerson to its value, for joining the assigned persons' text.
 */
package com.cynelia.gsp.ui.task.edittask

object DailyTaskFragmentRefreshUIClosure3 : (GridPerson) -> String {
    override fun invoke(it: GridPerson) = it.value
}
