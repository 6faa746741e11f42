/*
 * Binds the activity_setting layout. inflate builds the tree, and bind fetches eleven children in
 * order, failing with the resource name of the first one that is absent. The constructor keeps the
 * back button, the sound and vibration layouts with their images, and the FrameLayout under
 * iv_native_ads. The four label TextViews and the toolbar layout must exist but are not stored.
 * getRoot returns the ConstraintLayout that bind was given.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welridor.smart.lock.screen.R;

public final class SettingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout soundButton;

  @NonNull
  public final ImageView soundImage;

  @NonNull
  public final ConstraintLayout vibrationButton;

  @NonNull
  public final ImageView vibrationImage;

  /**
   * Uses the same id, iv_native_ads, as the ad view in ExitDialogBinding. Here it must be a
   * FrameLayout and is stored directly, while the exit dialog passes it to FrameBinding.bind.
   */
  @NonNull
  public final FrameLayout nativeAdContainer;

  /**
   * Arguments are positional. soundKeyText, soundText, vibrationKeyText and vibrationText are all
   * TextViews, and both buttons and the toolbar are ConstraintLayouts, so bind must pass them in
   * exactly this order or the wrong views will be bound without a compile error.
   */
  private SettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ConstraintLayout soundButton, @NonNull ImageView soundImage,
      @NonNull TextView soundKeyText, @NonNull TextView soundText,
      @NonNull ConstraintLayout vibrationButton, @NonNull ImageView vibrationImage,
      @NonNull TextView vibrationKeyText, @NonNull TextView vibrationText,
      @NonNull FrameLayout nativeAdContainer, @NonNull ConstraintLayout topBarLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.soundButton = soundButton;
    this.soundImage = soundImage;
    this.vibrationButton = vibrationButton;
    this.vibrationImage = vibrationImage;
    this.nativeAdContainer = nativeAdContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the return value as the layout root; the optional add to
    // parent follows.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.iv_back_btn;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_enabled_sound_btn;
      ConstraintLayout soundButton = rootView.findViewById(id);
      if (soundButton == null) {
        break missingId;
      }

      id = R.id.iv_enabled_sound_img;
      ImageView soundImage = rootView.findViewById(id);
      if (soundImage == null) {
        break missingId;
      }

      id = R.id.iv_enabled_sound_key_txt;
      TextView soundKeyText = rootView.findViewById(id);
      if (soundKeyText == null) {
        break missingId;
      }

      id = R.id.iv_enabled_sound_txt;
      TextView soundText = rootView.findViewById(id);
      if (soundText == null) {
        break missingId;
      }

      id = R.id.iv_enabled_vibration_btn;
      ConstraintLayout vibrationButton = rootView.findViewById(id);
      if (vibrationButton == null) {
        break missingId;
      }

      id = R.id.iv_enabled_vibration_img;
      ImageView vibrationImage = rootView.findViewById(id);
      if (vibrationImage == null) {
        break missingId;
      }

      id = R.id.iv_enabled_vibration_key_txt;
      TextView vibrationKeyText = rootView.findViewById(id);
      if (vibrationKeyText == null) {
        break missingId;
      }

      id = R.id.iv_enabled_vibration_txt;
      TextView vibrationText = rootView.findViewById(id);
      if (vibrationText == null) {
        break missingId;
      }

      id = R.id.iv_native_ads;
      // findViewById is generic, so if the view under this id is not a FrameLayout, the assignment
      // throws ClassCastException rather than reaching the null check.
      FrameLayout nativeAdContainer = rootView.findViewById(id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.iv_toolbar;
      ConstraintLayout topBarLayout = rootView.findViewById(id);
      if (topBarLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. Any other type throws
      // ClassCastException after every lookup has passed.
      return new SettingBinding((ConstraintLayout) rootView, backButton, soundButton, soundImage,
          soundKeyText, soundText, vibrationButton, vibrationImage, vibrationKeyText, vibrationText,
          nativeAdContainer, topBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
