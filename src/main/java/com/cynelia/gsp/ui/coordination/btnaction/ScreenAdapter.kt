/*
 * Binds ScreenData rows to a title layout (item type 1) or a selectable option layout (item type
 * 2). Both layouts need an rl_view FrameLayout. When the list uses a FlexboxLayoutManager, that
 * view grows into the leftover row space. Option rows also show their isSelect state.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.cynelia.gsp.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager

class ScreenAdapter :
    BaseMultiItemQuickAdapter<ScreenData, BaseViewHolder>(null) {

    /**
     * These keys must match ScreenData.type, because the adapter picks the layout from itemType.
     */
    init {
        addItemType(1, R.layout.item_coordination_screen_title)
        addItemType(2, R.layout.item_coordination_screen_checkbox)
    }

    override fun convert(helper: BaseViewHolder, item: ScreenData) {
        // 获取FrameLayout的布局参数
        val layoutParams = helper.getView<FrameLayout>(R.id.rl_view).layoutParams
// 判断是否是FlexboxLayoutManager.LayoutParams类型
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
// 撑满剩余空间，对齐方式为auto(-1)
            layoutParams.flexGrow = 1.0f
            layoutParams.alignSelf = -1
        }
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.tvTitle, item.name)
            }
            2 -> {
                helper.setText(R.id.tvTitle, item.name)
                //是否选中
                helper.getView<FrameLayout>(R.id.rl_view).isSelected = item.isSelect
                // INVISIBLE rather than GONE keeps the icon's space, so an option keeps the same
                // size when it is toggled.
                helper.getView<ImageView>(R.id.ivSelect).visibility =
                    if (item.isSelect) View.VISIBLE else View.INVISIBLE
            }
        }
    }


}
