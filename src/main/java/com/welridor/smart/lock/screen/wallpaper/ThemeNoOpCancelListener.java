package com.welridor.smart.lock.screen.wallpaper;

import d.b.b_2;

/**
 * Registered on the theme request in ThemeDownloadTask; it adds no behaviour.
 */
final class ThemeNoOpCancelListener implements b_2{
   public static final ThemeNoOpCancelListener INSTANCE = new ThemeNoOpCancelListener();
}
