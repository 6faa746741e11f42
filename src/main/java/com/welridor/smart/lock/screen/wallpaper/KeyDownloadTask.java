package com.welridor.smart.lock.screen.wallpaper;

import d.b.g_2;

import java.io.File;

// Runs after the theme image is downloaded and fetches the key image next
public final class KeyDownloadTask implements d.b.c_2{
      final ThemeDownloadTask themeTask;

      /**
       * Reads everything from the theme step, so the key uses the same directory and index.
       */
      KeyDownloadTask(ThemeDownloadTask themeTask) {
         this.themeTask = themeTask;
      }

      public void a() {
         // Saved as PinTheme/Key/<index>.png.
         File key = new File(this.themeTask.directory.getAbsolutePath(), "Key");
         d.b.r.a request = g_2.b(this.themeTask.keyUrl,
                 key.getAbsolutePath(),
                 this.themeTask.index + ".png").a();
         request.F(KeyNoOpStartListener.INSTANCE);
         request.D(KeyNoOpPauseListener.INSTANCE);
         request.C(KeyNoOpCancelListener.INSTANCE);
         request.E(KeyNoOpProgressListener.INSTANCE);
         request.K(new KeyDownloadCallback(this));
      }

      /**
       * Only hides the overlay; unlike the theme step, no toast is shown.
       */
      public void b(d.b.a error) {
         this.themeTask.fragment.mBinding.ivDownloadLy.setVisibility(8);
      }
}
