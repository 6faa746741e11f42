/*
 * Shared instance set as the cancel listener on each key image download.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnCancelListener;

final class KeyNoOpCancelListener implements OnCancelListener{
   public static final KeyNoOpCancelListener INSTANCE = new KeyNoOpCancelListener();
}
