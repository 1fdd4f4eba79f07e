package appcore.utility;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import foundation.cache.wrapper.FileCacheException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.charset.Charset;

/**
 * Key/value cache kept as one file per key in the app's files dir ("file_cache", one dir per server, see
 * UserAppConst). Arrays are stored as JSON. The last instance constructed is the one getInstance returns;
 * after close() the instance refuses every call, after clearInstance() getInstance returns null.
 */
public class FileCacheImpl {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static FileCacheImpl instance;

    private final File mDir;
    private final Gson mGson = new Gson();
    private boolean mClosed;

    public FileCacheImpl(Context context) throws FileCacheException {
        mDir = new File(context.getFilesDir(), "file_cache" + UserAppConst.serverSuffix());
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            throw new FileCacheException("cannot create " + mDir);
        }
        instance = this;
    }

    public static FileCacheImpl getInstance() {
        return instance;
    }

    public boolean exists(String key) throws FileCacheException {
        return file(key).isFile();
    }

    /**
     * The stored text, null when the key is absent.
     */
    public String get(String key) throws FileCacheException {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            throw failure("cannot read " + key, e);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) throws FileCacheException {
        File f = file(key);
        if (value == null) {
            f.delete();
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            throw failure("cannot write " + key, e);
        } finally {
            closeQuietly(out);
        }
    }

    public void put(String key, Object[] values) throws FileCacheException {
        put(key, values == null ? null : mGson.toJson(values));
    }

    /**
     * Reads an array stored by put(String, Object[]) back with the given element type; null when absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T[] getArray(String key, Class<T> cls) throws FileCacheException {
        String json = get(key);
        if (json == null) {
            return null;
        }
        try {
            return (T[]) mGson.fromJson(json, Array.newInstance(cls, 0).getClass());
        } catch (RuntimeException e) {
            throw failure("cannot parse " + key, e);
        }
    }

    public void putLong(String key, long value) throws FileCacheException {
        put(key, String.valueOf(value));
    }

    /**
     * 0 when the key is absent.
     */
    public long getLong(String key) throws FileCacheException {
        String value = get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw failure("not a number: " + key, e);
        }
    }

    public void close() throws FileCacheException {
        mClosed = true;
    }

    public void clearInstance() {
        instance = null;
    }

    private File file(String key) throws FileCacheException {
        if (mClosed) {
            throw new FileCacheException("cache closed");
        }
        // Keys may hold spaces and other characters; the file name is the key percent-encoded.
        return new File(mDir, Uri.encode(key));
    }

    private static FileCacheException failure(String message, Throwable cause) {
        FileCacheException e = new FileCacheException(message);
        e.initCause(cause);
        return e;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
