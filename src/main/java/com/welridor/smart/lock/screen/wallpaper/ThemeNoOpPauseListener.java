package com.welridor.smart.lock.screen.wallpaper;

import d.b.d_2;

/**
 * Registered on the theme request in ThemeDownloadTask; its callback does nothing.
 */
final class ThemeNoOpPauseListener implements d_2{
   public static final ThemeNoOpPauseListener INSTANCE = new ThemeNoOpPauseListener();

   public final void onPause() {
   }
}
