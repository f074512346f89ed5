/*
 * Plain holder that links one picture's file name to its local path and its remote path. All three
 * are unchecked strings that stay null until set, and nothing keeps them consistent.
 */
package com.cynelia.gsp.data;

/**
 * 从服务器下载到本地的图片
 */
public class PicData {
    private String fileName;
    private String localPath;
    private String remotePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }
}
