/*
 * Binds the installed-wallpaper screen: a FrameLayout root holding a RecyclerView and a no-image
 * ImageView. inflate creates the tree from fragment_wallpaper_installed and hands it to bind. bind
 * requires both children and otherwise throws with the missing view's resource name.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welridor.smart.lock.screen.R;

public final class WallpaperInstalledBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView ivInstalledRecyclerview;

  @NonNull
  public final ImageView ivNoImage;

  private WallpaperInstalledBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView installedRecyclerView, @NonNull ImageView noImage) {
    this.rootView = rootView;
    this.ivInstalledRecyclerview = installedRecyclerView;
    this.ivNoImage = noImage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperInstalledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the root is added by hand when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wallpaper_installed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperInstalledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is checked first, so if both views are absent the message names
      // iv_installed_recyclerview.
      id = R.id.iv_installed_recyclerview;
      RecyclerView installedRecyclerView = rootView.findViewById(id);
      if (installedRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_no_image;
      ImageView noImage = rootView.findViewById(id);
      if (noImage == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, and installedRecyclerView and noImage become the
      // iv-prefixed public fields.
      return new WallpaperInstalledBinding((FrameLayout) rootView, installedRecyclerView, noImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
