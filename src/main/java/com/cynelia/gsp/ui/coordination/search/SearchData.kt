/*
 * Groups the search results from the API into event, operator and task lists.
 */
package com.cynelia.gsp.ui.coordination.search

data class SearchData(
    var eventSearchList: List<SearchItem>,
    var operatorSearchList: List<SearchItem>,
    var taskSearchList: List<SearchItem>
)
