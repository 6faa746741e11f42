package com.welridor.smart.lock.screen.wallpaper;

import d.b.f_2;

/**
 * Registered on the preview request in downloadTheme; its callback does nothing.
 */
final class PreviewNoOpStartListener implements f_2{
   public static final PreviewNoOpStartListener INSTANCE = new PreviewNoOpStartListener();

   public final void a() {
   }
}
