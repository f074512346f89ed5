/*
 * Binds each processing step of a task detail into a status subtitle, an HTML text block of its
 * labels and values, and a horizontal attachment strip. The strip is fed by a new
 * NewTaskDetailPhotoAdapter on each bind. Tapping an attachment opens a photo viewer, plays a
 * video that has a url, or shows a toast for anything else.
 */
package com.cynelia.gsp.adapter;

import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.NewTaskDetailData;
import com.cynelia.gsp.utils.AppUtil;
import com.cynelia.gsp.utils.PhotoShowDialog;
import com.cynelia.gsp.utils.StringUtil;
import com.cynelia.gsp.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TaskOperateInfoAdapter extends BaseQuickAdapter<NewTaskDetailData.DataBean.AppGridProcessListBean, BaseViewHolder> {
    public TaskOperateInfoAdapter(List<NewTaskDetailData.DataBean.AppGridProcessListBean> list) {
        super(R.layout.item_operate_layout, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, NewTaskDetailData.DataBean.AppGridProcessListBean item) {
        // Null optional fields become empty strings so they add no text to the block.
        String xinxi = "";
        String processDescriptionLabelName = item.getProcessDescriptionLabelName();
        if (processDescriptionLabelName == null) {
            processDescriptionLabelName = "";
        }
        String processDescription = item.getProcessDescription();
        if (processDescription == null) {
            processDescription = "";
        }
        String receiverLabelName = item.getReceiverLabelName();
        if (receiverLabelName == null) {
            // With no receiver label, steps whose status contains 分配 get the default label 分配给:,
            // and others show no label; the status must be non-null on this path.
            if (item.getStatus().contains("分配")) {
                receiverLabelName = "分配给:<br>";
                receiverLabelName = StringUtil.labelToHtml(receiverLabelName);
            } else {
                receiverLabelName = "";
            }
        } else {
            // A given receiver label gets a line break before passing through labelToHtml, so the
            // receiver starts on a new line.
            receiverLabelName = receiverLabelName + "<br>";
            receiverLabelName = StringUtil.labelToHtml(receiverLabelName);
        }
        String receiver = item.getReceiver();
        if (receiver == null) {
            receiver = "";
        } else {
            receiver = StringUtil.handleDetailStrtoHtml(receiver);
        }
        // The <br> tags separate the parts once Html.fromHtml parses the block; description label
        // and description are joined by a single space.
        xinxi =
                StringUtil.labelToHtml(item.getPersonalLabelName() + "<br>")
                        + StringUtil.handleDetailStrtoHtml(item.getPersonal())
                        + StringUtil.labelToHtml(item.getCreateTimeLabelName() +item.getCreateTime() + "<br>")
                        + receiverLabelName + receiver + processDescriptionLabelName+" "+processDescription;
        helper.setText(R.id.sub_title, item.getStatus())
                .setText(R.id.content1, Html.fromHtml(xinxi));
        RecyclerView picRcy = helper.getView(R.id.picRcy);
        // GONE when there are no attachments so the empty strip takes no space.
        if (item.getAttachmentList() == null || item.getAttachmentList().size() == 0) {
            picRcy.setVisibility(View.GONE);
        } else {
            picRcy.setVisibility(View.VISIBLE);
        }

        // The layout manager and nested adapter are rebuilt on each bind because the holder can be
        // reused for another step.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        picRcy.setLayoutManager(linearLayoutManager);
        // Null attachments are passed as a new empty list so the nested adapter always has a list
        // to read.
        NewTaskDetailPhotoAdapter photoAdapter = new NewTaskDetailPhotoAdapter(item.getAttachmentList() == null ? new ArrayList<>() : item.getAttachmentList(), R.layout.item_photo);
        picRcy.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener((adapter, view, positions) -> {
            NewTaskDetailData.DataBean.AppGridProcessListBean.AttachmentListBean bean = (NewTaskDetailData.DataBean.AppGridProcessListBean.AttachmentListBean) adapter.getData().get(positions);
            if (bean.isPic()) {
                new PhotoShowDialog<NewTaskDetailData.DataBean.AppGridProcessListBean.AttachmentListBean>(getContext(), item.getAttachmentList(), positions).show();
            } else if (bean.isVideo() && bean.getUrl() != null) {
                // Reached only when the video has a url; a video without one falls through to the
                // toast.
                AppUtil.toPlayVideo(getContext(), bean.getUrl());
            } else {
                ToastUtil.showLong(getContext(), "app端暂不支持下载此类文件");
            }
        });
    }
}
