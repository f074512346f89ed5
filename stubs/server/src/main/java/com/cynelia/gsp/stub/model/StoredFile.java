/*
 * Stand-in backend server: a file kept by the server (uploaded by the app, or made for the seed), served back at
 * its URL.
 */
package com.cynelia.gsp.stub.model;

public final class StoredFile {

    /** Folder the app named (the upload's path: event, patrol, sign …). */
    public final String folder;
    /** Name it is kept under (unique). */
    public final String name;
    /** Name the app sent. */
    public final String originalName;
    public final String contentType;
    public final byte[] bytes;

    public StoredFile(String folder, String name, String originalName, String contentType, byte[] bytes) {
        this.folder = folder;
        this.name = name;
        this.originalName = originalName;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
