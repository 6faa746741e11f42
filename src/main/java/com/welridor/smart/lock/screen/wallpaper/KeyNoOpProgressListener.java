/*
 * Shared instance that discards progress updates from the key image download, so no progress is
 * shown.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

final class KeyNoOpProgressListener implements OnProgressListener{
   public static final KeyNoOpProgressListener INSTANCE = new KeyNoOpProgressListener();

   public final void onProgress(Progress it) {
   }
}
