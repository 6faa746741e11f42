package com.welridor.smart.lock.screen.wallpaper;

import d.b.e_2;
import d.b.j_2;

/**
 * Registered on the key request in KeyDownloadTask; its callback does nothing.
 */
final class KeyNoOpProgressListener implements e_2{
   public static final KeyNoOpProgressListener INSTANCE = new KeyNoOpProgressListener();

   public final void a(j_2 it) {
   }
}
