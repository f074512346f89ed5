/*
 * One entry in a nested tree list, where each entry may hold a child list of the same type. A
 * multi-type adapter from the BaseRecyclerViewAdapterHelper library calls getItemType to pick the
 * row layout. The expanded and chosen flags are plain state set by callers, and nothing here keeps
 * them in step with the children.
 */
package com.cynelia.gsp.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 网格中心树的一项：非末级（type 0）可展开，包含下级列表；末级（type 1）可选中
 */
public class GridCenterData implements MultiItemEntity {
    private String name;
    private boolean isEnd;
    private boolean isExpand;
    private boolean isChoosed;
    private List<GridCenterData> gridCenterData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public List<GridCenterData> getGridCenterData() {
        return gridCenterData;
    }

    public void setGridCenterData(List<GridCenterData> gridCenterData) {
        this.gridCenterData = gridCenterData;
    }

    /**
     * The type depends only on isEnd: an end entry reports 1 and any other entry reports 0, so
     * flipping isEnd after a row is laid out changes that row's type.
     */
    @Override
    public int getItemType() {
        return isEnd ? 1 : 0;
    }
}
