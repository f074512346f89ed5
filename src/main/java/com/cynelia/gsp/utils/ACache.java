/*
 * Stores strings and Serializable objects on disk, one file per key, in an ACache folder under the
 * app cache directory. get hands out one shared instance per folder path. put encodes the value to
 * bytes (UTF-8 text or Java serialization) and write stores them, and the getters read the bytes
 * back and decode them. A null value deletes the key, and read or decode failures give null
 * instead of an exception.
 */
package com.cynelia.gsp.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地缓存：每个键一个文件，存于应用缓存目录下的 ACache 目录（字符串或序列化对象）
 */
public class ACache {

    /**
     * Accessed only inside a synchronized block in get, so concurrent callers receive the same
     * instance for a path.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The result is not checked; write calls mkdirs again, so a folder deleted after
        // construction is recreated before the next store.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        write(key, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A serialization failure, such as a field that is not serializable, returns early and
        // leaves any earlier entry unchanged.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            return;
        }
        write(key, bytes.toByteArray());
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public String getAsString(String key, String defaultValue) {
        String value = getAsString(key);
        return value == null ? defaultValue : value;
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            // The stored class must still be loadable and compatible; otherwise the method returns
            // null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns false when no file exists for the key.
     */
    public boolean remove(String key) {
        return file(key).delete();
    }

    /**
     * Deletes only the files that sit directly in the cache folder.
     */
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        // The file name is the decimal hash code of the key; for example, key "a" maps to file
        // "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * write and read both lock this instance, so reads and writes through the same instance do not
     * interleave.
     */
    private synchronized void write(String key, byte[] data) {
        if (data == null) {
            remove(key);
            return;
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException ignored) {
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int off = 0;
            // Loops because a single read may return fewer bytes than requested; end of stream
            // stops the loop early.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
