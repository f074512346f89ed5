/*
 * Shows a dialog holding a lazily loaded tree of grids, and in type 1 also the people in them, and
 * hands the picked entries to a listener when the positive button is pressed. The constructor
 * fires the first grid request, and its reply builds the tree view and sets it as the dialog
 * content. Until a non-empty reply has arrived, showDialog only shows a toast. Tapping a branch
 * node that still needs a request loads its children once, through requestGrid and requestPerson,
 * which append nodes under it. Tapping a flagged node toggles its selection, and selectedNodes is
 * kept to siblings of one parent code.
 */
package com.cynelia.gsp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.gsp.R;
import com.cynelia.gsp.config.TempInfo;
import com.cynelia.gsp.data.Grid;
import com.cynelia.gsp.data.TreeNode;
import com.cynelia.gsp.event.ExpendChoosenEvent;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.FileUploadAPI;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.ui.views.AndroidTreeView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class NewGridCenterTreeDialog extends android.app.AlertDialog implements DialogInterface.OnClickListener, TreeNode.TreeNodeClickListener {
    private AndroidTreeView tView;
    /**
     * Grid code used for a tapped node whose own code is empty; set by the constructor and by
     * showDialog.
     */
    private String code = "";
    /**
     * Mode switch: 1 loads grids plus the people of each opened grid, and only people get a true
     * item flag; any other value loads grids only, requests "0" for a node with an empty code, and
     * gives the flag to grids whose isGridCenter() is 0.
     */
    private int type = 1;
    /**
     * Nodes selected so far; onClick keeps them all under one parent code, and the positive button
     * reads from it.
     */
    private List<TreeNode> selectedNodes = new ArrayList<>();
    private List<TreeNode> clickedNodes = new ArrayList<>();
    private Context activity;
    private OnTreeDialogListener listener;


    public NewGridCenterTreeDialog(Context activity) {
        super(activity);
        this.activity = activity;
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        // The tree is built asynchronously from the reply, so tView stays null until a non-empty
        // first response arrives.
        requestGrid("", null);
    }

    public NewGridCenterTreeDialog(Context activity, String code, int type) {
        super(activity);
        this.activity = activity;
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        this.code = code;
        this.type = type;
        // Loading starts at the given code; an empty reply leaves tView null, and showDialog then
        // refuses to open.
        requestGrid(code, null);
    }

    public void setOnTreeDialogListener(OnTreeDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        this.showDialog(code);
    }

    public void showDialog(String code) {
        this.showDialog(code, this.type);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            List<ExpendChoosenEvent> currentSelectedItem = new ArrayList<>();
            for (TreeNode treeNode : selectedNodes) {
                // The selection state is checked again, so only nodes still shown as selected
                // become events, each carrying parent code, name and code.
                if (treeNode.isSelected()) {
                    currentSelectedItem.add(new ExpendChoosenEvent(treeNode.getParentCode(), treeNode.getName(), treeNode.getCode()));
                }
            }
            if (listener != null) listener.onSure(currentSelectedItem);
        }
        // Both buttons close the dialog; the listener is told only on confirm, and only if one is
        // set.
        dismiss();
    }

    public void showDialog(String code, int type) {
        this.type = type;
        this.code = code;
        // tView or its root is missing when the first request failed, returned nothing or has not
        // answered yet, so a toast is shown instead of an empty dialog.
        if (tView == null || tView.getmRoot() == null) {
            ToastUtil.showLong(getContext(), "没有更多可用层级了");
            return;
        }
        show();
    }

    /**
     * Fetches the grids under code: with data null the reply becomes the whole tree, otherwise it
     * is appended as children of data. The handler parameter is "DISPATCHING" only for codes of
     * length 0 or 1, such as "" or "0".
     */
    private void requestGrid(String code, TreeNode data) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("gridCode", code);
        map.put("isGridCenter", "");
        map.put("handler", code.length() <= 1 ? "DISPATCHING" : "");

        retrofit.create(FileUploadAPI.class).getGrids(map)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<ArrayList<Grid.GridTree>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<Grid.GridTree> gridTreeArrayList) {
                        if (gridTreeArrayList == null || gridTreeArrayList.size() == 0) {
                            // An empty reply marks the node as needing no further request, so
                            // later taps on it load nothing.
                            if (data != null) data.setNeedRequest(false);
                            return;
                        }

                        if (data == null) {
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_grid_layout, null);
                            ViewGroup containerView = view.findViewById(R.id.container);
                            TreeNode root = TreeNode.root();
                            for (int i = 0; i < gridTreeArrayList.size(); i++) {
                                Grid.GridTree gridTree = gridTreeArrayList.get(i);
                                // In type 2, grids whose isGridCenter() is 0 get a true flag, the
                                // same flag that person nodes always get in requestPerson.
                                TreeNode treeNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(gridTree.getName(), type == 2 && gridTree.isGridCenter() == 0));
                                treeNode.setCode(gridTree.getGridCode());
                                treeNode.setParentCode(gridTree.getParentGridCode());
                                treeNode.setName(gridTree.getName());
                                root.addChild(treeNode);
                            }
                            tView = new AndroidTreeView(getContext(), root);
                            tView.setDefaultAnimation(true);
                            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                            tView.setDefaultViewHolder(IconTreeItemHolder.class);
                            tView.setSelectionModeEnabled(true);
                            // The method reference picks the TreeNode overload of onClick, so
                            // every node tap goes through the selection and lazy-load logic below.
                            tView.setDefaultNodeClickListener(NewGridCenterTreeDialog.this::onClick);

                            containerView.addView(tView.getView());
                            setView(view);
                            // on the top-level load, open every first-level node right away
                            if (code.isEmpty()) {
                                // code here is the request parameter captured by this observer,
                                // not the field, so this runs only for a load started with an
                                // empty code.
                                for (int i = 0; i < root.getChildren().size(); i++) {
                                    TreeNode treeNode = root.getChildren().get(i);
                                    // onClick either starts the node's child request or, for a
                                    // flagged node, toggles its selection; toggleNode then expands
                                    // it.
                                    onClick(treeNode, treeNode.getValue());
                                    tView.toggleNode(treeNode);
                                }
                            }
                        } else {
                            for (int i = 0; i < gridTreeArrayList.size(); i++) {
                                Grid.GridTree gridTree = gridTreeArrayList.get(i);
                                TreeNode treeNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(gridTree.getName(), type == 2 && gridTree.isGridCenter() == 0));
                                treeNode.setCode(gridTree.getGridCode());
                                // When the opened node has an empty code the server's parent code
                                // is kept; otherwise children point at the opened node, so a grid
                                // loaded under node "0101" gets parent code "0101".
                                treeNode.setParentCode("".equals(data.getCode()) ? gridTree.getParentGridCode() : data.getCode());
                                treeNode.setName(gridTree.getName());
                                tView.addNode(data, treeNode);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only ApiException messages are shown; on any error the node keeps its
                        // needRequest state and has no children, so tapping it again retries.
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
     * Fetches the people of a grid and appends them under data, each with a true flag; data must
     * be non-null, as it is for the calls from onClick.
     */
    private void requestPerson(String gridCode, TreeNode data) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("gridCode", gridCode);
        map.put("handler", "DISPATCHING");

        retrofit.create(FileUploadAPI.class).getGridPerson(map)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<ArrayList<Grid.GridPerson>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<Grid.GridPerson> gridPersonArrayList) {
                        if (gridPersonArrayList == null || gridPersonArrayList.size() == 0) {
                            if (data != null) data.setNeedRequest(false);
                            return;
                        }
                        for (int i = 0; i < gridPersonArrayList.size(); i++) {
                            Grid.GridPerson gridPerson = gridPersonArrayList.get(i);
                            // Leaves out the person whose code equals TempInfo's user id as a
                            // string.
                            if (!gridPerson.getCode().equals(String.valueOf(TempInfo.INSTANCE.getUserId()))) {
                                TreeNode treeNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(gridPerson.getValue(), true));
                                treeNode.setCode(gridPerson.getCode());
                                treeNode.setParentCode(data.getCode());
                                treeNode.setName(gridPerson.getValue());
                                tView.addNode(data, treeNode);
                            }
                        }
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

    /**
     * Deselects in the view every selected node whose parent code differs from node's, and returns
     * true if any did; with A under P1 selected, picking B under P2 deselects A and returns true.
     */
    private boolean isDiff(TreeNode node) {
        boolean isDiff = false;
        for (TreeNode treeNode : selectedNodes) {
            if (!treeNode.getParentCode().equals(node.getParentCode())) {
                tView.selectNode(treeNode, false);
                isDiff = true;
            }
        }
        return isDiff;
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        if (((IconTreeItemHolder.IconTreeItem) value).isChildNode) {
            tView.selectNode(node, !node.isSelected());
            if (node.isSelected()) {
                if (selectedNodes.size() == 0) {
                    selectedNodes.add(node);
                } else {
                    if (isDiff(node)) {
                        // The list is reset only when a node under another parent was found;
                        // isDiff has already deselected those in the view.
                        selectedNodes.clear();
                    }
                    selectedNodes.add(node);
                }
            } else {
                selectedNodes.remove(node);
            }
        } else if (node.isNeedRequest() && node.getChildren().size() == 0) {
            String gridCode;
            // A node with an empty code falls back to the dialog's code; with code "01", type 1
            // requests both the grids and the people of "01".
            if ("".equals(node.getCode())) {
                gridCode = code;
            } else {
                gridCode = node.getCode();
            }
            if (type == 1) {
                requestGrid(gridCode, node);
                // With an empty code there is no grid to list people for, so only grids are
                // fetched.
                if (!"".equals(gridCode)) {//直接渲染出人员列表
                    requestPerson(gridCode, node);
                }
            } else {
                // Type 2 ignores the dialog code and asks for "0" when the node code is empty.
                requestGrid(node.getCode().length() < 1 ? "0" : node.getCode(), node);
            }
        }
    }

    private void closeOtherExpanded(TreeNode node) {
        if (clickedNodes.size() == 0) {
            clickedNodes.add(node);
        } else {
            for (TreeNode treeNode : clickedNodes) {
                //其他兄弟节点
                if (treeNode.getParentCode().equals(node.getParentCode()) && !treeNode.getCode().equals(node.getCode())) {
                    tView.collapseNode(treeNode);
                }
            }
        }
    }

    /**
     * Receives the confirmed selection, which is empty when no node is selected.
     */
    public interface OnTreeDialogListener {
        void onSure(List<ExpendChoosenEvent> expendChoosenEvents);
    }
}
