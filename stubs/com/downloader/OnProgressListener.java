// Stand-in for the PRDownloader library (class com.downloader.OnProgressListener), which is not served;
// a small working replacement written from the app's callers.
package com.downloader;

/** Told on the main thread as bytes arrive. */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
