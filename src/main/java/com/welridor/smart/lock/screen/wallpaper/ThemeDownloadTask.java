/*
 * First link of the download chain, listening on the preview image request. When the preview
 * completes, it starts the theme image download into PinTheme/Theme under the same index-based
 * name. It then hands itself to KeyDownloadTask, whose callbacks read its fields for the key step
 * and the final save.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.view.View;
import android.widget.Toast;

import com.downloader.PRDownloader;

import java.io.File;

// Runs after the preview image is downloaded and fetches the theme image next
public final class ThemeDownloadTask implements com.downloader.OnDownloadListener{
      final PinLockFragment fragment;
      /**
       * The PinTheme folder; the Theme and Key subfolders are resolved against it.
       */
      final File directory;
      final String themeUrl;
      final int index;
      final String keyUrl;
      final String keyTextColor;
      final View view;

      ThemeDownloadTask(PinLockFragment fragment, File directory, String themeUrl, int index, String keyUrl, String keyTextColor, View view) {
         this.fragment = fragment;
         this.directory = directory;
         this.themeUrl = themeUrl;
         this.index = index;
         this.keyUrl = keyUrl;
         this.keyTextColor = keyTextColor;
         this.view = view;
      }

      public void onDownloadComplete() {
         File themeDir = new File(this.directory.getAbsolutePath(), "Theme");
         // e.g. index 2 saves the theme image as PinTheme/Theme/2.png.
         com.downloader.request.DownloadRequest request = PRDownloader.download(this.themeUrl, themeDir.getAbsolutePath(), this.index + ".png").build();
         request.setOnStartOrResumeListener(ThemeNoOpStartListener.INSTANCE);
         request.setOnPauseListener(ThemeNoOpPauseListener.INSTANCE);
         request.setOnCancelListener(ThemeNoOpCancelListener.INSTANCE);
         request.setOnProgressListener(ThemeNoOpProgressListener.INSTANCE);
         request.start(new KeyDownloadTask(this));
      }

      public void onError(com.downloader.Error error) {
         // A failed preview download shows a toast asking for internet, and the chain stops before
         // the theme and key steps.
         Toast.makeText(this.fragment.requireActivity(), "Please Allow Internet", Toast.LENGTH_LONG).show();
         this.fragment.mBinding.ivDownloadLy.setVisibility(View.GONE);
      }
}
