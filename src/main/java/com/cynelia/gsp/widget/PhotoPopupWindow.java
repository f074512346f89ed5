/*
 * Inflates the chooser layout, wires its three entries to onClick, and shows at full width with a
 * transparent background. Any click dismisses the popup first; cancel or an unset listener then
 * stops, and any other clicked id is reported as 0 when it is the photo entry and 1 otherwise.
 */
package com.cynelia.gsp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cynelia.gsp.R;

/**
 * 底部弹出的附件类型选择框：0 图片，1 视频
 */
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {
    private OnItemClickListener mListener;

    public PhotoPopupWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_photo_video_choose, null);
        contentView.findViewById(R.id.tv_choose_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_choose_video).setOnClickListener(this);
        contentView.findViewById(R.id.tv_choose_cancel).setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside touchable lets a tap outside the popup
        // dismiss it, and focusable lets the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (mListener == null || id == R.id.tv_choose_cancel) {
            return;
        }
        mListener.onItemClick(id == R.id.tv_choose_photo ? 0 : 1);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
