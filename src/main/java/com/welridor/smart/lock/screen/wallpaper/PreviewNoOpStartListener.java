/*
 * Shared instance that ignores the start and resume events of the preview image download.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnStartOrResumeListener;

final class PreviewNoOpStartListener implements OnStartOrResumeListener{
   public static final PreviewNoOpStartListener INSTANCE = new PreviewNoOpStartListener();

   public final void onStartOrResume() {
   }
}
