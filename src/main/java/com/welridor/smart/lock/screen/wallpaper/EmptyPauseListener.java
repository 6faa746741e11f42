/*
 * Shared no-op pause listener, so download pause events are simply ignored.
 */
package com.welridor.smart.lock.screen.wallpaper;

final class EmptyPauseListener implements com.downloader.OnPauseListener {
    public static final EmptyPauseListener INSTANCE = new EmptyPauseListener();

    EmptyPauseListener() {
    }

    @Override
    public final void onPause() {
    }
}
