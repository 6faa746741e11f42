/*
 * Binds one wallpaper item, whose ConstraintLayout root holds a theme image and a download button.
 * inflate creates it from wallpaper_item_layout and passes it to bind, which finds both images by
 * ID and throws naming the first one absent. The root itself is exposed twice: through getRoot and
 * as the public rootLayout field.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welridor.smart.lock.screen.R;

public final class WallpaperItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView themeImage;

  private WallpaperItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView downloadButton,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView themeImage) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.rootLayout = rootLayout;
    this.themeImage = themeImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned binding always wraps the item root; with attachToParent
    // true, a non-null parent is required.
    View root = inflater.inflate(R.layout.wallpaper_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_download_btn;
      ImageView downloadButton = rootView.findViewById(id);
      if (downloadButton == null) {
        break missingId;
      }

      // rootLayout is the root view itself, not a lookup, so it cannot be missing; the cast fails
      // only if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Because id is reused, a missing theme image reports iv_theme_image, while a missing
      // download button reports iv_download_btn from the first step.
      id = R.id.iv_theme_image;
      ImageView themeImage = rootView.findViewById(id);
      if (themeImage == null) {
        break missingId;
      }

      return new WallpaperItemBinding((ConstraintLayout) rootView, downloadButton, rootLayout, themeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
