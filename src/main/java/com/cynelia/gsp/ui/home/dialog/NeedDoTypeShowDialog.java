/*
 * Builds a cancelable dialog that lists four fixed to-do type filters and reports the tapped one
 * to a listener. The constructor inflates the layout, fills mTypes through init() and then hands
 * that same list to the adapter, so the list must exist before the adapter is created. Each row
 * shows only the entry's name. Tapping a row passes its FactorData to the listener and closes the
 * dialog. showDialog sizes the window only after the dialog is shown.
 */
package com.cynelia.gsp.ui.home.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.FactorData;
import com.cynelia.gsp.divider.RecycleViewDivider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cjt2325.cameralibrary.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class NeedDoTypeShowDialog {
	private Context mContext;

	private OnNeedDoTypeItemListener mListener;

	private List<FactorData> mTypes;
	private Dialog mDialog;

	public NeedDoTypeShowDialog(Context context, OnNeedDoTypeItemListener listener) {
		super();
		this.mContext = context;
		this.mListener = listener;

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_need_do_type_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		mDialog = builder.create();
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		// init() has to run before the adapter below is built, because the adapter receives mTypes
		// directly; while mTypes is still null, no entries would be given to it.
		init();
		RecyclerView rV = view.findViewById(R.id.rcy_types);

		rV.setLayoutManager(new LinearLayoutManager(context));
		rV.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 2, context.getColor(R.color.line_grey)));

		rV.setAdapter(new MyAdapter(R.layout.item_need_do_type_layout, mTypes));
	}

	public interface OnNeedDoTypeItemListener {
		void onNeedDoTypeItem(FactorData data);
	}

	private void init() {
		mTypes = new ArrayList<>();
		// The "all" entry carries an empty code, while the other three carry EVENT, TASK and WARN.
		// The listener receives it the same way as the others, so the receiver tells "all" apart
		// by that empty value.
		mTypes.add(new FactorData(false, mContext.getString(R.string.label_need_do_all), ""));
		mTypes.add(new FactorData(false, mContext.getString(R.string.label_need_do_event), "EVENT"));
		mTypes.add(new FactorData(false, mContext.getString(R.string.label_need_do_task), "TASK"));
		mTypes.add(new FactorData(false, mContext.getString(R.string.label_need_do_warn), "WARN"));
	}

	public void showDialog() {
		if (null != mDialog && !mDialog.isShowing()) {
			mDialog.show();
			Window window = mDialog.getWindow();
			if (null != window) {
				window.setBackgroundDrawableResource(android.R.color.transparent);
				window.setWindowAnimations(R.style.DialogAnimations);
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				// Window attributes are set after show(), and the width comes from the screen
				// width; a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864 pixels, and the
				// height wraps the content.
				layoutParams.width = (int) (DeviceUtil.getScreenWidth(mContext) * 0.8);
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(layoutParams);
			}
		}
	}

	class MyAdapter extends BaseQuickAdapter<FactorData, BaseViewHolder> {

		private MyAdapter(int layoutResId, @Nullable List<FactorData> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, FactorData item) {
			helper.setText(R.id.tv_name, item.getName());
			// The listener is notified first and the dialog is then dismissed, so a tap closes the
			// dialog even when no listener was given.
			helper.itemView.setOnClickListener(v -> {
				if (null != mListener) {
					mListener.onNeedDoTypeItem(item);
				}

				mDialog.dismiss();
			});
		}
	}
}
