/*
 * Shows a modal tree picker of grids loaded from the server and hands the chosen leaf back through
 * OnTreeDialogListener. The constructor builds the dialog and the tree view, then immediately
 * starts the network request. When the list arrives, addTreeNode walks it recursively into
 * TreeNode objects, and only after that is the tree view attached to the layout container. Tree
 * clicks keep a single selected leaf in selectedNode, which the positive button passes to the
 * listener.
 */
package com.cynelia.gsp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.gsp.R;
import com.cynelia.gsp.config.TempInfo;
import com.cynelia.gsp.data.TreeNode;
import com.cynelia.gsp.data.request.GetGridRequest;
import com.cynelia.gsp.data.response.GetGridResponse;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.RequestBodyBuilder;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.ManagerAPI;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.ui.views.AndroidTreeView;
import com.cynelia.gsp.utils.IconTreeItemHolder;
import com.cynelia.gsp.utils.ToastUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class PollutantGridTreeDialog extends AlertDialog implements DialogInterface.OnClickListener,
        TreeNode.TreeNodeClickListener {
    private View rootView;
    private AndroidTreeView tView;
    private Context activity;
    private OnTreeDialogListener listener;
    /**
     * Last leaf clicked; it stays null until a leaf is clicked, so onSure can receive null.
     */
    private TreeNode selectedNode;

    public PollutantGridTreeDialog(Context context) {
        super(context);
        this.activity = context;
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_grid_layout, null);
        setView(rootView);
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", this);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);

        // Selection mode plus this dialog as default click listener lets onClick(TreeNode, Object)
        // drive single selection. The request is started last so the tree view exists before
        // results arrive.
        tView = new AndroidTreeView(getContext(), TreeNode.root());
        tView.setDefaultAnimation(true);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeItemHolder.class);
        tView.setSelectionModeEnabled(true);
        tView.setDefaultNodeClickListener(this);
        requestGrid();
    }

    public void setOnTreeDialogListener(OnTreeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both buttons close the dialog; only the positive one reports selectedNode, and a missing
        // listener just skips the callback.
        if (which == BUTTON_POSITIVE) {
            if (listener != null) {
                listener.onSure(selectedNode);
            }
        }
        dismiss();
    }

    private void requestGrid() {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        // Without a Retrofit instance the request is skipped and the tree view is never added to
        // the container, leaving the dialog with its bare layout.
        if (retrofit == null) {
            return;
        }
        GetGridRequest request = new GetGridRequest("0", false, "", true);

        retrofit.create(ManagerAPI.class)
                .getGridList(RequestBodyBuilder.INSTANCE.build(new Gson().toJson(request)))
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<ArrayList<GetGridResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<GetGridResponse> data) {
                        setUnitListResponses(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only ApiException produces a toast; any other error leaves the tree
                        // unattached with no message.
                        if (e instanceof ApiException) {
                            ToastUtil.showShort(getContext(), ((ApiException) e).getDisplayMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setUnitListResponses(ArrayList<GetGridResponse> lists) {
        // A null list still attaches the empty tree view, so the container is filled in either
        // case.
        if (lists != null) {
            addTreeNode(lists, null);
        }
        final ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.container);
        containerView.addView(tView.getView());
        setView(rootView);

    }

    private void addTreeNode(List<GetGridResponse> children, TreeNode parent) {
        for (GetGridResponse server : children) {
            List<GetGridResponse> childList = server.getChildGridMapTree();
            // A node is a leaf when its child list is null or empty.
            boolean isLeaf = !(childList != null && !childList.isEmpty());
            TreeNode treeNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(server.getName(), isLeaf));
            String code = server.getGridCode();
            treeNode.setCode(code);
            treeNode.setParentCode(server.getParentGridCode());
            treeNode.setName(server.getName());
            String belongs = TempInfo.INSTANCE.getBelongGrid();
            // This is a substring test on the belong-grid string: with belongs "A01,A02", a node
            // coded "A01" is expanded, and so is one coded "A0".
            if (!TextUtils.isEmpty(belongs) && belongs.contains(code)) {
                treeNode.setExpanded(true);
            }
            // Top-level entries go straight under the view's root, while deeper ones use addNode
            // with the parent created one level up. That is why each node is added before
            // recursing into its children.
            if (parent == null) {
                tView.getmRoot().addChild(treeNode);
            } else {
                tView.addNode(parent, treeNode);
            }
            if (!isLeaf) {
                addTreeNode(childList, treeNode);
            }
        }
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
        // Only items flagged isChildNode react. The previous selection is cleared first, then the
        // clicked node becomes selectedNode and its selection toggles from its old state. A second
        // click on the same leaf therefore unselects it in the view while selectedNode still
        // refers to it.
        if (item.isChildNode) {
            boolean oldSelected = node.isSelected();
            if (selectedNode != null) {
                selectedNode.setSelected(false);
                tView.selectNode(selectedNode, false);
            }
            selectedNode = node;
            tView.selectNode(node, !oldSelected);
        }
    }

    public interface OnTreeDialogListener {
        void onSure(TreeNode selectedNode);
    }
}
