/*
 * Two argument-free calls an implementer answers by showing or hiding its floating dialog.
 */
package com.cynelia.gsp.callback;

/**
 * 巡查悬浮窗的显示与隐藏
 */
public interface SearchFloatDialogCallBack {

    void showFloatDialog();

    void hideFloatDialog();
}
