/*
 * Second link of the download chain. Once the theme image is stored, it starts the key image
 * download into the Key folder beside Theme and Preview, and passes completion to
 * KeyDownloadCallback.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.view.View;

import com.downloader.PRDownloader;

import java.io.File;

// Runs after the theme image is downloaded and fetches the key image next
public final class KeyDownloadTask implements com.downloader.OnDownloadListener{
      final ThemeDownloadTask themeTask;

      KeyDownloadTask(ThemeDownloadTask themeTask) {
         this.themeTask = themeTask;
      }

      public void onDownloadComplete() {
         // The key image goes to PinTheme/Key under the index-based name; e.g. index 3 gives
         // Key/3.png.
         File key = new File(this.themeTask.directory.getAbsolutePath(), "Key");
         com.downloader.request.DownloadRequest request = PRDownloader.download(this.themeTask.keyUrl,
                 key.getAbsolutePath(),
                 this.themeTask.index + ".png").build();
         request.setOnStartOrResumeListener(KeyNoOpStartListener.INSTANCE);
         request.setOnPauseListener(KeyNoOpPauseListener.INSTANCE);
         request.setOnCancelListener(KeyNoOpCancelListener.INSTANCE);
         request.setOnProgressListener(KeyNoOpProgressListener.INSTANCE);
         request.start(new KeyDownloadCallback(this));
      }

      /**
       * A failed theme download ends the chain here: nothing is saved and no key image is
       * requested.
       */
      public void onError(com.downloader.Error error) {
         this.themeTask.fragment.mBinding.ivDownloadLy.setVisibility(View.GONE);
      }
}
