// Stand-in for the PRDownloader library (class com.downloader.OnDownloadListener), which is not served;
// a small working replacement written from the app's callers.
package com.downloader;

/** Told on the main thread when a download has finished or failed. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
