package com.welridor.smart.lock.screen.wallpaper;

import d.b.b_2;

/**
 * Registered on the key request in KeyDownloadTask; it adds no behaviour.
 */
final class KeyNoOpCancelListener implements b_2{
   public static final KeyNoOpCancelListener INSTANCE = new KeyNoOpCancelListener();
}
