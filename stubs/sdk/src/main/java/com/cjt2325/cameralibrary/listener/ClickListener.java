/*
 * Stand-in for CameraView (com.cjt2325.cameralibrary.listener.ClickListener): the left/right buttons' action.
 */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
