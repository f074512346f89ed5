// Stand-in for the AMap SDK class AMapException (search SDK): the status of a search; the stand-in's searches are
// answered locally and always succeed (CODE_AMAP_SUCCESS).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    private final int errorCode;

    public AMapException() {
        this.errorCode = CODE_AMAP_SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
