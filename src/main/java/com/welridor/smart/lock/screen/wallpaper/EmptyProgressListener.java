/*
 * Shared no-op progress listener; download progress is ignored, as the fragment only shows a fixed
 * overlay.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.Progress;

final class EmptyProgressListener implements com.downloader.OnProgressListener {
    public static final EmptyProgressListener INSTANCE = new EmptyProgressListener();

    EmptyProgressListener() {
    }

    @Override
    public final void onProgress(Progress progress) {
    }
}
