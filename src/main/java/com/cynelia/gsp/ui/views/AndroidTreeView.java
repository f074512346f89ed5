/*
 * Renders a TreeNode hierarchy as nested vertical views inside a ScrollView, with click-to-toggle
 * and an optional selection state. The setters must run before getView, which builds the view once
 * and caches it. addNodeView walks the tree recursively, creating or reusing each node's view
 * holder and placing the children inside that holder's items view. Expand, collapse and select
 * always update the node's flag, but they update the views only when the holder is initialized. A
 * state set before the views exist is therefore applied when addNodeView builds them.
 */
package com.cynelia.gsp.ui.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cynelia.gsp.data.TreeNode;

/**
 * 可展开/收起、可选择的树形列表
 */
public class AndroidTreeView {
    private final Context mContext;
    private final TreeNode mRoot;
    /**
     * Style resource given both to the root LinearLayout and to every holder that getViewHolder
     * creates; 0 applies no default style resource.
     */
    private int containerStyle = 0;
    /**
     * Needed whenever a node has no holder of its own; getViewHolder instantiates it through a
     * public constructor that takes only a Context.
     */
    private Class<? extends TreeNode.BaseNodeViewHolder> defaultViewHolderClass;
    private TreeNode.TreeNodeClickListener nodeClickListener;
    private boolean mSelectionModeEnabled;
    private boolean mUseDefaultAnimation;
    private LinearLayout mRootContainer;
    private View mView;

    public AndroidTreeView(Context context, TreeNode root) {
        this.mContext = context;
        this.mRoot = root;
    }

    public TreeNode getmRoot() {
        return mRoot;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        this.mUseDefaultAnimation = defaultAnimation;
    }

    public void setDefaultContainerStyle(int style) {
        this.containerStyle = style;
    }

    public void setDefaultViewHolder(Class<? extends TreeNode.BaseNodeViewHolder> viewHolder) {
        this.defaultViewHolderClass = viewHolder;
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    public void setSelectionModeEnabled(boolean selectionModeEnabled) {
        this.mSelectionModeEnabled = selectionModeEnabled;
    }

    /**
     * The root node gets no view of its own; its children become the top-level rows of
     * mRootContainer. Later calls return the cached ScrollView, so setter changes made after the
     * first call do not reach it.
     */
    public View getView() {
        if (mView != null) {
            return mView;
        }
        ScrollView scrollView = new ScrollView(mContext);
        mRootContainer = new LinearLayout(mContext, null, 0, containerStyle);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        if (mUseDefaultAnimation) {
            mRootContainer.setLayoutTransition(new LayoutTransition());
        }
        scrollView.addView(mRootContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (TreeNode child : mRoot.getChildren()) {
            addNodeView(mRootContainer, child);
        }
        mView = scrollView;
        return mView;
    }

    /**
     * The node always joins the model. A view is added only if the parent's children container
     * exists, which for the root requires getView to have run and for other parents requires an
     * initialized holder.
     */
    public void addNode(TreeNode parent, TreeNode nodeToAdd) {
        parent.addChild(nodeToAdd);
        ViewGroup container = getChildrenContainer(parent);
        if (container != null) {
            addNodeView(container, nodeToAdd);
        }
    }

    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    /**
     * getViewHolder may create a holder here. If that holder is not initialized, only the flag
     * changes, and addNodeView reads the flag when it builds the view.
     */
    public void expandNode(TreeNode node) {
        node.setExpanded(true);
        TreeNode.BaseNodeViewHolder holder = getViewHolder(node);
        if (holder.isInitialized()) {
            holder.getNodeItemsView().setVisibility(View.VISIBLE);
            holder.toggle(node, true);
        }
    }

    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        TreeNode.BaseNodeViewHolder holder = getViewHolder(node);
        if (holder.isInitialized()) {
            holder.getNodeItemsView().setVisibility(View.GONE);
            holder.toggle(node, false);
        }
    }

    /**
     * With selection mode off, even the node's flag is left unchanged. Unlike expand and collapse,
     * this reads the holder directly and never creates one.
     */
    public void selectNode(TreeNode node, boolean selected) {
        if (!mSelectionModeEnabled) {
            return;
        }
        node.setSelected(selected);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder != null && holder.isInitialized()) {
            holder.toggleSelectionMode(selected);
        }
    }

    /**
     * Returns null when the parent's views have not been built yet, so addNode then updates only
     * the model.
     */
    private ViewGroup getChildrenContainer(TreeNode parent) {
        if (parent == mRoot) {
            return mRootContainer;
        }
        TreeNode.BaseNodeViewHolder holder = parent.getViewHolder();
        if (holder == null || !holder.isInitialized()) {
            return null;
        }
        return holder.getNodeItemsView();
    }

    /**
     * The node's view is attached first, its children are built into the holder's items view next,
     * and visibility and toggle state are applied last from the node's current expanded flag.
     */
    private void addNodeView(ViewGroup container, final TreeNode node) {
        final TreeNode.BaseNodeViewHolder holder = getViewHolder(node);
        View nodeView = holder.getView();
        container.addView(nodeView);
        if (mUseDefaultAnimation) {
            holder.getNodeItemsView().setLayoutTransition(new LayoutTransition());
        }
        // On each click the listener runs before the toggle, so it sees the expanded state from
        // before the click.
        holder.getNodeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodeClickListener != null) {
                    nodeClickListener.onClick(node, node.getValue());
                }
                toggleNode(node);
            }
        });
        for (TreeNode child : node.getChildren()) {
            addNodeView(holder.getNodeItemsView(), child);
        }
        holder.getNodeItemsView().setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        holder.toggle(node, node.isExpanded());
        // Selection display is only switched on here; for an unselected node nothing is applied.
        if (mSelectionModeEnabled && node.isSelected()) {
            holder.toggleSelectionMode(true);
        }
    }

    /**
     * Creates and binds a holder the first time a node needs one and stores it on the node, so
     * later calls reuse it. Any failure, including a null defaultViewHolderClass, is rethrown as a
     * RuntimeException.
     */
    private TreeNode.BaseNodeViewHolder getViewHolder(TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder == null) {
            try {
                holder = defaultViewHolderClass.getConstructor(Context.class).newInstance(mContext);
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate class " + defaultViewHolderClass, e);
            }
            holder.setContainerStyle(containerStyle);
            holder.setTreeView(this);
            node.setViewHolder(holder);
        }
        return holder;
    }
}
