/*
 * Builds and updates the row view for one tree node: a text label and an arrow icon. Leaf (child)
 * items hide the arrow and are recoloured by selection, while other items swap the arrow between
 * right and down as they collapse or expand. createNodeView must run before toggle or
 * toggleSelectionMode, since it assigns the views they use.
 */
package com.cynelia.gsp.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.TreeNode;
import com.cynelia.gsp.ui.views.PrintView;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    private TextView tvValue;
    private PrintView arrowView;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_grid_center, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.text);

        arrowView = (PrintView) view.findViewById(R.id.arrow_icon);

        if (value.isChildNode) {
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void toggle(TreeNode node, boolean active) {
        // For leaf items, selected text is blue and unselected text is black; the arrow is forced
        // hidden even if it was visible.
        if (((IconTreeItem) node.getValue()).isChildNode) {
            if (arrowView.getVisibility() == View.VISIBLE) {
                arrowView.setVisibility(View.INVISIBLE);
            }
            tvValue.setTextColor(Color.parseColor(node.isSelected() ? "#0000ff" : "#000000"));
        } else {
            // When active, the arrow points down; otherwise it points right.
            arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
        }
    }

    @Override
    public void toggleSelectionMode(boolean selected) {
        // Reads selection from the holder's own node, mNode, because this callback gets no node
        // argument.
        tvValue.setTextColor(Color.parseColor(mNode.isSelected() ? "#0000ff" : "#000000"));
    }

    public static class IconTreeItem {
        public int icon;
        public String text;
        public boolean isChildNode;

        public IconTreeItem(String text, boolean isChildNode) {
            this.text = text;
            this.isChildNode = isChildNode;
        }
    }
}
