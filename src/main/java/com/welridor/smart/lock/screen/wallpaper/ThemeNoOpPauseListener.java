/*
 * Shared instance that ignores pause events of the theme image download request.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnPauseListener;

final class ThemeNoOpPauseListener implements OnPauseListener{
   public static final ThemeNoOpPauseListener INSTANCE = new ThemeNoOpPauseListener();

   public final void onPause() {
   }
}
