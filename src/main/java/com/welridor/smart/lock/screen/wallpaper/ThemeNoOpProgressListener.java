package com.welridor.smart.lock.screen.wallpaper;

import d.b.e_2;
import d.b.j_2;

/**
 * Registered on the theme request in ThemeDownloadTask; its callback does nothing.
 */
final class ThemeNoOpProgressListener implements e_2{
   public static final ThemeNoOpProgressListener INSTANCE = new ThemeNoOpProgressListener();

   public final void a(j_2 it) {
   }
}
