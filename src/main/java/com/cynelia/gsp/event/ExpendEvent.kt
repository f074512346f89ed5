/*
 * Event that wraps one ExpendData value in its code property.
 */
package com.cynelia.gsp.event

import com.cynelia.gsp.data.ExpendData

data class ExpendEvent(
    var code: ExpendData
)
