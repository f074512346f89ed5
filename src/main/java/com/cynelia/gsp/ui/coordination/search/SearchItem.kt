package com.cynelia.gsp.ui.coordination.search

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Item to be shown in the recycler view
 */
data class SearchItem(
    var currentProcessor: String,
    var detailsPage: String,
    var gridType: String,
    var id: String,
    var name: String,
    var receiver: String,
    var type: String,
    var layoutType: Int
) :
    MultiItemEntity {

    /**
     * get the layout that should be bind to the item
     */
    override val itemType: Int
        get() = layoutType
}
