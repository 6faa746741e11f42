package com.welridor.smart.lock.screen.wallpaper;

import d.b.d_2;

/**
 * Registered on the preview request in downloadTheme; its callback does nothing.
 */
final class PreviewNoOpPauseListener implements d_2{
   public static final PreviewNoOpPauseListener INSTANCE = new PreviewNoOpPauseListener();

   public final void onPause() {
   }
}
