/*
 * Fills each monitoring record row with its creation time, its coordinates and its distance from
 * the fence, and supports load-more paging.
 */
package com.cynelia.gsp.adapter;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.MonitorListData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MonitorListAdapter extends BaseQuickAdapter<MonitorListData.DataBean.ListBean, BaseViewHolder>
        implements LoadMoreModule {

    public MonitorListAdapter(List<MonitorListData.DataBean.ListBean> data) {
        super(R.layout.item_monitor_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MonitorListData.DataBean.ListBean item) {
        // Coordinates are joined as latitude then longitude, e.g. 30.1 and 120.2 give
        // "30.1,120.2"; the distance gets a "km" suffix with no rounding.
        holder.setText(R.id.date_time, item.getCreateTime())
                .setText(R.id.address, item.getLatitude() + "," + item.getLongitude())
                .setText(R.id.distance, "距离围栏 " + item.getDistance() + "km");
    }

}
