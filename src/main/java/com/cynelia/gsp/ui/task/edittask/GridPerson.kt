/*
 * Pairs a code with the value shown for one selectable grid person.
 */
package com.cynelia.gsp.ui.task.edittask

data class GridPerson(var code: String, var value: String)
