/*
 * Binds coordination items, whether cases or tasks, into list rows with paging support. Each row
 * shows the item's type, state, level, name and registrar, plus an optional label, an action
 * button whose text comes from getStr, an extra tv_pass button and overdue or warning icons. The
 * two buttons are registered as child-click targets so the host screen handles their taps.
 */
package com.cynelia.gsp.adapter;

import android.view.View;
import android.widget.ImageView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.NewCoordination;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NewCoordinationAdapter extends BaseQuickAdapter<NewCoordination.DataBean.ListBean, BaseViewHolder>
        implements LoadMoreModule {


    public NewCoordinationAdapter(List<NewCoordination.DataBean.ListBean> data) {
        super(R.layout.item_coordination_new, data);
        // Registering these ids makes the adapter's child-click listener fire for taps on the
        // action and pass buttons instead of the whole row.
        addChildClickViewIds(R.id.tv_status, R.id.tv_pass);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewCoordination.DataBean.ListBean item) {
        holder.setText(R.id.tv_task_type, item.getType());
        holder.setText(R.id.tv_task_state, item.getStatus());
        holder.setText(R.id.tv_task_level, item.getLevel());
        holder.setText(R.id.tv_desc, item.getName());
        // "event" gets one marker and any other grid type, null included, gets the other; calling
        // equals on the literal avoids a null dereference.
        holder.setText(R.id.tv_type, "event".equals(item.getGridType()) ? "案" : "任");
        holder.setText(R.id.tv_info, item.getRegistrar().replace("-", " "));
        // The label view shows only when the label name is neither null nor empty.
        holder.setVisible(R.id.tv_label, item.getLabelName() != null && !"".equals(item.getLabelName()));
        holder.setText(R.id.tv_label, item.getLabelName());
        holder.setText(R.id.tv_status, getStr(item.getBtnStatus()));
        // The lll container holding the action button shows only when a button status exists at
        // all.
        holder.setVisible(R.id.lll, item.getBtnStatus() != null);
        holder.setText(R.id.tv_time, item.getUpdateTime());
        // The null check comes first because comparing a null Integer with 4 would unbox and
        // throw; tv_pass is gone only for status 4.
        holder.setGone(R.id.tv_pass,item.getBtnStatus() != null && item.getBtnStatus() == 4);
        holder.setGone(R.id.new_msg,!item.isNew());
        ImageView imageView = holder.getView(R.id.iv_time_type);
        // Overdue value 1 shows icon_over, 2 shows icon_wx, and any other value hides the icon;
        // the explicit GONE clears an icon left by a recycled row.
        if (item.getIsTimeOut() == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_over);
        } else if(item.getIsTimeOut() == 2){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_wx);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the button status into button text: 1, 2 and 3 each have their own label, 4 and 6
     * share one, 5 has another, and null or any other value gives an empty string.
     */
    private String getStr(Integer btnStatus) {
        if (btnStatus == null) {
            return "";
        }
        switch (btnStatus) {
            case 1:
                return "签收";
            case 2:
                return "办理";
            case 3:
                return "审核";
            case 4:
            case 6:
                return "编辑";
            case 5:
                return "设为无效";
            default:
                return "";
        }
    }
}
