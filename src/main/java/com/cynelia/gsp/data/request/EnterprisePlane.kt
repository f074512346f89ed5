/*
 * Mutable pair of strings; being a data class, it gets value equality and copy.
 */
package com.cynelia.gsp.data.request

data class EnterprisePlane(
    var catalogue: String, var url: String
)
