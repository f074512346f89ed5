/*
 * Node of a tree picker, plus the base class for the view that draws each node. A tree is built
 * top-down from root(), whose value is null, by chaining addChild calls. Children keep insertion
 * order and hold no link back to their parent. setViewHolder must run before the holder's getView,
 * because getView reads the node's value, and the holder then builds and caches a node row above a
 * hidden container for child views.
 */
package com.cynelia.gsp.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynelia.gsp.ui.views.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形选择框（网格/部门树）的一个节点，由 {@link AndroidTreeView} 显示
 */
public class TreeNode {
    private Object value;
    private final List<TreeNode> children = new ArrayList<>();
    private String code = "";
    private String parentCode = "";
    private String name = "";
    /**
     * needRequest starts true, and code, parentCode and name start empty rather than null, so
     * string calls on them do not throw unless a caller sets one to null.
     */
    private boolean needRequest = true;
    private boolean selected;
    private boolean expanded;
    private BaseNodeViewHolder viewHolder;

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode(Object value) {
        this.value = value;
    }

    /**
     * Returns this node, not the child, so calls chain on the parent:
     * root().addChild(a).addChild(b) gives the root two children. Nothing rejects adding the same
     * node twice.
     */
    public TreeNode addChild(TreeNode childNode) {
        children.add(childNode);
        return this;
    }

    public List<TreeNode> getChildren() {
        // Returns the live list, so any change made through it changes this node's children.
        return children;
    }

    public Object getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNeedRequest() {
        return needRequest;
    }

    public void setNeedRequest(boolean needRequest) {
        this.needRequest = needRequest;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public TreeNode setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(BaseNodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        // Passing null clears this node's reference but leaves the old holder's mNode still
        // pointing here.
        if (viewHolder != null) {
            viewHolder.mNode = this;
        }
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * 节点视图：createNodeView 生成节点本身，子节点放在其下方的容器中
     */
    public static abstract class BaseNodeViewHolder<E> {
        protected Context context;
        protected TreeNode mNode;
        protected AndroidTreeView tView;
        private View mView;
        private View mNodeView;
        private ViewGroup mNodeItemsView;
        private int containerStyle;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public View getView() {
            // The layout is built once and reused on every later call, so a containerStyle set
            // after the first call has no effect.
            if (mView != null) {
                return mView;
            }
            LinearLayout nodeLayout = new LinearLayout(context);
            nodeLayout.setOrientation(LinearLayout.VERTICAL);
            // The node value is cast to E without a check, so a value of the wrong type fails only
            // where the subclass uses it.
            mNodeView = createNodeView(mNode, (E) mNode.getValue());
            nodeLayout.addView(mNodeView);

            LinearLayout itemsLayout = new LinearLayout(context, null, 0, containerStyle);
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            // The child container starts hidden, and showing it is left to whatever code expands
            // the node.
            itemsLayout.setVisibility(View.GONE);
            nodeLayout.addView(itemsLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mNodeItemsView = itemsLayout;
            mView = nodeLayout;
            return mView;
        }

        public View getNodeView() {
            return mNodeView;
        }

        public ViewGroup getNodeItemsView() {
            return mNodeItemsView;
        }

        public boolean isInitialized() {
            return mView != null;
        }

        public void setTreeView(AndroidTreeView treeView) {
            this.tView = treeView;
        }

        public void setContainerStyle(int containerStyle) {
            this.containerStyle = containerStyle;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /**
         * toggle and toggleSelectionMode are empty defaults that a subclass may override.
         */
        public void toggle(TreeNode node, boolean active) {
        }

        public void toggleSelectionMode(boolean selected) {
        }
    }
}
