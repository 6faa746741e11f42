// Stand-in for the PRDownloader library (class com.downloader.Error), which is not served;
// a small working replacement written from the app's callers.
package com.downloader;

/** Why a download failed: an HTTP error status from the server, or an I/O failure. */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" + message + "}";
    }
}
