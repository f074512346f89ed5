/*
 * Lists map search results (PoiItem) with one address line each.
 */
package com.cynelia.gsp.adapter;

import com.cynelia.gsp.R;
import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PoiAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    public PoiAdapter(List<PoiItem> poiItems) {
        super(R.layout.poi_item_layout,poiItems);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        String snippet = item.getSnippet();
        // Shows the snippet, falling back to the title when the snippet is null or empty.
        helper.setText(R.id.address,snippet==null||"".equals(snippet)?item.getTitle():snippet);
    }
}
