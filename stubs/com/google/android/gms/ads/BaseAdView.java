// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.BaseAdView (no creative, no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner: each load answers on the main thread, onAdLoaded or 'no fill'. */
public abstract class BaseAdView extends FrameLayout {
    private AdListener adListener;

    protected BaseAdView(Context context, int adViewType) {
        super(context);
    }

    /**
     * Ignored in this stub, whereas the SDK keeps the ID and throws IllegalStateException from
     * loadAd when the unit ID or size is unset.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answerLoad(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
