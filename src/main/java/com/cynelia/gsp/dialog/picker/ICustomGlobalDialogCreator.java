package com.cynelia.gsp.dialog.picker;

import android.content.Context;

/**
 * Factory that builds a picker dialog for a given context.
 */
public interface ICustomGlobalDialogCreator {
    /**
     * Create Custom dialog
     *
     * @param context to attach
     * @return dialog
     */
    ICustomPickerDialog create(Context context);
}
