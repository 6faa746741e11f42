// Stand-in for the Mobile Ads SDK class com.google.android.gms.ads.AdListener (no creative, no network).
package com.google.android.gms.ads;

/** The real callback names; by default each one runs its obfuscated counterpart in c_2. */
public abstract class AdListener extends c_2 {
    public void onAdLoaded() {
        q();
    }

    public void onAdFailedToLoad(LoadAdError error) {
        m(error);
    }
}
