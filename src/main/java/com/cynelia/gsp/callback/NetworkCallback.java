/*
 * Delivers a request's outcome: an untyped result, or a code and message.
 */
package com.cynelia.gsp.callback;

/**
 * 请求结果回调
 */
public interface NetworkCallback {

    void onSuccess(Object obj);

    void error(int code, String message);
}
