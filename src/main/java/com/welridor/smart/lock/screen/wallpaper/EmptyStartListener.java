package com.welridor.smart.lock.screen.wallpaper;

/**
 * Shared stateless instance passed to every download; declares no methods itself.
 */
final class EmptyStartListener implements com.downloader.OnCancelListener {
    public static final EmptyStartListener INSTANCE = new EmptyStartListener();

    EmptyStartListener() {
    }
}
