/*
 * Shows a list of handling records, each with its time, its description and, when it has
 * attachments, a horizontal strip of attachment thumbnails. Each record row builds its own
 * PhotoAdapter from the attachment URLs. Tapping a thumbnail looks up the matching attachment by
 * position and picks an action from its type: a photo dialog, video playback or a toast for other
 * files.
 */
package com.cynelia.gsp.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.AttachmentData;
import com.cynelia.gsp.utils.AppUtil;
import com.cynelia.gsp.utils.PhotoShowDialog;
import com.cynelia.gsp.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClickNumItemAdapter extends BaseQuickAdapter<AttachmentData.DataBean.HandlingRecordsBean, BaseViewHolder> {

    public ClickNumItemAdapter(List<AttachmentData.DataBean.HandlingRecordsBean> data) {
        super(R.layout.click_num_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final AttachmentData.DataBean.HandlingRecordsBean item) {
        // Both fields get a fixed label prefix before the record's time and description.
        holder.setText(R.id.tv_time, "办理时间：" + item.getCreateTime())
                .setText(R.id.tv_str, "情况描述：" + item.getContent());
        final RecyclerView recyclerView = holder.getView(R.id.rcv_pic);
        final List<AttachmentData.DataBean.HandlingRecordsBean.AttachmentListBean> attachmentList = item.getAttachmentList();
        // A null or empty attachment list hides the whole rcv_ll block, so a recycled row never
        // keeps a previous record's thumbnails.
        if (attachmentList == null || attachmentList.size() == 0) {
            holder.setVisible(R.id.rcv_ll, false);
        } else {
            holder.setVisible(R.id.rcv_ll, true);
            // The RecyclerView itself is made visible too, not only its container, in case the
            // layout or an earlier bind left it hidden.
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                    RecyclerView.HORIZONTAL, false);
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The thumbnail adapter gets URL strings, not the beans, so the click handler maps
            // positions back through attachmentList, relying on getData keeping the same order.
            PhotoAdapter adapter = new PhotoAdapter(getData(attachmentList), R.layout.item_photo);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                AttachmentData.DataBean.HandlingRecordsBean.AttachmentListBean attachmentListBean = attachmentList.get(position);
                if (attachmentListBean.isPic()) {
                    // The dialog gets the full attachment list plus the tapped index, so it opens
                    // on the tapped item.
                    new PhotoShowDialog<>(getContext(), attachmentList, position).show();
                } else if (attachmentListBean.isVideo()) {
                    AppUtil.toPlayVideo(getContext(), attachmentListBean.getUrl());
                } else {
                    ToastUtil.showLong(getContext(), "app端暂不支持下载此类文件");
                }
            });
        }
    }

    /**
     * Maps each attachment to its URL in list order, so index i of the result is the URL of
     * attachment i; it is only called after the null and empty check.
     */
    private List<String> getData(List<AttachmentData.DataBean.HandlingRecordsBean.AttachmentListBean> list) {
        List<String> datas = new ArrayList<>();
        for (AttachmentData.DataBean.HandlingRecordsBean.AttachmentListBean bean : list) {
            datas.add(bean.getUrl());
        }
        return datas;
    }
}
