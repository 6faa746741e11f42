package com.welridor.smart.lock.screen.wallpaper;

import d.b.f_2;

/**
 * Registered on the key request in KeyDownloadTask; its callback does nothing.
 */
final class KeyNoOpStartListener implements f_2{
   public static final KeyNoOpStartListener INSTANCE = new KeyNoOpStartListener();

   public final void a() {
   }
}
