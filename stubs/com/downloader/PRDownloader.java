// Stand-in for the PRDownloader library (class com.downloader.PRDownloader), which is not served;
// a small working replacement written from the app's callers.
package com.downloader;

import com.downloader.request.DownloadRequestBuilder;

/** Entry point: {@code PRDownloader.download(url, dir, fileName).build().start(listener)}. */
public final class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
