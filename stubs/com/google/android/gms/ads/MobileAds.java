// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.MobileAds (no creative, no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class MobileAds {
    private static volatile boolean noFill;
    private static volatile boolean showFails;

    private MobileAds() {
    }

    /**
     * Does nothing in this stub, whereas the SDK starts its initialization here.
     */
    public static void initialize(Context context) {
    }

    /** Stand-in hook for tests: while true, every load answers 'no fill' (LoadAdError code 3). */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /** Stand-in hook for tests: while true, every interstitial show fails instead of showing. */
    public static void setShowFails(boolean value) {
        showFails = value;
    }

    /** Stand-in helper: whether shows fail now. */
    public static boolean showFails() {
        return showFails;
    }

    /** Stand-in helper: answers one load on the main thread, with an ad or with 'no fill'. */
    public static void answerLoad(final Runnable loaded, final Consumer<LoadAdError> failed) {
        final boolean fail = noFill;
        postToMain(() -> {
            if (fail) {
                failed.accept(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            } else {
                loaded.run();
            }
        });
    }

    /** Stand-in helper: runs the task on the main looper. */
    public static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
