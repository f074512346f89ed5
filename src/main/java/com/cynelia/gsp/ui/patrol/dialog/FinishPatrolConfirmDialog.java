/*
 * Shows a non-cancelable dialog for finishing a patrol, where the user may pick related tasks
 * before confirming. The constructor starts a network request for the current user's related
 * tasks, and the result is kept in mTasks. The select row, the confirm button and the nested
 * PatrolRelateTasksShowDialogJava all read mTasks. The nested dialog toggles the selected flag on
 * those same task objects, and when it closes, the selected names are written into the select row.
 * Confirm passes the selected task ids to the listener; cancel notifies the listener and closes
 * the dialog.
 */
package com.cynelia.gsp.ui.patrol.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.config.TempInfo;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.SearchAPI;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRelateTaskResponse;
import com.cynelia.gsp.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FinishPatrolConfirmDialog implements View.OnClickListener {
	private Context mContext;

	private FinishSearchConfirmDialogListener mFinishSearchConfirmDialogListener;

	private Dialog mFinishSearchConfirmDialog;

	private TextView mTvSelect;

	private PatrolRelateTasksShowDialogJava mSearchRelateTasksShowDialog;

	private List<GetPatrolRelateTaskResponse> mTasks;

	/**
	 * isMustRelate only chooses the tip text shown at the top; it has no other effect on how the
	 * dialog behaves.
	 */
	public FinishPatrolConfirmDialog(Context context, boolean isMustRelate, FinishSearchConfirmDialogListener finishSearchConfirmDialogListener) {
		super();
		this.mContext = context;

		this.mFinishSearchConfirmDialogListener = finishSearchConfirmDialogListener;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_finish_search_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setInverseBackgroundForced(true);
		builder.setView(view);
		mFinishSearchConfirmDialog = builder.create();
		// Back presses and outside taps do not close the dialog, so only the cancel button or an
		// outside call to dismissDialog() closes it.
		mFinishSearchConfirmDialog.setCancelable(false);
		mFinishSearchConfirmDialog.setCanceledOnTouchOutside(false);

		Window window = mFinishSearchConfirmDialog.getWindow();
		if (null != window) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setWindowAnimations(R.style.DialogAnimations);
		}

		TextView tvTip = view.findViewById(R.id.tv_finish);
		tvTip.setText( isMustRelate ? R.string.title_relate_task_select_empty : R.string.finish_search);

		mTvSelect = view.findViewById(R.id.tv_select);
		mTvSelect.setOnClickListener(this);

		View tvCancel = view.findViewById(R.id.tv_cancel);
		View tvConfirm = view.findViewById(R.id.tv_confirm);
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);

		// In a new instance mTasks is still null, so each construction issues exactly one request.
		if (null == mTasks) {
			requestRelateTask();
		}
	}

	public interface FinishSearchConfirmDialogListener {
		void onConfirm(List<String> taskIds);

		void onCancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				clickCancel();
				break;
			case R.id.tv_select:
				showRelateTasksDialog();
				break;
			case R.id.tv_confirm:
				clickConfirm();
				break;
		}
	}

	public void showDialog() {
		if (null != mFinishSearchConfirmDialog && !mFinishSearchConfirmDialog.isShowing()) {
			mFinishSearchConfirmDialog.show();
		}
	}

	public void dismissDialog() {
		if (null != mFinishSearchConfirmDialog) {
			mFinishSearchConfirmDialog.dismiss();
		}
	}

	private void clickCancel() {
		if (null != mFinishSearchConfirmDialogListener) {
			mFinishSearchConfirmDialogListener.onCancel();
		}

		dismissDialog();
	}

	/**
	 * Unlike cancel, confirm does not dismiss the dialog, so closing it after onConfirm is left to
	 * the caller through dismissDialog().
	 */
	private void clickConfirm() {
		List<String> taskIds = getTaskIds();
		if (null != mFinishSearchConfirmDialogListener) {
			mFinishSearchConfirmDialogListener.onConfirm(taskIds);
		}
	}

	/**
	 * Returns an empty list while tasks are unloaded. For tasks A (selected), B and C (selected),
	 * it gives the ids of A and C in list order.
	 */
	private List<String> getTaskIds() {
		List<String> taskIds = new ArrayList<>();
		if (null == mTasks) {
			return taskIds;
		}

		for (GetPatrolRelateTaskResponse task : mTasks) {
			if (task.getSelected()) {
				taskIds.add(task.getId());
			}
		}

		return taskIds;
	}

	private void requestRelateTask() {
		// onNext replaces mTasks with the returned list, while onError only shows a toast and
		// leaves mTasks as it was. If the request fails, the select row then shows the empty
		// message and confirm sends an empty list.
		NetworkManager.Companion.getRetrofit().create(SearchAPI.class)
				.getRelateTasks(String.valueOf(TempInfo.INSTANCE.getUserId()))
				.compose(ResponseTransformer.handleResult())
				.compose(SchedulerProvider.getInstance().applySchedulers())
				.subscribe(new Observer<List<GetPatrolRelateTaskResponse>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(final List<GetPatrolRelateTaskResponse> relateTaskResponses) {
						mTasks = relateTaskResponses;
					}

					@Override
					public void onError(Throwable e) {
						ToastUtil.showShort(mContext, mContext.getString(R.string.get_relate_task_fail));
					}

					@Override
					public void onComplete() {
					}
				});
	}

	private void showRelateTasksDialog() {
		// mTasks is null while the request is still pending or after it has failed; both cases,
		// and an empty result, show the same toast.
		if (null == mTasks || mTasks.isEmpty()) {
			ToastUtil.showShort(mContext, mContext.getString(R.string.get_relate_task_empty));
			return;
		}

		// The sub-dialog is created once and holds the list that mTasks refers to at that moment.
		// Selections made in it therefore stay on those task objects across openings.
		if (null == mSearchRelateTasksShowDialog) {
			mSearchRelateTasksShowDialog = new PatrolRelateTasksShowDialogJava(mContext, mTasks, dialog -> {
				String names = getTaskNames();
				// When no task is selected, the joined names are empty and the row falls back to
				// the hint text.
				String showName = TextUtils.isEmpty(names) ? mContext.getString(R.string.relate_task_hint) : names;
				mTvSelect.setText(showName);
			});
		}

		mSearchRelateTasksShowDialog.showDialog();
	}

	/**
	 * Joins the names of selected tasks in list order. For example, with A and C selected and B
	 * not selected, the result is "A、C".
	 */
	private String getTaskNames() {
		StringBuilder names = new StringBuilder();
		int size = mTasks.size();
		for (int index = 0; index < size; index++) {
			GetPatrolRelateTaskResponse response = mTasks.get(index);
			if (response.getSelected()) {
				// separate only the names of selected tasks
				if (names.length() != 0) {
					names.append("、");
				}

				names.append(response.getName());
			}
		}

		return names.toString();
	}
}
