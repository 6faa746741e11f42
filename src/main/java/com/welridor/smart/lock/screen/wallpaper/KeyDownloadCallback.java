/*
 * Final step of the three-image download chain. When the key image is stored, it records a
 * PinlockItem for the theme, posts an EventBus notice, and hides both the progress layout and the
 * tapped item's view.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.welridor.smart.lock.screen.model.PinlockItem;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import org.greenrobot.eventbus.EventBus;

// Saves the downloaded theme once all of its images are stored
public final class KeyDownloadCallback implements com.downloader.OnDownloadListener{
      final KeyDownloadTask keyTask;

      KeyDownloadCallback(KeyDownloadTask keyTask) {
         this.keyTask = keyTask;
      }

      public void onDownloadComplete() {
         FragmentActivity activity = this.keyTask.themeTask.fragment.requireActivity();
         // Preview, theme and key all use the name index + ".png", because each image was saved
         // under that name in its own folder; e.g. index 7 gives 7.png in Preview, Theme and Key.
         AppPrefs.instance.addPinlockItem(activity, new PinlockItem(this.keyTask.themeTask.index + ".png", this.keyTask.themeTask.keyTextColor, this.keyTask.themeTask.index, this.keyTask.themeTask.index + ".png", this.keyTask.themeTask.index + ".png"));
         // Posts the plain string "update" on the default EventBus so subscribers learn a theme
         // was saved.
         EventBus.getDefault().post("update");
         Toast.makeText(this.keyTask.themeTask.fragment.getActivity(), "Download Successfully", Toast.LENGTH_LONG).show();
         this.keyTask.themeTask.fragment.mBinding.ivDownloadLy.setVisibility(View.GONE);
         this.keyTask.themeTask.view.setVisibility(View.GONE);
      }

      public void onError(com.downloader.Error error) {
         // On failure nothing is saved; only the progress layout is hidden, and the item view
         // stays visible.
         this.keyTask.themeTask.fragment.mBinding.ivDownloadLy.setVisibility(View.GONE);
      }
}
