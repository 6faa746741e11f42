// Stand-in for the PRDownloader library (class com.downloader.request.DownloadRequestBuilder), which is not served;
// a small working replacement written from the app's callers.
package com.downloader.request;

/** Holds the URL and target file of a download until {@link #build()}. */
public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
