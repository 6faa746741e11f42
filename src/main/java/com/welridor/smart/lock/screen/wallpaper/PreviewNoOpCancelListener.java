/*
 * Shared instance set as the cancel listener on each preview image download.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnCancelListener;

final class PreviewNoOpCancelListener implements OnCancelListener{
   public static final PreviewNoOpCancelListener INSTANCE = new PreviewNoOpCancelListener();
}
