// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.AdRequest (no creative, no network).
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
