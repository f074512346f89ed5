/*
 * Shows a non-cancelable tip with cancel, set and help buttons. Set and help both close the dialog
 * before calling the listener, and cancel only closes it without a callback.
 */
package com.cynelia.gsp.ui.patrol.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cynelia.gsp.R;

public class PatrolSetTipDialog implements View.OnClickListener {
	private Dialog mDialog;

	private SearchSetTipDialogListener mListener;

	public PatrolSetTipDialog(Context context, SearchSetTipDialogListener searchSetDialogListener) {
		super();
		this.mListener = searchSetDialogListener;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_search_set_tip_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		mDialog = builder.create();
		// Back presses and outside taps are ignored, so one of the three buttons has to close the
		// dialog.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		Window window = mDialog.getWindow();
		if (null != window) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setWindowAnimations(R.style.DialogAnimations);
		}

		TextView tvCancel = view.findViewById(R.id.tv_cancel);
		TextView tvSet = view.findViewById(R.id.tv_set);
		TextView tvHelp = view.findViewById(R.id.tv_help);

		tvCancel.setOnClickListener(this);
		tvSet.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
	}

	public interface SearchSetTipDialogListener {
		void onSetClick();

		void onHelpClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismissDialog();
				break;
			case R.id.tv_set:
				clickSet();
				break;
			case R.id.tv_help:
				clickHelp();
				break;
		}
	}

	public void showDialog() {
		if (null != mDialog && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	private void dismissDialog() {
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}

	private void clickHelp() {
		// The dialog is dismissed before the listener runs, so it is already closed when
		// onHelpClick starts, and it closes even when no listener is given.
		dismissDialog();
		if (null != mListener) {
			mListener.onHelpClick();
		}
	}

	private void clickSet() {
		// Same order as help: the dialog closes first and then onSetClick runs, so it still closes
		// when no listener is given.
		dismissDialog();
		if (null != mListener) {
			mListener.onSetClick();
		}
	}
}
