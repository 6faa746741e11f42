/*
 * Receives Dexter's answer for one theme download and keeps that download's arguments so later ad
 * callbacks can start it. When all permissions are granted, one of three paths runs. It downloads
 * at once when AdDisplayGate says no ad is due. Otherwise it shows the fragment's cached
 * interstitial and downloads on dismissal, or, with no cached ad, loads a new one that leads to
 * the download once it closes or fails to load. A permanent denial only shows a toast.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import com.welridor.smart.lock.screen.ads.AdDisplayGate;

import java.util.List;

public final class PermissionResultListener implements MultiplePermissionsListener {
      final PermissionRequestHandler requestHandler;
      final String previewUrl;
      final String keyUrl;
      final String themeUrl;
      final String keyTextColor;
      final int index;
      final View view;

      PermissionResultListener(PermissionRequestHandler requestHandler, String previewUrl, String keyUrl, String themeUrl, String keyTextColor, int index, View view) {
         this.requestHandler = requestHandler;
         this.previewUrl = previewUrl;
         this.keyUrl = keyUrl;
         this.themeUrl = themeUrl;
         this.keyTextColor = keyTextColor;
         this.index = index;
         this.view = view;
      }

      @Override
      public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
         // Tells Dexter to go on to the system prompt without showing any rationale first.
         token.continuePermissionRequest();
      }

      @Override
      public void onPermissionsChecked(MultiplePermissionsReport report) {
         if (report.areAllPermissionsGranted()) {
            FragmentActivity activity = this.requestHandler.fragment.requireActivity();
            AdDisplayGate adDisplayGate = new AdDisplayGate(activity);
            // With ads due, a cached ad is shown first; with no cached ad, showNow true makes
            // showInterstitialAd download after the ad closes or fails to load.
            if (adDisplayGate.shouldShow()) {
               if (this.requestHandler.fragment.interstitialAd != null) {
                  com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = this.requestHandler.fragment.interstitialAd;
                  if (interstitialAd != null) {
                     interstitialAd.show(this.requestHandler.fragment.requireActivity());
                  }

                  interstitialAd = this.requestHandler.fragment.interstitialAd;
                  if (interstitialAd != null) {
                     // Start the download once the shown ad is dismissed
                     interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(this));
                  }
               } else {
                  // The full download arguments travel with the load request, because no cached ad
                  // exists to attach InterstitialAdCallback to.
                  this.requestHandler.fragment.showInterstitialAd(true, this.previewUrl, this.keyUrl, this.themeUrl, this.keyTextColor, this.index, this.view);
               }
            } else {
               this.requestHandler.fragment.downloadTheme(this.previewUrl, this.keyUrl, this.themeUrl, this.keyTextColor, this.index, this.view);
            }
         } else if (report.isAnyPermissionPermanentlyDenied()) {
            // A denial that is not permanent does nothing here, so the user can tap again and be
            // asked again.
            Toast.makeText(this.requestHandler.fragment.getActivity(), "Please Allow Permission", Toast.LENGTH_LONG).show();
         }

      }
}
