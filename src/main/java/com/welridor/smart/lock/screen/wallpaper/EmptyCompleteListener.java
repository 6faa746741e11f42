package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnStartOrResumeListener;

/**
 * Shared no-op; completion is handled by the callback passed to start.
 */
final class EmptyCompleteListener implements OnStartOrResumeListener {
    public static final EmptyCompleteListener INSTANCE = new EmptyCompleteListener();

    EmptyCompleteListener() {
    }

    @Override
    public final void onStartOrResume() {
    }
}
