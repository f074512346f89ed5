/*
 * Has no fields, so only its type carries meaning to a receiver.
 */
package com.cynelia.gsp.ui.patrol.event

class ResumePatrolLocationEvent
