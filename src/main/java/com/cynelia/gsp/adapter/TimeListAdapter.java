/*
 * Lists the time ranges of a task breakdown with an editable count per row. Whatever the user
 * types is written straight back into that row's bean as its new value.
 */
package com.cynelia.gsp.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.NewTaskDetailData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TimeListAdapter extends BaseQuickAdapter<NewTaskDetailData.DataBean.BreakDownTimeListBean, BaseViewHolder> {
    public TimeListAdapter(List<NewTaskDetailData.DataBean.BreakDownTimeListBean> data) {
        super(R.layout.time_list_item_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, NewTaskDetailData.DataBean.BreakDownTimeListBean item) {
        EditText editText = helper.getView(R.id.input_no);
        // 复用的输入框先移除旧监听，避免内容写入其他条目
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // The text is set before the new watcher is added, so filling in the field does not itself
        // record a new value. An edited value is shown in place of the stored frequency.
        helper.setText(R.id.text, item.getTimeRange())
                .setText(R.id.input_no, item.getNewValue() != null ? item.getNewValue() : String.valueOf(item.getFrequency()));
        helper.setIsRecyclable(true);
        TextWatcher listener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newP = s.toString();
                item.setNewValue(newP);
            }
        };
        // The watcher captures this row's item, so edits go to the bean bound now and not to the
        // one the view held before.
        editText.addTextChangedListener(listener);
        // Stores the watcher in the tag so the next bind can find and remove it before reusing the
        // field.
        editText.setTag(listener);
    }
}
