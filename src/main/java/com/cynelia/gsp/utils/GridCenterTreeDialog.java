/*
 * Shows a dialog listing a grid hierarchy fetched from the server, loads children lazily as nodes
 * are expanded, and returns the ticked entries when the positive button is pressed. showDialog
 * clears the list and the selections, then requests the top level. The dialog only appears once a
 * response puts at least one row in the adapter. While shown, it listens on the default EventBus:
 * an ExpendEvent loads the children of a node, and an ExpendChoosenEvent toggles a selection. When
 * a grid has no sub-grids, type 1 loads the people under it instead, while other types mark the
 * last loaded batch as leaves.
 */
package com.cynelia.gsp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.adapter.ExpendAdapter;
import com.cynelia.gsp.data.ExpendData;
import com.cynelia.gsp.data.Grid;
import com.cynelia.gsp.event.ExpendChoosenEvent;
import com.cynelia.gsp.event.ExpendEvent;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.FileUploadAPI;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;

public class GridCenterTreeDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private RecyclerView rcv;
    private ExpendAdapter expendAdapter;
    /**
     * Root rows; this same list instance is handed to ExpendAdapter, so it is changed in place and
     * each change is followed by notifyDataSetChanged.
     */
    private List<ExpendData> expendData = new ArrayList<>();
    /**
     * Selections grouped by the parent path of the chosen items; after any refreshExpend call the
     * map holds at most one key.
     */
    private Map<String, List<ExpendChoosenEvent>> choosenMap = new HashMap<>();
    private OnTreeDialogListener listener;
    /**
     * Most recent non-empty batch built by requestGrid; used to mark entries as leaves when a
     * later request returns nothing and type is not 1.
     */
    List<ExpendData> lastDatas = new ArrayList<>();
    /**
     * 1 makes grids without sub-grids load their people; any other value, set through
     * showDialog(String, int), does not. It is never reset, so it carries over to later showDialog
     * calls.
     */
    private int type = 1;

    public GridCenterTreeDialog(Context context) {
        super(context);
        setButton(AlertDialog.BUTTON_POSITIVE, "确定", this);
        setButton(AlertDialog.BUTTON_NEGATIVE, "取消", this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_expend, null);
        rcv = view.findViewById(R.id.rcv_expend);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        expendAdapter = new ExpendAdapter(expendData);
        rcv.setAdapter(expendAdapter);
        setView(view);
    }

    public void setOnTreeDialogListener(OnTreeDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        showDialog("");
    }

    /**
     * Empty code loads the top level; requestGrid uses the code's length to pick the handler
     * value.
     */
    public void showDialog(String code) {
        if (expendData.size() > 0) {
            expendData.clear();
            expendAdapter.notifyDataSetChanged();
        }
        // Clearing here means the positive button reports only what is ticked after this call.
        choosenMap.clear();
        requestGrid(code, null);
    }

    /**
     * Events arrive only between onStart and onStop, that is while the dialog is showing; the
     * isRegistered checks avoid EventBus throwing on a second register.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Toggles one item in the selection. Only one parent group is kept: choosing an item under a
     * different parent clears the old group's flags through setChoosen and starts a new group
     * holding just that item. Choosing an item already in the group (matched by equals) removes
     * it; otherwise it is added.
     */
    @Subscribe
    public void refreshExpend(ExpendChoosenEvent event) {
        String parent;
        // With an empty map, a fixed key is seeded so the branch below has a key to pass to
        // setChoosen; e.g. a first event with parent "/A" drops that seed key and leaves {"/A":
        // [event]}.
        if (choosenMap.size() == 0) {
            choosenMap.put("ceshi", new ArrayList<>());
        }
        parent = event.getParent();
        if (!choosenMap.containsKey(parent)) {
            setChoosen((String) choosenMap.keySet().toArray()[0], false);
            choosenMap.clear();
            List<ExpendChoosenEvent> list = new ArrayList<>();
            list.add(event);
            choosenMap.put(parent, list);
        } else {
            if (!choosenMap.get(parent).contains(event)) {
                choosenMap.get(parent).add(event);
            } else {
                choosenMap.get(parent).remove(event);
            }
        }
        expendAdapter.notifyDataSetChanged();
    }

    /**
     * Walks the slash-separated path one segment at a time, descending into the children of the
     * item whose code matches that segment. Reassigning list does not change the loop already
     * running, so the descent takes effect from the next segment. For a segment that occurs
     * exactly once in the path, every item in the level being scanned gets the flag.
     */
    private void setChoosen(String path, boolean choosen) {
        List<ExpendData> list = expendData;
        String[] dir = path.split("/");
        for (String s : dir) {
            for (ExpendData data : list) {
                if (data.getCode().equals(s)) {
                    list = data.getData();
                }
                if (path.indexOf(s) == path.lastIndexOf(s)) {
                    data.setChoosen(choosen);
                }
            }
        }
    }

    /**
     * Both buttons dismiss. Only the positive one merges every non-empty selection list into one
     * flat list for the listener, which gets an empty list when nothing is ticked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            List<ExpendChoosenEvent> list = new ArrayList<>();
            for (String key : choosenMap.keySet()) {
                List<ExpendChoosenEvent> temp = choosenMap.get(key);
                if (temp != null && temp.size() != 0) {
                    list.addAll(temp);
                }
            }
            if (listener != null) {
                listener.onSure(list);
            }
        }
        dismiss();
    }

    /**
     * The type is stored before loading so the response handler sees it.
     */
    public void showDialog(String s, int type) {
        this.type = type;
        showDialog(s);
    }

    /**
     * A null data means the top level, whose results are appended to expendData; otherwise the
     * results become data's children. A null Retrofit instance ends the call with no request.
     */
    private void requestGrid(String code, ExpendData data) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("gridCode", code);
        map.put("isGridCenter", "");
        // Codes of length 0 or 1, such as the empty top-level code, send handler DISPATCHING;
        // longer codes send an empty value.
        map.put("handler", code.length() <= 1 ? "DISPATCHING" : "");
        retrofit.create(FileUploadAPI.class).getGrids(map).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<ArrayList<Grid.GridTree>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<Grid.GridTree> gridTrees) {
                        // Each child is one level deeper than data, and its parent path is data's
                        // path plus data's code. For data with parent "" and code "A" at level 0,
                        // children get level 1 and parent "/A"; top-level rows get level 0 and
                        // parent "".
                        if (gridTrees != null && gridTrees.size() != 0) {
                            List<ExpendData> datas = new ArrayList<>();
                            for (int i = 0; i < gridTrees.size(); i++) {
                                Grid.GridTree gridTree = gridTrees.get(i);
                                int level = data == null ? 0 : (data.getLevel() + 1);
                                String parent = data == null ? "" : (data.getParent() + "/" + data.getCode());
                                datas.add(new ExpendData(gridTree.getName(), gridTree.getGridCode(), gridTree.getParentGridCode(), new ArrayList<>(), true, false, true, false, false, level, false, parent));
                            }
                            lastDatas = datas;
                            if (data == null) {
                                expendData.addAll(datas);
                            } else {
                                data.setExpanded(true);
                                data.setRequested(true);
                                data.setData(datas);
                            }
                        } else if (data != null && !code.equals("0")) {
                            if (type == 1) {
                                requestPerson(data);
                            } else {
                                // lastDatas is whichever non-empty batch arrived most recently, so
                                // these leaf flags apply to that batch.
                                if (lastDatas.size() > 0) {
                                    for (ExpendData datum : lastDatas) {
                                        datum.setHasChild(false);
                                        datum.setRequested(true);
                                        datum.setNeedRequest(false);
                                        datum.setExpanded(false);
                                        datum.setInit(false);
                                        datum.setLevel(0);
                                        datum.setChoosen(false);
                                    }
                                }
                            }
                        }
                        expendAdapter.notifyDataSetChanged();
                        // The dialog is shown only once the adapter has rows, so an empty
                        // top-level load never opens it.
                        if (expendAdapter.getItemCount() > 0) {
                            show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only ApiException errors surface, as a short toast; other failures leave
                        // the list unchanged.
                        if (e instanceof ApiException) {
                            ToastUtil.showShort(getContext(), ((ApiException) e).getDisplayMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The event carries the node to expand; that node's own code is requested and the results are
     * attached under it.
     */
    @Subscribe
    public void requestExpend(ExpendEvent event) {
        requestGrid(event.getCode().getCode(), event.getCode());
    }

    /**
     * Loads the people assigned to a grid and attaches them as children of that node. The node is
     * marked expanded and requested even when no people come back, and the adapter refreshes in
     * both cases; this path never calls show().
     */
    private void requestPerson(ExpendData event) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("gridCode", event.getCode());
        map.put("handler", "DISPATCHING");
        retrofit.create(FileUploadAPI.class).getGridPerson(map).compose(ResponseTransformer.handleResult()).compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<ArrayList<Grid.GridPerson>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<Grid.GridPerson> gridPeople) {
                        if (gridPeople != null && gridPeople.size() != 0) {
                            List<ExpendData> datas = new ArrayList<>();
                            for (int i = 0; i < gridPeople.size(); i++) {
                                Grid.GridPerson person = gridPeople.get(i);
                                // People rows use level 0 and a parent path built like grid rows,
                                // e.g. parent "/A" and code "B" give "/A/B".
                                datas.add(new ExpendData(person.getValue(), person
                                        .getCode(), "", new ArrayList<>(), false, true, false, false, false, 0, false, event.getParent() + "/" + event.getCode()));
                            }
                            event.setExpanded(true);
                            event.setRequested(true);
                            event.setData(datas);
                        } else {
                            event.setExpanded(true);
                            event.setRequested(true);
                        }
                        expendAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException) {
                            ToastUtil.showShort(getContext(), ((ApiException) e).getDisplayMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface OnTreeDialogListener {
        void onSure(List<ExpendChoosenEvent> event);
    }
}
