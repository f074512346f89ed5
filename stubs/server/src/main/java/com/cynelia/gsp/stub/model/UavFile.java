/*
 * Stand-in backend server: a photo or video kept for a UAV task (the file itself is an upload of
 * /admin-api/file/upload, referred to by its URL).
 */
package com.cynelia.gsp.stub.model;

public final class UavFile {

    public String id;
    /** "PICTURE" or "VIDEO". */
    public String classFiled;
    public String description;
    public String name;
    /** Size in bytes, as text ("" when unknown). */
    public String size;
    public String url;
}
