/*
 * Holds one reusable cancel listener, INSTANCE, so download callers can share it instead of
 * allocating their own.
 */
package com.welridor.smart.lock.screen.wallpaper;

/**
 * Shared stateless instance passed to every download; declares no methods itself.
 */
final class EmptyCancelListener implements com.downloader.OnCancelListener {
    public static final EmptyCancelListener INSTANCE = new EmptyCancelListener();

    EmptyCancelListener() {
    }
}
