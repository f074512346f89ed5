/*
 * Stand-in for Umeng Share (com.umeng.socialize.ShareAction): the real one opens a share board and hands the
 * content to WeChat or QQ. Here it keeps what it is given; open() shares to the first platform of the display
 * list: the share is recorded (getLastOpened) and the listener gets onStart, then onResult.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static ShareAction lastOpened;

    private String text;
    private UMImage media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    /** The activity would host the share board. */
    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        lastOpened = this;
        SHARE_MEDIA platform = displayList[0];
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }

    /** The last share opened, null before any. */
    public static ShareAction getLastOpened() {
        return lastOpened;
    }

    public String getText() {
        return text;
    }

    public UMImage getMedia() {
        return media;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }
}
