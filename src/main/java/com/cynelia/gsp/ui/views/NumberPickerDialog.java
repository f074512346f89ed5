/*
 * Wraps a NumberPicker in an AlertDialog and reports the picked value to an OnValueChangeListener
 * only when the positive button is pressed. currentValue holds the last confirmed value, so the
 * listener receives both the previous and the new value.
 */
package com.cynelia.gsp.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * 数字选择框：在 minValue~maxValue 中选一个数，点"确定"后回调
 */
public class NumberPickerDialog extends AlertDialog {
    private final NumberPicker numberPicker;
    private int currentValue;

    public NumberPickerDialog(Context context, NumberPicker.OnValueChangeListener listener,
                              int maxValue, int minValue, int defaultValue) {
        super(context);
        numberPicker = new NumberPicker(context);
        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setValue(defaultValue);
        currentValue = defaultValue;
        // Without wrapping, the wheel stops at maxValue and minValue instead of cycling from one
        // to the other.
        numberPicker.setWrapSelectorWheel(false);
        setView(numberPicker);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        // Example: with 3 confirmed, the user scrolls to 7 and presses the positive button; the
        // listener gets (3, 7), and 7 becomes the old value for the next confirmation.
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
            int oldValue = currentValue;
            currentValue = numberPicker.getValue();
            if (listener != null) {
                listener.onValueChange(numberPicker, oldValue, currentValue);
            }
        });
    }

    /**
     * Sets both the baseline that is reported as oldValue and the wheel position.
     */
    public void setCurrentValue(int value) {
        currentValue = value;
        numberPicker.setValue(value);
    }
}
