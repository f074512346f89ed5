// Stand-in for jaaksi PickerView (org.jaaksi.pickerview, as the app calls it): no registry serves it.
// BasePicker: a bottom Dialog with a bar (取消 closes it, 确定 confirms: onConfirm, then it closes) over a row of
// PickerView columns. Each column is tagged and handed to the Interceptor with its layout params before it is
// added. canSelected is false while a column is being moved.
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePicker {

    /** Lets the caller set up each column (visible rows, circulation, layout params) as it is made. */
    public interface Interceptor {
        void intercept(PickerView<Object> pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    protected final List<PickerView<Object>> mPickerViews = new ArrayList<>();
    private final Interceptor mInterceptor;
    private final LinearLayout mRootLayout;
    private final LinearLayout mPickerContainer;
    private Dialog mDialog;

    protected BasePicker(Context context, Interceptor interceptor) {
        mContext = context;
        mInterceptor = interceptor;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton(context, "取消", padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView confirm = barButton(context, "确定", padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
                mDialog.dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootLayout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mRootLayout.addView(mPickerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView barButton(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setContentDescription(text);
        button.setTextSize(16f);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        return button;
    }

    /** Makes a column tagged with tag, lets the interceptor set it up, and adds it to the row. */
    protected PickerView<Object> createPickerView(Object tag, float weight) {
        PickerView<Object> pickerView = new PickerView<>(mContext);
        pickerView.setTag(tag);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
        mPickerViews.add(pickerView);
        return pickerView;
    }

    /** Whether no column is being moved, so the selection is settled. */
    public boolean canSelected() {
        for (PickerView<Object> pickerView : mPickerViews) {
            if (pickerView.isScrolling()) {
                return false;
            }
        }
        return true;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRootLayout);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    /** Called when 确定 is clicked. */
    protected abstract void onConfirm();
}
