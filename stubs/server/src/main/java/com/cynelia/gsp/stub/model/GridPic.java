/*
 * Stand-in backend server: a file attached to an event, a task or a handling record, as the app sends it (its Pic:
 * name and the URL the upload answered).
 */
package com.cynelia.gsp.stub.model;

public final class GridPic {

    public String name;
    public String url;

    /** The file's extension in lower case (the app's classFiled: jpg, png, mp4 …), "" when it has none. */
    public String extension() {
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase() : "";
    }
}
