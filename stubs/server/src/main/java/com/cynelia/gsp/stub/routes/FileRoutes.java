/*
 * Stand-in backend server: the file calls (the app's UploadFileAPI/FileUploadAPI, FileDownloadAPI, PatrolAPI's
 * trail download): uploading a file (multipart part "file", folder in the query or part "path": event, task,
 * patrol, sign …) answers the URL it is served back at; that URL answers the file as it is; and the older
 * download call answers a stored file's bytes by its URL.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Reply;
import com.cynelia.gsp.stub.Router;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.StoredFile;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileRoutes {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private final Store store;

    public FileRoutes(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.post("/admin-api/file/upload", this::upload);
        router.get(UploadedFiles.PATH + "{folder}/{name}", this::file);
        router.post("/admin-api/file/download/outputStream", this::download);
    }

    /** One part of a multipart body. */
    private static final class Part {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /**
     * Multipart body with the part "file" (its file name URL-encoded, as the app sends it); the folder is the query's
     * (or part's) "path". Keeps the file and answers its absolute URL on this server.
     */
    private Reply upload(Call call) {
        call.operator();
        Map<String, Part> parts = parts(call);
        Part file = parts.get("file");
        if (file == null || file.fileName == null) throw new ApiError("请选择要上传的文件");
        String folder = call.query("path");
        if (folder == null && parts.containsKey("path")) {
            folder = new String(parts.get("path").bytes, StandardCharsets.UTF_8).trim();
        }
        String path = UploadedFiles.of(store).put(folder, decode(file.fileName),
                file.contentType == null ? "application/octet-stream" : file.contentType, file.bytes);
        return Reply.ok("上传成功", UploadedFiles.absolute(call, path));
    }

    /** The stored file, as it is (no session needed: images are loaded without the cookie). */
    private Reply file(Call call) {
        StoredFile file = UploadedFiles.of(store).get(call.var("folder"), call.var("name"));
        if (file == null) throw new ApiError(404, "文件不存在");
        return Reply.raw(file.bytes, file.contentType);
    }

    /** Body remotePath (a stored file's URL) and fileName: the file's bytes. */
    private Reply download(Call call) {
        call.operator();
        StoredFile file = UploadedFiles.of(store).byUrl(GridWork.text(call.json(), "remotePath"));
        if (file == null) throw new ApiError(404, "文件不存在");
        return Reply.raw(file.bytes, file.contentType);
    }

    /** The parts of the request's multipart/form-data body by name. */
    private static Map<String, Part> parts(Call call) {
        String type = call.header("Content-Type");
        Matcher boundary = type == null ? null : BOUNDARY.matcher(type);
        if (boundary == null || !boundary.find()) throw new ApiError("请以 multipart/form-data 上传文件");
        byte[] body = call.body();
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher matcher = NAME.matcher(line);
                    if (matcher.find()) name = matcher.group(1);
                    matcher = FILE_NAME.matcher(line);
                    if (matcher.find()) part.fileName = matcher.group(1);
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            // the content ends with the CRLF before the next delimiter
            part.bytes = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            if (name != null) parts.put(name, part);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
