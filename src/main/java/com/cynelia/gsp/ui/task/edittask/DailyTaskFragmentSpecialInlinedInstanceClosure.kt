/*
 * Captures TaskViewModel as a Kodein type token for instance lookup.
 */
package com.cynelia.gsp.ui.task.edittask

import org.kodein.di.TypeReference

class DailyTaskFragmentSpecialInlinedInstanceClosure : TypeReference<TaskViewModel>()
