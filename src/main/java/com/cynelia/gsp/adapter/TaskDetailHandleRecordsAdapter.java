/*
 * Shows a task step's handling records as rows with a name or time, an optional status, totals and
 * a patrol count; taps on the two child areas are reported as child clicks.
 */
package com.cynelia.gsp.adapter;

import android.graphics.Color;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.NewTaskDetailData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TaskDetailHandleRecordsAdapter extends BaseQuickAdapter<NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean, BaseViewHolder> {
    public TaskDetailHandleRecordsAdapter(List<NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean> data, int which) {
        super(R.layout.task_single_detail_item_layout, data);
        this.which = which;
        addChildClickViewIds(R.id.fourLayout, R.id.fiveLayout);
    }

    /**
     * Display mode given by the creator: 2 shows the processing time and hides the status, and any
     * other value shows the user name and status.
     */
    private int which;

    @Override
    protected void convert(BaseViewHolder helper, NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean item) {
        if (which == 2) {
            helper.setText(R.id.name, item.getProcessingTime());
            helper.setVisible(R.id.fiveTask, false);
        } else {
            helper.setText(R.id.name, item.getUserName());
            helper.setText(R.id.fiveTask, item.getStatus());
            helper.setVisible(R.id.fiveTask, true);
        }
        // Appending "" turns each count into a String, so setText shows it directly instead of
        // treating a plain int as a string resource id.
        helper.setText(R.id.two, item.getAll() + "");
        helper.setText(R.id.four, item.getComplete() + "");
        // The completed count turns red unless it equals the total.
        helper.setTextColor(R.id.four, Color.parseColor(item.getAll() == item.getComplete() ? "#8acbbe" : "#ff0000"));
        helper.setText(R.id.five, item.getRelatePatrol() + "");
    }
}
