// Stand-in for the PRDownloader library (class com.downloader.OnStartOrResumeListener), which is not served;
// a small working replacement written from the app's callers.
package com.downloader;

/** Told on the main thread when a download starts. */
public interface OnStartOrResumeListener {
    void onStartOrResume();
}
