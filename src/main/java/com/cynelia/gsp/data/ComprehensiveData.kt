/*
 * Wraps a mutable list of ranking items as one result object.
 */
package com.cynelia.gsp.data

data class ComprehensiveData (
    var list: ArrayList<ComprehensiveItem>
    )
