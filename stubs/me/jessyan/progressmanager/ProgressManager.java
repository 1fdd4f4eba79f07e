// Stand-in for me.jessyan:progressmanager (ProgressManager), which no registry serves any more (it was on
// JCenter). An OkHttp network interceptor wraps the body of every response whose URL has listeners, counts the
// bytes as the caller reads them and reports the progress to those listeners on the main thread.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.progressmanager.body.ProgressResponseBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ProgressManager {

    private static volatile ProgressManager sInstance;

    private final Map<String, List<ProgressListener>> mResponseListeners = new HashMap<String, List<ProgressListener>>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Interceptor mInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            List<ProgressListener> listeners = listenersOf(request.url().toString());
            if (listeners == null) {
                return response;
            }
            if (response.body() == null) {
                return response;
            }
            return response.newBuilder()
                    .body(new ProgressResponseBody(mHandler, response.body(), listeners))
                    .build();
        }
    };

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        if (sInstance == null) {
            synchronized (ProgressManager.class) {
                if (sInstance == null) {
                    sInstance = new ProgressManager();
                }
            }
        }
        return sInstance;
    }

    /** Adds the progress interceptor to builder and returns it. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(mInterceptor);
    }

    /** listener hears the progress of every download of url made through a client set up by {@link #with}. */
    public void addResponseListener(String url, ProgressListener listener) {
        String key = key(url);
        synchronized (mResponseListeners) {
            List<ProgressListener> listeners = mResponseListeners.get(key);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<ProgressListener>();
                mResponseListeners.put(key, listeners);
            }
            listeners.add(listener);
        }
    }

    /** Tells the listeners of url that its download failed. */
    public void notifyOnErorr(String url, final Exception e) {
        final List<ProgressListener> listeners = listenersOf(url);
        if (listeners == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener listener : listeners) {
                    listener.onError(-1, e);
                }
            }
        });
    }

    private List<ProgressListener> listenersOf(String url) {
        synchronized (mResponseListeners) {
            return mResponseListeners.get(key(url));
        }
    }

    /** URLs are kept in OkHttp's form, the one the interceptor sees. */
    private static String key(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? String.valueOf(url) : parsed.toString();
    }
}
