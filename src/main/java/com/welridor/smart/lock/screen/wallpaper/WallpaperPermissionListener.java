/*
 * Handles the answer to one wallpaper tap's permission request, carrying that tap's URL, list
 * position and view to whichever path runs next. When every permission is granted, AdDisplayGate
 * chooses between an ad-first route and an immediate WallpaperFragment.startDownload. A permanent
 * denial only shows a toast, and any other partial denial does nothing. The fragment is reached
 * through the PreviewClickHandler given at construction, and requireActivity is called on it, so
 * that fragment must still be attached when the report arrives.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.view.View;
import android.widget.Toast;

import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Decides, once permissions are answered, whether to show an ad first or download straight away.
 */
public final class WallpaperPermissionListener implements MultiplePermissionsListener {
    final String url;
    final int position;
    final View view;
    final PreviewClickHandler clickHandler;

    /**
     * Captures the tap's arguments so the later, asynchronous permission callback can pass them
     * unchanged to the download or ad path.
     */
    WallpaperPermissionListener(PreviewClickHandler clickHandler, String url, int position, View view) {
        this.clickHandler = clickHandler;
        this.url = url;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the system request without showing any rationale of its own.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // If all permissions are granted and the gate allows ads, a preloaded ad is shown and the
        // download waits for AdDismissCallback. With no preloaded ad, one is loaded and shown
        // immediately. If the gate refuses, the download starts directly.
        if (report.areAllPermissionsGranted()) {
            // A new gate is built from the fragment's activity on every report rather than kept in
            // a field.
            if ((new AdDisplayGate(this.clickHandler.fragment.requireActivity())).shouldShow()) {
                if (WallpaperFragment.getInterstitialAd(this.clickHandler.fragment) != null) {
                    com.google.android.gms.ads.interstitial.InterstitialAd ad = WallpaperFragment.getInterstitialAd(this.clickHandler.fragment);
                    if (ad != null) {
                        ad.show(this.clickHandler.fragment.requireActivity());
                    }

                    // The ad is read from the fragment again after show() rather than reusing the
                    // local. The dismiss callback receives this listener, which gives it the
                    // stored url, position and view for the download that follows.
                    ad = WallpaperFragment.getInterstitialAd(this.clickHandler.fragment);
                    if (ad != null) {
                        ad.setFullScreenContentCallback(new AdDismissCallback(this));
                    }
                } else {
                    // The true flag is passed only on this no-preloaded-ad branch;
                    // handleWallpaperClick decides what it selects.
                    WallpaperFragment.handleWallpaperClick(this.clickHandler.fragment, true, url, position, view);
                }
            } else {
                WallpaperFragment.startDownload(this.clickHandler.fragment, url, position, view);
            }
        } else if (report.isAnyPermissionPermanentlyDenied()) {
            // Denials that are not permanent reach neither branch and show no message.
            Toast.makeText(this.clickHandler.fragment.getContext(), "Please Allow Permission", Toast.LENGTH_LONG).show();
        }

    }
}
