// Stand-in for the PRDownloader library (class com.downloader.OnCancelListener), which is not served;
// a small working replacement written from the app's callers.
package com.downloader;

/** Marker registered for cancellation; the app calls no member of it. */
public interface OnCancelListener {
}
