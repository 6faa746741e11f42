package com.welridor.smart.lock.screen.wallpaper;

import d.b.b_2;

/**
 * Registered on the preview request in downloadTheme; it adds no behaviour.
 */
final class PreviewNoOpCancelListener implements b_2{
   public static final PreviewNoOpCancelListener INSTANCE = new PreviewNoOpCancelListener();
}
