/*
 * Builds a log tag by prefixing InterstitialAdManager's simple class name with "Admob_".
 */
package com.welridor.smart.lock.screen.ads;

public final class AdLogTag {
    private static final String tag = ("Admob_" + InterstitialAdManager.class.getSimpleName());

    public static final String getTag() {
        return tag;
    }
}
