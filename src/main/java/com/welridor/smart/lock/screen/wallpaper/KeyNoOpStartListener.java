/*
 * Shared instance that ignores the start and resume events of the key image download.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnStartOrResumeListener;

final class KeyNoOpStartListener implements OnStartOrResumeListener{
   public static final KeyNoOpStartListener INSTANCE = new KeyNoOpStartListener();

   public final void onStartOrResume() {
   }
}
