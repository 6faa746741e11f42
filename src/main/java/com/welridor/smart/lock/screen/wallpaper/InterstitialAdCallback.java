package com.welridor.smart.lock.screen.wallpaper;

import com.google.android.gms.ads.l;

public final class InterstitialAdCallback extends l {
      final PermissionResultListener resultListener;

      InterstitialAdCallback(PermissionResultListener resultListener) {
         super();
         this.resultListener = resultListener;
      }

      @Override
      public void a() {
         super.a();
         // Runs the download kept by the result listener.
         this.resultListener.requestHandler.fragment.downloadTheme(this.resultListener.previewUrl, this.resultListener.keyUrl, this.resultListener.themeUrl, this.resultListener.keyTextColor, this.resultListener.index, this.resultListener.view);
      }

      @Override
      public void b(com.google.android.gms.ads.a error) {
         super.b(error);
      }

      @Override
      public void d() {
         super.d();
         // Cleared so PermissionResultListener never shows this ad again. Until the reload
         // finishes, a download loads and shows its own ad.
         this.resultListener.requestHandler.fragment.interstitialAd = null;
         // Load a fresh ad for the next download
         this.resultListener.requestHandler.fragment.showInterstitialAd(false, "", "", "", "", -1, null);
      }
}
