/*
 * Reacts to a full-screen interstitial ad's lifecycle, using the stored
 * WallpaperPermissionListener to reach the fragment and the clicked wallpaper's URL, position and
 * view. If the ad is dismissed or fails to show, that wallpaper's download starts. Once the ad is
 * shown, the stored ad is cleared and the fragment is asked to preload the next one.
 */
package com.welridor.smart.lock.screen.wallpaper;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdDismissCallback extends FullScreenContentCallback {
    final WallpaperPermissionListener permissionListener;

    AdDismissCallback(WallpaperPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The download starts only after the ad closes.
        WallpaperFragment.startDownload(this.permissionListener.clickHandler.fragment, this.permissionListener.url, this.permissionListener.position, this.permissionListener.view);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        // The failed ad is dropped, and the download starts all the same.
        WallpaperFragment.setInterstitialAd(this.permissionListener.clickHandler.fragment, null);
        WallpaperFragment.startDownload(this.permissionListener.clickHandler.fragment, this.permissionListener.url, this.permissionListener.position, this.permissionListener.view);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // Clearing the field after showing keeps the fragment from showing this same ad a second
        // time.
        WallpaperFragment.setInterstitialAd(this.permissionListener.clickHandler.fragment, null);
        // With showImmediately false and no URL or view, this call only loads and stores the next
        // ad.
        this.permissionListener.clickHandler.fragment.showAdAndDownload(false, "", -1, null);
    }
}
