/*
 * Stand-in backend server: the files the server keeps (uploaded by the app through /admin-api/file/upload, or made
 * for the seed, e.g. patrol trails), in memory, by folder and name. Each is served back at
 * /admin-api/file/get/{folder}/{name}. Shared by the routes through Store.shared.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.StoredFile;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

final class UploadedFiles {

    static final String PATH = "/admin-api/file/get/";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private int count;

    private UploadedFiles() {
    }

    static UploadedFiles of(Store store) {
        return store.shared("uploadedFiles", UploadedFiles::new);
    }

    /**
     * Keeps the file in the folder (letters, digits, - and _ only; "file" when none) under a new unique name with
     * the original's extension; answers its path on this server.
     */
    String put(String folder, String originalName, String contentType, byte[] bytes) {
        String dir = folder == null ? "" : folder.replaceAll("[^A-Za-z0-9_-]", "_");
        if (dir.isEmpty()) dir = "file";
        String original = originalName == null ? "" : originalName;
        int dot = original.lastIndexOf('.');
        String extension = dot >= 0 ? original.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "").toLowerCase() : "";
        count++;
        String name = LocalDateTime.now(GridWork.ZONE).format(STAMP) + String.format("%04d", count)
                + (extension.isEmpty() ? "" : "." + extension);
        files.put(dir + "/" + name, new StoredFile(dir, name, original, contentType, bytes));
        return PATH + dir + "/" + name;
    }

    StoredFile get(String folder, String name) {
        return files.get(folder + "/" + name);
    }

    /** The file an URL of this server (absolute, or its path) names, or null. */
    StoredFile byUrl(String url) {
        if (url == null) return null;
        int at = url.indexOf(PATH);
        return at < 0 ? null : files.get(url.substring(at + PATH.length()).replaceAll("[?#].*$", ""));
    }

    /** The path as an absolute URL of the server the call reached (paths only; other URLs unchanged). */
    static String absolute(Call call, String url) {
        if (url == null || !url.startsWith("/")) return url;
        String host = call.header("Host");
        return host == null ? url : "http://" + host + url;
    }
}
