// Stand-in for the PRDownloader library (class com.downloader.Progress), which is not served;
// a small working replacement written from the app's callers.
package com.downloader;

/** Bytes written so far and the expected total (-1 when the server sent no length). */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
