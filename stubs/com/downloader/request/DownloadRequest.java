// Stand-in for the PRDownloader library (class com.downloader.request.DownloadRequest), which is not served;
// a small working replacement written from the app's callers.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download of a URL into dirPath/fileName. {@link #start} fetches it with HttpURLConnection on a
 * background thread, writing into a ".temp" file that is renamed to fileName once complete, and
 * posts every callback (start, progress, completion or error) to the main thread.
 */
public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });
    private static final int TIMEOUT_MS = 20_000;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    // Downloads are neither paused nor cancelled here, so these listeners are never called.
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        // This and the cancel listener below are dropped, while PRDownloader keeps them and calls
        // them when that id is paused or cancelled.
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download off the main thread and returns its id. */
    public int start(final OnDownloadListener listener) {
        EXECUTOR.execute(() -> run(listener));
        // Ids simply count up from 1, while PRDownloader derives the id from the URL, directory
        // and file name, so repeating a request there gives the same id.
        return NEXT_ID.getAndIncrement();
    }

    private void run(OnDownloadListener listener) {
        final OnStartOrResumeListener start = onStartOrResumeListener;
        if (start != null) {
            mainHandler.post(start::onStartOrResume);
        }
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".temp");
        HttpURLConnection conn = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("Cannot create directory " + dir);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                final Error error = new Error("HTTP " + code + " " + conn.getResponseMessage());
                deliverError(listener, error);
                return;
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            long reported = -1;
            long lastReport = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reported = done;
                        reportProgress(done, total);
                    }
                }
            }
            if (reported != done) {
                reportProgress(done, total);
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("Cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
            mainHandler.post(listener::onDownloadComplete);
        } catch (IOException | RuntimeException e) {
            temp.delete();
            deliverError(listener, new Error(String.valueOf(e)));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void reportProgress(long done, long total) {
        final OnProgressListener progress = onProgressListener;
        if (progress != null) {
            final Progress p = new Progress(done, total);
            mainHandler.post(() -> progress.onProgress(p));
        }
    }

    private void deliverError(final OnDownloadListener listener, final Error error) {
        mainHandler.post(() -> listener.onError(error));
    }
}
