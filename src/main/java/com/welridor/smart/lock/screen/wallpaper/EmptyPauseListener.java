package com.welridor.smart.lock.screen.wallpaper;

/**
 * Shared stateless no-op for pause events, reused by every download.
 */
final class EmptyPauseListener implements d.b.d_2 {
    public static final EmptyPauseListener INSTANCE = new EmptyPauseListener();

    EmptyPauseListener() {
    }

    @Override
    public final void onPause() {
    }
}
