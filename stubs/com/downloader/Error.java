// Stand-in for the PRDownloader library (class com.downloader.Error), which is not served;
// a small working replacement written from the app's callers.
package com.downloader;

/** Why a download failed: an HTTP error status from the server, or an I/O failure. */
public class Error {
    private final boolean serverError;
    private final int responseCode;
    private final String message;
    private final Exception cause;

    public Error(boolean serverError, int responseCode, String message, Exception cause) {
        this.serverError = serverError;
        this.responseCode = responseCode;
        this.message = message;
        this.cause = cause;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return !serverError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return message;
    }

    public Exception getConnectionException() {
        return cause;
    }

    @Override
    public String toString() {
        return "Error{" + (serverError ? "server " + responseCode : "connection") + ": " + message + "}";
    }
}
