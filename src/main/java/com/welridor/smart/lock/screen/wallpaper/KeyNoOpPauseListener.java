/*
 * Shared instance that ignores pause events of the key image download request.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.downloader.OnPauseListener;

final class KeyNoOpPauseListener implements OnPauseListener{
   public static final KeyNoOpPauseListener INSTANCE = new KeyNoOpPauseListener();

   public final void onPause() {
   }
}
