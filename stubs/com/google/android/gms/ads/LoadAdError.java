// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.LoadAdError (no creative, no network).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
