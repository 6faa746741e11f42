// Stand-in for the PRDownloader library (class com.downloader.OnPauseListener), which is not served;
// a small working replacement written from the app's callers.
package com.downloader;

/** Told when a download is paused (this replacement never pauses, so it is never called). */
public interface OnPauseListener {
    void onPause();
}
