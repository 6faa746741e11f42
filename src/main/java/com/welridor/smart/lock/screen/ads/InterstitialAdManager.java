/*
 * Wraps the SDK's interstitial load and reduces its outcomes to three calls on
 * InterstitialAdCallback. Each loaded ad gets a content callback before it is handed to the
 * caller, so a dismissal or a failed show reaches the same callback object that was passed to
 * loadAd. The manager keeps no state between calls.
 */
package com.welridor.smart.lock.screen.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welridor.smart.lock.screen.R;

/**
 * Loads one interstitial per loadAd call and reports it to the caller, who decides whether to show
 * it now or keep it. A caller that sets its own FullScreenContentCallback replaces the one set here.
 */
public final class InterstitialAdManager {

    /**
     * Each load is answered by onAdLoaded or onAdFailedToLoad. After a loaded ad is shown, either
     * onAdDismissed or a second onAdFailedToLoad may follow.
     */
    public interface InterstitialAdCallback {
        void onAdLoaded(InterstitialAd ad);

        void onAdDismissed();

        void onAdFailedToLoad();
    }

    public InterstitialAdManager() {
    }

    public void loadAd(Activity activity, final InterstitialAdCallback callback) {
        // The ad unit id comes from a string resource, so it is set in resources rather than in
        // code.
        String adUnitId = activity.getString(R.string.admob_interstitial_id);
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Log.d(AdLogTag.getTag(), "Interstitial loaded");
                // The content callback is attached before onAdLoaded runs, so a caller that shows
                // the ad at once still has its dismissal reported.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d(AdLogTag.getTag(), "Interstitial dismissed");
                        callback.onAdDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A show that fails is reported like a failed load, so the caller goes on.
                        Log.d(AdLogTag.getTag(), "Interstitial failed to show: " + adError);
                        callback.onAdFailedToLoad();
                    }
                });
                callback.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.d(AdLogTag.getTag(), "Interstitial failed to load: " + error);
                callback.onAdFailedToLoad();
            }
        });
    }
}
