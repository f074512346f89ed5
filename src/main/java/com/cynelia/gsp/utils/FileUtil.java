/*
 * Resolves app-specific storage directories, falling back from external to internal storage, and
 * reads and writes whole files or byte ranges as UTF-8 text. The text read and write helpers
 * swallow IO failures, returning an empty string or skipping the write, while save rethrows them.
 * The remaining helpers take a file name and MIME type from the text after the last slash and dot,
 * and format metres as kilometres.
 */
package com.cynelia.gsp.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * 文件读写
 */
public class FileUtil {

    /**
     * 应用的外部文件目录下的子目录（没有外部存储时用内部目录）
     */
    public static File getExternalFilesDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        // getExternalFilesDir returns null when shared storage is unavailable, so the same
        // subdirectory name is used under the internal files directory instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        // The mkdirs result is ignored; it is false both when the directory already exists and
        // when creation fails, so the File is returned either way.
        dir.mkdirs();
        return dir;
    }

    /**
     * 应用的外部缓存目录下的子目录（没有外部存储时用内部目录）
     */
    public static File getExternalCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        File dir = new File(base == null ? context.getCacheDir() : base, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * 写入文字，append为true时追加
     */
    public static void saveStrToFile(String content, String path, boolean append) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        // A bare name such as "a.txt" has no parent, so directory creation is skipped.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // FileWriter uses the platform default charset, which on Android is UTF-8, matching the
        // UTF-8 decoding in the read methods.
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(content);
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads the whole file into memory; a missing or unreadable file yields an empty string, which
     * callers cannot tell apart from an empty file.
     */
    public static String readStrFromFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 从start开始读size个字节
     */
    public static String readStrBySize(String path, long start, long size) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // Clamps the count to the bytes left after start: for a 100-byte file, start 90 and
            // size 20 read 10 bytes, and a start at or past the end reads none.
            long length = Math.max(0, Math.min(size, file.length() - start));
            byte[] bytes = new byte[(int) length];
            file.seek(start);
            file.readFully(bytes);
            // A range that cuts through a multi-byte UTF-8 character decodes the partial bytes as
            // replacement characters.
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 保存到目录下的文件，失败时抛出异常
     */
    public static void save(String dirPath, String fileName, byte[] bytes) {
        File dir = new File(dirPath);
        // Unlike saveStrToFile, failures surface as IllegalStateException carrying the file name,
        // so the caller must handle them.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException("保存文件失败: " + fileName, e);
        }
    }

    public static boolean delete(String path) {
        // Null or empty paths short-circuit to false; otherwise the result is File.delete, which
        // is also false for a missing file or a non-empty directory.
        return path != null && !path.isEmpty() && new File(path).delete();
    }

    public static String getFileNameByPath(String path) {
        if (path == null) {
            return "";
        }
        // Only '/' counts as a separator: with no slash lastIndexOf gives -1, so the whole path is
        // returned, and a trailing slash yields an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 由文件后缀得到的MIME类型，如 image/jpeg
     */
    public static String getFileMimeType(String path) {
        String name = getFileNameByPath(path);
        // The extension comes from the file name only and is lowercased, so "/a.b/photo.JPG" gives
        // "jpg" and a name without a dot gives an empty extension.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // MimeTypeMap returns null for unknown extensions, which becomes an empty string here.
        return type == null ? "" : type;
    }

    /**
     * 距离（米）→ 公里，保留两位小数
     */
    public static String getDistance(double meters) {
        // Example: 1500 metres gives "1.50" and 800 metres gives "0.80"; the China locale keeps a
        // dot as the decimal separator.
        return String.format(Locale.CHINA, "%.2f", meters / 1000);
    }
}
