package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnStartOrResumeListener;

/**
 * Shared no-op; completion is handled by the callback passed to start.
 */
final class EmptyStartListener implements OnStartOrResumeListener {
    public static final EmptyStartListener INSTANCE = new EmptyStartListener();

    EmptyStartListener() {
    }

    @Override
    public final void onStartOrResume() {
    }
}
