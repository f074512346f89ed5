/*
 * Shows the time a patrol ended in a dialog that also has a link to its details. No setCancelable
 * call is made, so the builder's default cancelable behaviour applies. The listener's onDismiss
 * runs whenever the dialog closes, and onLookDetail runs when the detail link is tapped; tapping
 * the link does not close the dialog.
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

public class LookPatrolDetailDialog {
	private Dialog mSearchConfirmDialog;

	private LookSearchDetailDialogListener mLookSearchDetailDialogListener;

	public LookPatrolDetailDialog(Context context, String time, LookSearchDetailDialogListener listener) {
		super();
		this.mLookSearchDetailDialogListener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_look_search_detail_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		mSearchConfirmDialog = builder.create();

		Window window = mSearchConfirmDialog.getWindow();
		if (null != window) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setWindowAnimations(R.style.DialogAnimations);
		}

		// The dismiss listener runs for every way the dialog closes, whether through back, an
		// outside tap or dismissDialog(), so onDismiss is the one place for the listener to react
		// to closing.
		mSearchConfirmDialog.setOnDismissListener(dialog -> {
			if (null != mLookSearchDetailDialogListener) {
				mLookSearchDetailDialogListener.onDismiss();
			}
		});

		TextView tvSearchEndTime = view.findViewById(R.id.tv_search_finish_time);
		// The time string is placed unchanged into the formatted end-time text.
		tvSearchEndTime.setText(context.getString(R.string.search_end_show_time, time));

		View tvLookSearchDetail = view.findViewById(R.id.tv_search_detail);
		// Tapping the detail link only notifies the listener; the dialog stays open until the
		// listener or the user closes it.
		tvLookSearchDetail.setOnClickListener(v -> {
			if (null != mLookSearchDetailDialogListener) {
				mLookSearchDetailDialogListener.onLookDetail();
			}
		});
	}

	public interface LookSearchDetailDialogListener {
		void onLookDetail();

		void onDismiss();
	}

	public void showDialog() {
		if (null != mSearchConfirmDialog && !mSearchConfirmDialog.isShowing()) {
			mSearchConfirmDialog.show();
		}
	}

	public void dismissDialog() {
		if (null != mSearchConfirmDialog) {
			mSearchConfirmDialog.dismiss();
		}
	}
}
