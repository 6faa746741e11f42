// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.interstitial.InterstitialAd (no creative, no network).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

/**
 * An empty interstitial: show() posts to the main looper, where the callback set at that time
 * hears onAdShowedFullScreenContent and then onAdDismissedFullScreenContent, or, while
 * MobileAds.setShowFails(true), only onAdFailedToShowFullScreenContent.
 */
public abstract class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        MobileAds.answerLoad(() -> loadCallback.onAdLoaded(new InterstitialAd() {
        }), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        MobileAds.postToMain(() -> {
            FullScreenContentCallback current = callback;
            if (current != null && MobileAds.showFails()) {
                current.onAdFailedToShowFullScreenContent(new AdError(0, "The ad can not be shown.", "com.google.android.gms.ads"));
            } else if (current != null) {
                current.onAdShowedFullScreenContent();
                // Dismissal follows at once here, whereas the SDK reports it only when the user
                // closes the ad.
                current.onAdDismissedFullScreenContent();
            }
        });
    }
}
