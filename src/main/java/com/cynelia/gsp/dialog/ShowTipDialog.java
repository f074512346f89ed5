/*
 * Wraps an AlertDialog with a custom tip layout holding a message and two text-view buttons, and
 * reports which one was tapped through ShowTipDialogListener. The dialog cannot be cancelled by
 * back press or outside touch, so apart from dismissDialog the two buttons are the only way it
 * closes.
 */
package com.cynelia.gsp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cynelia.gsp.R;

public class ShowTipDialog implements View.OnClickListener {
    private ShowTipDialogListener mListener;
    private Dialog mDialog;

    public ShowTipDialog(Context context, String message, String ignoreStr, String confirmStr, ShowTipDialogListener listener) {
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            // 设置背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // 设置自定义动画
            window.setWindowAnimations(R.style.DialogAnimations);
        }

        TextView messageView = view.findViewById(R.id.tv_message);
        messageView.setText(message);

        TextView ignoreTv = view.findViewById(R.id.tv_ignore);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);

        // An empty or null label keeps the text already set in the layout.
        if (!TextUtils.isEmpty(ignoreStr)) {
            ignoreTv.setText(ignoreStr);
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            confirmTv.setText(confirmStr);
        }

        ignoreTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from views other than the two buttons are ignored.
        if (id == R.id.tv_ignore) {
            clickIgnore();
        } else if (id == R.id.tv_confirm) {
            clickConfirm();
        }
    }

    public void showDialog() {
        // Calling show on a dialog that is already showing is skipped.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void clickIgnore() {
        // The dialog is dismissed before the listener runs, so the callback always sees it closed;
        // a null listener just closes the dialog.
        dismissDialog();
        if (mListener != null) {
            mListener.onLeftClick();
        }
    }

    private void clickConfirm() {
        dismissDialog();
        if (mListener != null) {
            mListener.onRightClick();
        }
    }

    public interface ShowTipDialogListener {
        void onLeftClick();

        void onRightClick();
    }
}
