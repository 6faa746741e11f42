package com.welridor.smart.lock.screen.wallpaper;

import d.b.f_2;

/**
 * Registered on the theme request in ThemeDownloadTask; its callback does nothing.
 */
final class ThemeNoOpStartListener implements f_2{
   public static final ThemeNoOpStartListener INSTANCE = new ThemeNoOpStartListener();

   public final void a() {
   }
}
