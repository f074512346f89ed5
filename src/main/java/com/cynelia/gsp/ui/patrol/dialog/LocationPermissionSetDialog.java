/*
 * Shows a non-cancelable dialog with two settings rows, location and power, each marked as already
 * set or still to set, plus help and later buttons. The rows get their click listener only in
 * setClickEnable, so that method must be called before they respond. A location tap closes the
 * dialog, then calls onSetLocationClick. A power tap saves a flag in
 * LocationPowerPermissionDialogSp, closes the dialog, then calls onSetClick. Help notifies the
 * listener without closing, and later only closes.
 */
package com.cynelia.gsp.ui.patrol.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.sp.LocationPowerPermissionDialogSp;

public class LocationPermissionSetDialog implements View.OnClickListener {
	private Context mContext;

	private TextView mTvLocation;
	private TextView mTvPower;

	private Dialog mDialog;

	private SearchSetTipDialogListener mListener;

	public LocationPermissionSetDialog(Context context, SearchSetTipDialogListener searchSetDialogListener) {
		super();
		this.mContext = context;
		this.mListener = searchSetDialogListener;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_location_permission_set_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		mDialog = builder.create();
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		Window window = mDialog.getWindow();
		if (null != window) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setWindowAnimations(R.style.DialogAnimations);
		}

		mTvLocation = view.findViewById(R.id.tv_location_to_set);
		mTvPower = view.findViewById(R.id.tv_power_to_set);

		View tvHelp = view.findViewById(R.id.tv_help);
		View tvSetLater = view.findViewById(R.id.tv_set_later);

		tvHelp.setOnClickListener(this);
		tvSetLater.setOnClickListener(this);
	}

	/**
	 * location 是否开启定位, power 是否不受电量优化限制
	 */
	public void setClickEnable(boolean location, boolean power) {
		// A row that is already set is shown selected with the set label and made unclickable
		// below, so only unfinished settings react to taps.
		mTvLocation.setSelected(location);
		mTvLocation.setText(location ? R.string.label_set_ed : R.string.label_to_set);

		mTvPower.setSelected(power);
		mTvPower.setText(power ? R.string.label_set_ed : R.string.label_to_set);

		mTvLocation.setOnClickListener(this);
		mTvPower.setOnClickListener(this);
		// setClickable has to come after setOnClickListener, because setting a click listener
		// makes a view clickable again and would undo the disabling.
		mTvLocation.setClickable(!location);
		mTvPower.setClickable(!power);
	}

	public interface SearchSetTipDialogListener {
		void onSetClick();

		void onHelpClick();

		void onSetLocationClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_location_to_set:
				clickLocationSet();
				break;
			case R.id.tv_power_to_set:
				// The flag is saved as true before the dialog closes and onSetClick runs, so
				// tapping the power row is recorded even when no listener is given.
				LocationPowerPermissionDialogSp powerPermissionDialogSp = new LocationPowerPermissionDialogSp(mContext);
				powerPermissionDialogSp.save(true);
				clickSet();
				break;
			case R.id.tv_help:
				clickHelp();
				break;
			case R.id.tv_set_later:
				dismissDialog();
				break;
		}
	}

	/**
	 * Reports false when no dialog exists, so callers can check the state without a null test of
	 * their own.
	 */
	public boolean isShowing() {
		if (null == mDialog) {
			return false;
		}

		return mDialog.isShowing();
	}

	public void showDialog() {
		if (null != mDialog && !mDialog.isShowing()) {
			mDialog.show();
			Window window = mDialog.getWindow();
			if (null != window) {
				WindowManager.LayoutParams lp = window.getAttributes();
				Point point = new Point();
				window.getWindowManager().getDefaultDisplay().getRealSize(point);
				// The width is taken from the display's real size and set after show(); a real
				// width of 1080 pixels gives (int)(1080 * 0.8) = 864 pixels.
				lp.width = (int) (point.x * 0.8);
				window.setAttributes(lp);
			}
		}
	}

	private void dismissDialog() {
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}

	private void clickLocationSet() {
		dismissDialog();
		if (null != mListener) {
			mListener.onSetLocationClick();
		}
	}

	private void clickHelp() {
		if (null != mListener) {
			mListener.onHelpClick();
		}
	}

	private void clickSet() {
		dismissDialog();
		if (null != mListener) {
			mListener.onSetClick();
		}
	}
}
