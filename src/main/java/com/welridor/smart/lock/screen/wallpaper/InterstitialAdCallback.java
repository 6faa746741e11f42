/*
 * Routes interstitial ad events back into the theme download flow, using the pending download
 * arguments held by the PermissionResultListener it wraps. Dismissal starts the download for those
 * arguments. Showing the ad clears the fragment's cached ad and asks for a replacement without
 * showing it. A failure to show also clears the cached ad.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAdCallback extends FullScreenContentCallback {
      final PermissionResultListener resultListener;

      InterstitialAdCallback(PermissionResultListener resultListener) {
         super();
         this.resultListener = resultListener;
      }

      @Override
      public void onAdDismissedFullScreenContent() {
         super.onAdDismissedFullScreenContent();
         // The download begins only once the ad is closed, with the arguments captured when the
         // permissions were granted.
         this.resultListener.requestHandler.fragment.downloadTheme(this.resultListener.previewUrl, this.resultListener.keyUrl, this.resultListener.themeUrl, this.resultListener.keyTextColor, this.resultListener.index, this.resultListener.view);
      }

      @Override
      public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
         super.onAdFailedToShowFullScreenContent(error);
         // The failed ad is dropped, and the download runs all the same.
         this.resultListener.requestHandler.fragment.interstitialAd = null;
         this.resultListener.requestHandler.fragment.downloadTheme(this.resultListener.previewUrl, this.resultListener.keyUrl, this.resultListener.themeUrl, this.resultListener.keyTextColor, this.resultListener.index, this.resultListener.view);
      }

      @Override
      public void onAdShowedFullScreenContent() {
         super.onAdShowedFullScreenContent();
         // With the field cleared, a later tap cannot show this used ad again, and the permission
         // listener loads a new one instead.
         this.resultListener.requestHandler.fragment.interstitialAd = null;
         // Load a fresh ad for the next download
         this.resultListener.requestHandler.fragment.showInterstitialAd(false, "", "", "", "", -1, null);
      }
}
