/*
 * Lists the process steps shown in a detail dialog, one row per step with its processing time and
 * process text. A step with handling records gets a nested vertical list driven by
 * ClickNumItemAdapter, which in turn shows each record's attachments. LoadMoreModule makes the
 * library's load-more support available to the host screen.
 */
package com.cynelia.gsp.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.DetailDialogData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import timber.log.Timber;

public class DetailDialogListAdapter extends BaseQuickAdapter<DetailDialogData.DataBean, BaseViewHolder>
        implements LoadMoreModule {

    public DetailDialogListAdapter(List<DetailDialogData.DataBean> data) {
        super(R.layout.dialog_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DetailDialogData.DataBean item) {
        holder.setText(R.id.tv_site, item.getProcessingTime())
                .setText(R.id.tv_processing, item.getProcess());
        // The raw List type lets the records be passed straight to ClickNumItemAdapter's
        // constructor without a cast.
        List handlingRecords = item.getHandlingRecords();
        RecyclerView rcvDatas = holder.getView(R.id.rcv_datas);
        if (handlingRecords == null || handlingRecords.size() == 0) {
            // GONE rather than left alone, so a recycled row doesn't show a previous step's nested
            // records.
            rcvDatas.setVisibility(View.GONE);
        } else {
            Timber.e("%s%s","handlingRecords","handlingRecords size is " + handlingRecords.size());
            rcvDatas.setVisibility(View.VISIBLE);
            // A fresh layout manager and adapter are built on every bind, so the nested list
            // always shows this step's records.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setAutoMeasureEnabled(true);
            rcvDatas.setLayoutManager(linearLayoutManager);
            ClickNumItemAdapter itemAdapter = new ClickNumItemAdapter(handlingRecords);
            rcvDatas.setAdapter(itemAdapter);
        }
    }

}
