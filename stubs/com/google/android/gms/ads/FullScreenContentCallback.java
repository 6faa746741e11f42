// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.FullScreenContentCallback (no creative, no network).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdClicked and onAdImpression callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
