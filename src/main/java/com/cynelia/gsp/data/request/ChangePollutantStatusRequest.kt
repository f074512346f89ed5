/*
 * Pairs a record id with a status string derived from a forbidden flag.
 */
package com.cynelia.gsp.data.request

class ChangePollutantStatusRequest(private var id: String, isForbidden: Boolean) {
    /**
     * A true flag gives DISABLED and false gives ENABLED, set once at construction.
     */
    private var status: String = if (isForbidden) DISABLED else ENABLED

    companion object {
        private const val DISABLED = "DISABLED"
        private const val ENABLED = "ENABLED"
    }
}
