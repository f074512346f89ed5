/*
 * Groups three value types: two code-value pairs and a tree node that refers to its parent through
 * parentGridCode.
 */
package com.cynelia.gsp.data

class Grid {

    data class GridItem(
        var code: String,
        var value: String
    )

    data class GridPerson(
        var code: String,
        var value: String
    )

    data class GridTree(
        var gridCode: String,
        var name: String,
        var parentGridCode: String,
        var isGridCenter: Int
    )
}
