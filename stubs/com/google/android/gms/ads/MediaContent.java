// Stand-in for the Mobile Ads SDK interface com.google.android.gms.ads.MediaContent (no creative, no network).
package com.google.android.gms.ads;

public interface MediaContent {
}
