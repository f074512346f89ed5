/*
 * Dialog that lists detail records for one user, task and processing time, loaded from the server
 * 20 rows per page. setUserId must be called before the dialog is shown, because onCreate sends
 * the first request using those fields. Each page is appended to the list the adapter was built
 * on. Load-more either ends paging or increments page and fetches again, and a failed request
 * rolls page back.
 */
package com.cynelia.gsp.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.adapter.DetailDialogListAdapter;
import com.cynelia.gsp.data.DetailDialogData;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.NewCoordinationAPI;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class CheckInfoDialog extends Dialog {
    
    /**
     * The adapter is built on this same list and onNext appends to it, so the list must never be
     * replaced.
     */
    private List<DetailDialogData.DataBean> dataBeans = new ArrayList<>();
    private DetailDialogListAdapter mSelectorBranchAdapter;
    private Button btn_ok;
    private RecyclerView rv_selector_branch;
    /**
     * Page numbers start at 1 and move together with the 20-row limit sent in getDatas.
     */
    private int page = 1;
    // 列表界面报数到详情时传递过来的参数
    private int userId;
    private int taskId;
    private String processingTime;

    public CheckInfoDialog(@NonNull Context context) {
        super(context);
    }

    public void setUserId(int userId,int taskId,String processingTime) {
        this.userId = userId;
        this.taskId = taskId;
        this.processingTime = processingTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_list_dialog_layout);
        // Touching outside the dialog does not close it; the OK button dismisses it.
        setCanceledOnTouchOutside(false);
        initviews();
    }


    /**
     * 初始化控件
     */
    private void initviews() {
        btn_ok = findViewById(R.id.btn_ok);
        rv_selector_branch = findViewById(R.id.rv_selector);

        btn_ok.setOnClickListener(v -> dismiss());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // 开启自动测量
        layoutManager.setAutoMeasureEnabled(true);
        rv_selector_branch.setLayoutManager(layoutManager);
        mSelectorBranchAdapter = new DetailDialogListAdapter(dataBeans);
        mSelectorBranchAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // A short page means there is no more data. For example, on page 2 with 35 rows
            // loaded, 35 < 40 ends paging; with 40 rows, page becomes 3 and the next page is
            // requested.
            if (mSelectorBranchAdapter.getData().size() < (page*20)) {
                mSelectorBranchAdapter.getLoadMoreModule().loadMoreEnd();
            }else {
                page++;
                getDatas();
            }
        });
        rv_selector_branch.setAdapter(mSelectorBranchAdapter);
        getDatas();
    }

    private void getDatas() {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit==null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // This limit must match the 20 in the load-more check, or paging ends too early or runs
        // on.
        map.put("limit", 20);

        map.put("userId", userId);
        map.put("taskId", taskId);
        map.put("processingTime", processingTime);

        retrofit.create(NewCoordinationAPI.class).clickNumberToDetail(map).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(new Observer<ArrayList<DetailDialogData.DataBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<DetailDialogData.DataBean> dataBeans) {

                // An empty page leaves the list unchanged; onComplete still resets loading, so the
                // next load-more finds fewer than page*20 rows and ends.
                if (null == dataBeans || dataBeans.size() == 0) return;

                CheckInfoDialog.this.dataBeans.addAll(dataBeans);

                mSelectorBranchAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable e) {
                // Stepping back lets the next load-more request the same page again; the first
                // page is never decremented.
                if (page > 1) page--;
                ToastUtil.showLong(getContext(), ((ApiException) e).getDisplayMessage());
                mSelectorBranchAdapter.getLoadMoreModule().loadMoreComplete();
            }

            @Override
            public void onComplete() {
                // Clears the loading state after each successful response so load-more can fire
                // again.
                mSelectorBranchAdapter.getLoadMoreModule().loadMoreComplete();
            }
        });
    }

}
