/*
 * Base for pickers shown in a dialog that is built once in the constructor; show and dismiss just
 * forward to it.
 */
package com.cynelia.gsp.dialog.picker;

import android.content.Context;

/**
 * 选择器基类：由 ICustomGlobalDialogCreator 创建承载选择器的对话框，创建后回调 onCreate
 */
public abstract class CustomBasePicker {
    protected final Context mContext;
    private final ICustomPickerDialog mPickerDialog;

    protected CustomBasePicker(Context context, ICustomGlobalDialogCreator dialogCreator) {
        this.mContext = context;
        this.mPickerDialog = dialogCreator.create(context);
        // onCreate runs inside this constructor, before any subclass fields are initialised.
        this.mPickerDialog.onCreate(this);
    }

    public void show() {
        mPickerDialog.showDialog();
    }

    public void dismiss() {
        mPickerDialog.dismissDialog();
    }
}
