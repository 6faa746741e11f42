/*
 * Shared instance that ignores the start and resume events of the theme image download.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnStartOrResumeListener;

final class ThemeNoOpStartListener implements OnStartOrResumeListener{
   public static final ThemeNoOpStartListener INSTANCE = new ThemeNoOpStartListener();

   public final void onStartOrResume() {
   }
}
