/*
 * Carries whether a tip is shown, fixed at construction, plus an optional id that stays null until
 * setId is called.
 */
package com.cynelia.gsp.data;

public class MsgTipsData {

    private boolean isShow;
    private String id;

    public MsgTipsData(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
