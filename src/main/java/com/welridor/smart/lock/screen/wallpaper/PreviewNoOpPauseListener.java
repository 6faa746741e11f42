/*
 * Shared instance that ignores pause events of the preview image download request.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnPauseListener;

final class PreviewNoOpPauseListener implements OnPauseListener{
   public static final PreviewNoOpPauseListener INSTANCE = new PreviewNoOpPauseListener();

   public final void onPause() {
   }
}
