package com.welridor.smart.lock.screen.wallpaper;

import android.view.View;
import android.widget.Toast;

import d.b.g_2;

import java.io.File;

// Runs after the preview image is downloaded and fetches the theme image next
public final class ThemeDownloadTask implements d.b.c_2{
      final PinLockFragment fragment;
      final File directory;
      final String themeUrl;
      final int index;
      final String keyUrl;
      final String keyTextColor;
      final View view;

      /**
       * Carries the arguments of downloadTheme, so the later steps reuse the same directory,
       * index, key URL and text color.
       */
      ThemeDownloadTask(PinLockFragment fragment, File directory, String themeUrl, int index, String keyUrl, String keyTextColor, View view) {
         this.fragment = fragment;
         this.directory = directory;
         this.themeUrl = themeUrl;
         this.index = index;
         this.keyUrl = keyUrl;
         this.keyTextColor = keyTextColor;
         this.view = view;
      }

      public void a() {
         // The theme image goes to PinTheme/Theme/<index>.png, beside Preview and Key.
         File themeDir = new File(this.directory.getAbsolutePath(), "Theme");
         d.b.r.a request = g_2.b(this.themeUrl, themeDir.getAbsolutePath(), this.index + ".png").a();
         request.F(ThemeNoOpStartListener.INSTANCE);
         request.D(ThemeNoOpPauseListener.INSTANCE);
         request.C(ThemeNoOpCancelListener.INSTANCE);
         request.E(ThemeNoOpProgressListener.INSTANCE);
         request.K(new KeyDownloadTask(this));
      }

      /**
       * Hides the overlay and shows a toast. No theme or key request is made from this path.
       */
      public void b(d.b.a error) {
         Toast.makeText(this.fragment.requireActivity(), "Please Allow Internet", 1).show();
         this.fragment.mBinding.ivDownloadLy.setVisibility(8);
      }
}
