/*
 * Shared instance set as the cancel listener on each theme image download.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnCancelListener;

final class ThemeNoOpCancelListener implements OnCancelListener{
   public static final ThemeNoOpCancelListener INSTANCE = new ThemeNoOpCancelListener();
}
