/*
 * Subclassing Kodein's TypeReference keeps the full TaskViewModel type available at runtime.
 */
package com.cynelia.gsp.ui.task.edittask

import org.kodein.di.TypeReference

class LeaderAndOtherTaskFragmentSpecialInlinedInstanceClosure : TypeReference<TaskViewModel>()
