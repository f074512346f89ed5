/*
 * Binds each BaseInfoData to one row of a list, showing its content text and showing or hiding the
 * row's icon from the item's own flag.
 */
package com.cynelia.gsp.adapter;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.BaseInfoData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BaseInfosAdapter extends BaseQuickAdapter<BaseInfoData, BaseViewHolder> {

    public BaseInfosAdapter(List<BaseInfoData> data) {
        super(R.layout.item_base_info_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseInfoData item) {
        holder.setText(R.id.content, item.getContent())
                .setVisible(R.id.icon, item.isShowIcon());
    }


}
