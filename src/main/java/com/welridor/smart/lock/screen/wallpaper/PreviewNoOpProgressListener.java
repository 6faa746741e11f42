/*
 * Shared instance that discards progress updates from the preview image download, so no progress
 * is shown.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

final class PreviewNoOpProgressListener implements OnProgressListener{
   public static final PreviewNoOpProgressListener INSTANCE = new PreviewNoOpProgressListener();

   public final void onProgress(Progress it) {
   }
}
