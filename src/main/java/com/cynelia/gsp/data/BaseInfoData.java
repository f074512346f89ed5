/*
 * Immutable pair of a text and a flag for whether an icon is shown, both set once in the
 * constructor.
 */
package com.cynelia.gsp.data;

public class BaseInfoData {

    private String content;
    private boolean isShowIcon;

    public BaseInfoData(String content, boolean isShowIcon) {
        this.content = content;
        this.isShowIcon = isShowIcon;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }
}
