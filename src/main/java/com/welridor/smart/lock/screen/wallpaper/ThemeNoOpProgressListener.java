/*
 * Shared instance that discards progress updates from the theme image download, so no progress is
 * shown.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

final class ThemeNoOpProgressListener implements OnProgressListener{
   public static final ThemeNoOpProgressListener INSTANCE = new ThemeNoOpProgressListener();

   public final void onProgress(Progress it) {
   }
}
