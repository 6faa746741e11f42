// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.AdSize (no creative, no network).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** An anchored banner's size; the empty banner shows nothing, so it keeps no dimensions. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
