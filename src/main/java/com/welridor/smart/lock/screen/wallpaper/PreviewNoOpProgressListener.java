package com.welridor.smart.lock.screen.wallpaper;

import d.b.e_2;
import d.b.j_2;

/**
 * Registered on the preview request in downloadTheme; its callback does nothing.
 */
final class PreviewNoOpProgressListener implements e_2{
   public static final PreviewNoOpProgressListener INSTANCE = new PreviewNoOpProgressListener();

   public final void a(j_2 it) {
   }
}
