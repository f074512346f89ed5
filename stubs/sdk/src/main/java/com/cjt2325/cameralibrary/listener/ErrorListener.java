/*
 * Stand-in for CameraView (com.cjt2325.cameralibrary.listener.ErrorListener): told when the camera can't be used.
 */
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
