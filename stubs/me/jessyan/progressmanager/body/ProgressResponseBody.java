// Part of the stand-in for me.jessyan:progressmanager, which no registry serves any more (it was on JCenter):
// a response body that counts the bytes its reader takes and reports them to the download's listeners.
package me.jessyan.progressmanager.body;

import android.os.Handler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.jessyan.progressmanager.ProgressListener;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    /** At most one report per this many milliseconds, besides the last one. */
    private static final long REFRESH_TIME = 150;

    private final Handler mHandler;
    private final ResponseBody mDelegate;
    private final List<ProgressListener> mListeners;
    private final ProgressInfo mProgressInfo = new ProgressInfo(System.nanoTime());
    private final AtomicBoolean mReportPending = new AtomicBoolean();
    private boolean mFinishReported;
    private BufferedSource mBufferedSource;

    public ProgressResponseBody(Handler handler, ResponseBody delegate, List<ProgressListener> listeners) {
        this.mHandler = handler;
        this.mDelegate = delegate;
        this.mListeners = listeners;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() {
        return mDelegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(new ForwardingSource(mDelegate.source()) {
                private long totalBytes;
                private long eachBytes;
                private long lastReport = System.nanoTime();
                private boolean finished;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    if (finished) {
                        return read;
                    }
                    long length = contentLength();
                    if (read != -1) {
                        totalBytes += read;
                        eachBytes += read;
                    }
                    boolean done = read == -1 || (length > 0 && totalBytes >= length);
                    long now = System.nanoTime();
                    long interval = (now - lastReport) / 1000000;
                    if (done || interval >= REFRESH_TIME) {
                        finished = done;
                        mProgressInfo.update(totalBytes, length, eachBytes, interval, done);
                        eachBytes = 0;
                        lastReport = now;
                        reportProgress();
                    }
                    return read;
                }
            });
        }
        return mBufferedSource;
    }

    /**
     * Hands the state to the listeners on the main thread. Reports wait there while the main thread is busy,
     * so one waiting report reads the newest state and the finished state is handed on only once.
     */
    private void reportProgress() {
        if (!mReportPending.compareAndSet(false, true)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReportPending.set(false);
                if (mFinishReported) {
                    return;
                }
                mFinishReported = mProgressInfo.isFinish();
                for (ProgressListener listener : mListeners) {
                    listener.onProgress(mProgressInfo);
                }
            }
        });
    }
}
