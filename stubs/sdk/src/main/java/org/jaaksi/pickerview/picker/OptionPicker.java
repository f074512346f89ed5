// Stand-in for jaaksi PickerView (org.jaaksi.pickerview, as the app calls it): no registry serves it.
// OptionPicker: picks one option per level of a tree of OptionDataSets, one column per level (tagged with its
// level): each column lists the subs of the option selected in the column before it. On 确定 the listener gets,
// per level, the selected position and option (-1 and null where a level has no options).
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends BasePicker {

    public interface OnOptionSelectListener {
        void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions);
    }

    private final int mHierarchy;
    private final OnOptionSelectListener mListener;
    private List<? extends OptionDataSet> mData = new ArrayList<>();

    private OptionPicker(Builder builder) {
        super(builder.context, null);
        mHierarchy = builder.hierarchy;
        mListener = builder.listener;
        PickerView.OnSelectedListener onSelected = new PickerView.OnSelectedListener() {
            @Override
            public void onSelected(PickerView<?> pickerView, int selectedPosition) {
                refreshColumns(mPickerViews.indexOf(pickerView) + 1);
            }
        };
        for (int level = 0; level < mHierarchy; level++) {
            createPickerView(level, 1f).setOnSelectedListener(onSelected);
        }
    }

    /** Sets the top-level options; every level's first option is selected. */
    public void setData(List<? extends OptionDataSet> options) {
        mData = options;
        refreshColumns(0);
    }

    /** Refills the columns from level on, from the selection in the columns before it. */
    private void refreshColumns(int fromLevel) {
        List<? extends OptionDataSet> options = mData;
        for (int level = 0; level < mHierarchy; level++) {
            PickerView<Object> column = mPickerViews.get(level);
            if (level >= fromLevel) {
                column.setItems(options == null ? new ArrayList<OptionDataSet>() : options);
                column.setSelectedPosition(0);
            }
            int position = column.getSelectedPosition();
            options = position < 0 ? null : ((OptionDataSet) column.getSelectedItem()).getSubs();
        }
    }

    @Override
    protected void onConfirm() {
        int[] positions = new int[mHierarchy];
        OptionDataSet[] selected = new OptionDataSet[mHierarchy];
        for (int level = 0; level < mHierarchy; level++) {
            positions[level] = mPickerViews.get(level).getSelectedPosition();
            selected[level] = (OptionDataSet) mPickerViews.get(level).getSelectedItem();
        }
        mListener.onOptionSelect(this, positions, selected);
    }

    public static class Builder {

        private final Context context;
        private final int hierarchy;
        private final OnOptionSelectListener listener;

        public Builder(Context context, int hierarchy, OnOptionSelectListener listener) {
            this.context = context;
            this.hierarchy = hierarchy;
            this.listener = listener;
        }

        public OptionPicker create() {
            return new OptionPicker(this);
        }
    }
}
