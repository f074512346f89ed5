/*
 * Passes its arguments straight to GridLayoutManager and adds no behaviour, so it lays out as a
 * plain grid with the given span count, orientation and direction.
 */
package com.cynelia.gsp.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局（图片选择等嵌在可滚动布局中的网格列表）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
