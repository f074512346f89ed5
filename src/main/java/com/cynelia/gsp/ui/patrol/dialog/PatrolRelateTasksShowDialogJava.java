/*
 * Shows a cancelable dialog that lists tasks, each with a select toggle. It keeps the list it was
 * given rather than a copy, so each toggle changes the caller's task objects directly. The dismiss
 * listener passed in lets the owner read the new selection once the dialog closes. A fresh adapter
 * is set each time the dialog opens, so rows match the current flags.
 */
package com.cynelia.gsp.ui.patrol.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.ui.patrol.model.response.GetPatrolRelateTaskResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PatrolRelateTasksShowDialogJava {
	private List<GetPatrolRelateTaskResponse> mTasks;
	private Dialog mSearchRelateTasksShowDialog;

	private RecyclerView mRcyTasks;

	public PatrolRelateTasksShowDialogJava(Context context, List<GetPatrolRelateTaskResponse> tasks, DialogInterface.OnDismissListener dismissListener) {
		super();
		// Only a reference is stored, so selections made here are visible to every holder of the
		// same list.
		this.mTasks = tasks;

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_search_relate_tasks_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		mSearchRelateTasksShowDialog = builder.create();
		mSearchRelateTasksShowDialog.setCancelable(true);
		mSearchRelateTasksShowDialog.setCanceledOnTouchOutside(true);
		// The dismiss listener also fires on back and outside taps, because the dialog is
		// cancelable and a cancel ends in a dismiss.
		mSearchRelateTasksShowDialog.setOnDismissListener(dismissListener);

		Window window = mSearchRelateTasksShowDialog.getWindow();
		if (null != window) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setWindowAnimations(R.style.DialogAnimations);
		}

		mRcyTasks = view.findViewById(R.id.rcy_tasks);
		mRcyTasks.setLayoutManager(new LinearLayoutManager(context));
	}

	public void showDialog() {
		if (null != mSearchRelateTasksShowDialog && !mSearchRelateTasksShowDialog.isShowing()) {
			// A new adapter is set before each show, so rows are bound to the list's current
			// selected flags and current contents.
			mRcyTasks.setAdapter(new TasksAdapter(R.layout.item_search_relate_task_layout, mTasks));
			mSearchRelateTasksShowDialog.show();
		}
	}

	class TasksAdapter extends BaseQuickAdapter<GetPatrolRelateTaskResponse, BaseViewHolder> {

		private TasksAdapter(int layoutResId, @Nullable List<GetPatrolRelateTaskResponse> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, GetPatrolRelateTaskResponse item) {
			helper.setText(R.id.tv_name, item.getName());

			ImageView ivSelect = helper.itemView.findViewById(R.id.iv_select);
			ivSelect.setSelected(item.getSelected());
			// Each tap flips the task's flag and then copies it to the icon, keeping the two in
			// step; for example, false becomes true and the icon shows as selected.
			ivSelect.setOnClickListener(v -> {
				item.setSelected(!item.getSelected());
				ivSelect.setSelected(item.getSelected());
			});
		}
	}
}
