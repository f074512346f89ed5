/*
 * Renders a grid tree where view type 0 rows are branch nodes and type 1 rows are leaf entries.
 * Each branch row holds a nested RecyclerView bound by a new NewGridCenterTreeAdapter over its
 * children, so the tree is drawn recursively. Taps toggle state on the data object itself,
 * selection for end nodes and expansion for the others, and the changed GridCenterData is posted
 * on the default EventBus. The adapter never calls notify after toggling, so that event is the
 * only sign a tap happened.
 */
package com.cynelia.gsp.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.GridCenterData;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewGridCenterTreeAdapter extends BaseMultiItemQuickAdapter<GridCenterData, BaseViewHolder> {

    public NewGridCenterTreeAdapter(List<GridCenterData> data) {
        super(data);
        // The item's view type picks the layout: 0 uses item_expend_1 and 1 uses item_expend_2.
        addItemType(0, R.layout.item_expend_1);
        addItemType(1, R.layout.item_expend_2);
    }


    @Override
    protected void convert(BaseViewHolder holder, final GridCenterData item) {
        TextView textView = holder.getView(R.id.txt_name);
        holder.setText(R.id.txt_name, item.getName());
        // Chosen nodes are drawn in blue and all others in black, so selection shows on the next
        // rebind.
        holder.setTextColor(R.id.txt_name, Color.parseColor(item.isChoosed() ? "#0000ff" : "#000000"));
        // type 0 rows are expandable and hold a nested list of children
        if (holder.getItemViewType() == 0) {
            // The left arrow points down when expanded and right when collapsed; 80 is a pixel
            // value for the left padding, kept clear for the arrow.
            textView.setCompoundDrawablesWithIntrinsicBounds(item.isExpand() ? R.drawable.icon_to_bottom : R.drawable.icon_to_right, 0, 0, 0);
            textView.setPadding(80, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
            RecyclerView recyclerView = holder.getView(R.id.rcv);
            // A null or empty child list hides the nested list, but an adapter is still attached
            // below.
            if (item.getGridCenterData() == null || item.getGridCenterData().size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            NewGridCenterTreeAdapter adapter = new NewGridCenterTreeAdapter(item.getGridCenterData());
            recyclerView.setAdapter(adapter);
        }
        // This listener is set on the adapter that owns the row, so taps on nested rows are
        // handled by that nested level's own adapter.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                GridCenterData gridCenterData = (GridCenterData) adapter.getData().get(position);
                // End nodes toggle their chosen flag, other nodes toggle their expanded flag, and
                // both cases post the same object so a subscriber can react to it.
                if (gridCenterData.isEnd()) {
                    gridCenterData.setChoosed(!gridCenterData.isChoosed());
                    EventBus.getDefault().post(gridCenterData);
                } else {
                    gridCenterData.setExpand(!gridCenterData.isExpand());
                    EventBus.getDefault().post(gridCenterData);
                }
            }
        });
    }

}
