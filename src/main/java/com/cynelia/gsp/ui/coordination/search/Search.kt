/*
 * Holds the chosen data type strings and the typed keyword for one search request.
 */
package com.cynelia.gsp.ui.coordination.search

data class Search(var dataType: MutableList<String>, var keyWord: String)
