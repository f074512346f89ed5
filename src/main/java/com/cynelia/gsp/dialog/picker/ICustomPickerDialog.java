package com.cynelia.gsp.dialog.picker;

/**
 * Picker dialog contract; onCreate receives the CustomBasePicker being created.
 */
public interface ICustomPickerDialog {
    /**
     * On create custom picker instance
     *
     * @param picker the picker being created
     */
    void onCreate(CustomBasePicker picker);

    /**
     * Show dialog
     */
    void showDialog();

    /**
     * Dismiss dialog
     */
    void dismissDialog();
}
