/*
 * Presents departments as a selectable tree in an AlertDialog with confirm and cancel buttons.
 * setUnitListResponses must run before showDialog, because it turns the nested responses into tree
 * nodes, places the tree view in the layout container and sets it as the dialog view. Tapping a
 * leaf keeps at most one node selected. Confirm passes that node to the listener, or null if none
 * was tapped, and both buttons dismiss the dialog.
 */
package com.cynelia.gsp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.TreeNode;
import com.cynelia.gsp.data.response.GetUnitListResponse;
import com.cynelia.gsp.ui.views.AndroidTreeView;
import com.cynelia.gsp.utils.IconTreeItemHolder;

import java.util.ArrayList;
import java.util.List;

public class DepartmentUnitDialog extends AlertDialog implements DialogInterface.OnClickListener, TreeNode.TreeNodeClickListener {

    private View rootView;
    private AndroidTreeView tView;

    private TreeNode selectedNode;
    private DepartmentUnitDialogListener listener;

    public DepartmentUnitDialog(Context context) {
        super(context);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_grid_layout, null);
        // 确定 is the confirm button and 取消 the cancel button; both route to
        // onClick(DialogInterface, int).
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);

        tView = new AndroidTreeView(getContext(), TreeNode.root());
        tView.setDefaultAnimation(true);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeItemHolder.class);
        tView.setSelectionModeEnabled(true);
        // Tree clicks come back to onClick(TreeNode, Object), which enforces the single selection.
        tView.setDefaultNodeClickListener(this);
    }

    public void setListener(DepartmentUnitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            if (listener != null) {
                listener.onSure(selectedNode);
            }
        }
        dismiss();
    }

    /**
     * A null list still attaches the empty tree, so the dialog opens without nodes.
     */
    public void setUnitListResponses(ArrayList<GetUnitListResponse> responses) {
        if (responses != null) {
            addTreeNode(responses, null);
        }
        ViewGroup container = rootView.findViewById(R.id.container);
        container.addView(tView.getView());
        setView(rootView);
    }

    public void showDialog() {
        show();
    }

    /**
     * Walks depth first. For example, unit A with children B and C adds A under the root, then
     * adds B and C under A with their parentCode set to A's code.
     */
    private void addTreeNode(List<GetUnitListResponse> responses, TreeNode parent) {
        for (GetUnitListResponse response : responses) {
            List<GetUnitListResponse> children = response.getChildren();
            // isChildNode is true for a node without children, meaning a leaf, which is the only
            // kind onClick lets the user select.
            boolean isChildNode = children == null || children.isEmpty();
            TreeNode childOne = new TreeNode(new IconTreeItemHolder.IconTreeItem(response.getDepartmentName(), isChildNode));
            childOne.setCode(response.getDepartmentCode());
            childOne.setParentCode(parent == null ? "" : parent.getCode());
            childOne.setName(response.getDepartmentName());
            if (parent == null) {
                tView.getmRoot().addChild(childOne);
            } else {
                tView.addNode(parent, childOne);
            }
            if(!isChildNode){
                addTreeNode(children, childOne);
            }
        }
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
        if (item.isChildNode) {
            boolean selected = node.isSelected();
            if (selectedNode != null) {
                selectedNode.setSelected(false);
                tView.selectNode(selectedNode, false);
            }
            selectedNode = node;
            tView.selectNode(selectedNode, !selected);
        }
    }

    public interface DepartmentUnitDialogListener {
        void onSure(TreeNode node);
    }
}
