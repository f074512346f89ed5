/*
 * Captures TaskDetailViewModel as a generic type token for Kodein lookups.
 */
package com.cynelia.gsp.ui.task.taskdetail

import org.kodein.di.TypeReference

class TaskDetailFragmentSpecialInlinedInstanceClosure : TypeReference<TaskDetailViewModel>()
