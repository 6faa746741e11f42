package com.welridor.smart.lock.screen.wallpaper;

import d.b.d_2;

/**
 * Registered on the key request in KeyDownloadTask; its callback does nothing.
 */
final class KeyNoOpPauseListener implements d_2{
   public static final KeyNoOpPauseListener INSTANCE = new KeyNoOpPauseListener();

   public final void onPause() {
   }
}
