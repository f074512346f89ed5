/*
 * A singleton function that maps a GridPerson to its value string.
 */
package com.cynelia.gsp.ui.task.edittask

internal object LeaderAndOtherTaskFragmentRefreshUIClosure2 : (GridPerson) -> String {
    override fun invoke(person: GridPerson): String = person.value

}
