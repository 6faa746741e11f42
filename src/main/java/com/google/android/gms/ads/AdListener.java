/*
 * Base class for ad event callbacks. Only onAdFailedToLoad receives an argument, a LoadAdError;
 * the other five take none.
 */
package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

/**
 * Every callback is a no-op by default, so subclasses override only what they need.
 */
public abstract class AdListener
{
    public void onAdClicked() {
    }
    
    public void onAdClosed() {
    }
    
    public void onAdFailedToLoad(@RecentlyNonNull final LoadAdError error) {
    }
    
    public void onAdImpression() {
    }
    
    public void onAdLoaded() {
    }
    
    public void onAdOpened() {
    }
}
