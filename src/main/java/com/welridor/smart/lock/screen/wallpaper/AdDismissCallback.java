package com.welridor.smart.lock.screen.wallpaper;

import com.google.android.gms.ads.l;

/**
 * Callback attached to the preloaded ad shown from a wallpaper click. It carries that click's url,
 * position and view.
 */
public final class AdDismissCallback extends l {
    final PermissionResultListener permissionListener;

    AdDismissCallback(PermissionResultListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void a() {
        super.a();
        // Starts the download the click asked for, using the values saved in the listener.
        WallpaperFragment.startDownload(this.permissionListener.wallpaperFragment.fragment, this.permissionListener.v, this.permissionListener.position, this.permissionListener.view);
    }

    @Override
    public void b(com.google.android.gms.ads.a error) {
        super.b(error);
    }

    @Override
    public void d() {
        super.d();
        // Clears the stored ad so it cannot be shown twice, then preloads the next one.
        WallpaperFragment.setInterstitialAd(this.permissionListener.wallpaperFragment.fragment, null);
        this.permissionListener.wallpaperFragment.fragment.showAdAndDownload(false, "", -1, null);
    }
}
