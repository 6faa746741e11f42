/*
 * Builds a banner ad view, sizes it to the host container, starts loading it and puts it into the
 * container in place of any existing children. The static bannerAd field holds the most recent
 * banner, and each call to loadBanner replaces it with a new view. buildAdSize converts the
 * available pixel width to density-independent units, because the adaptive size API expects that
 * unit.
 */
package com.welridor.smart.lock.screen.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.welridor.smart.lock.screen.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

public final class AdBannerLoader {
    public static final AdBannerLoader INSTANCE = new AdBannerLoader();
    /**
     * Holds only the banner from the latest loadBanner call; earlier banners are no longer
     * referenced here.
     */
    private static AdView bannerAd;

    private AdBannerLoader() {
    }

    // Adaptive banner as wide as the container, or the screen before the container is laid out
    private final AdSize buildAdSize(Context context, FrameLayout frameLayout) {
        Display defaultDisplay = ContextCompat.getSystemService(context, WindowManager.class).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float width = (float) frameLayout.getWidth();
        // A container that has not been laid out yet reports width 0, so the full screen width is
        // used instead.
        if (width == 0.0f) {
            width = (float) displayMetrics.widthPixels;
        }
        // Example: 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (width / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        return adSize;
    }

    public static final void loadBanner(Context context, FrameLayout frameLayout) {
        AdView adView = new AdView(context);
        bannerAd = adView;
        if (adView != null) {
            adView.setAdUnitId(context.getString(R.string.admob_bannerad_id));
        }
        BaseAdView baseAdView = bannerAd;
        if (baseAdView != null) {
            baseAdView.setAdSize(INSTANCE.buildAdSize(context, frameLayout));
        }
        BaseAdView baseAdView2 = bannerAd;
        if (baseAdView2 != null) {
            // The listener adds nothing beyond the base class on failure and does nothing on load,
            // so a failed request leaves an empty banner in place.
            baseAdView2.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                }

                @Override
                public void onAdLoaded() {
                }
            });
        }
        BaseAdView baseAdView3 = bannerAd;
        if (baseAdView3 != null) {
            baseAdView3.loadAd(new AdRequest.Builder().build());
        }
        // Clearing the container first keeps repeated calls from stacking banners; the view is
        // added right away while the ad loads in the background.
        frameLayout.removeAllViews();
        frameLayout.addView(bannerAd);
    }
}
