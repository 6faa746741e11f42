/*
 * Binds the fragment_pin_lock layout. inflate builds the tree under a FrameLayout root, and bind
 * looks up nine children in a fixed order, throwing with the name of the first one that is absent.
 * Five of them are exposed as fields: the download and loading layouts, one Lottie view, the
 * no-internet image and the theme RecyclerView. The download text, the downloading Lottie view,
 * the iv_loading_lottie view and the loading text must exist but are not kept. The fields are
 * final, so each instance stays tied to the tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.welridor.smart.lock.screen.R;

public final class PinLockFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the view found under R.id.iv_download_ly. The field name follows that id, not the
   * constructor parameter name.
   */
  @NonNull
  public final ConstraintLayout ivDownloadLy;

  /**
   * This is the Lottie view with id iv_loading, not the one with iv_loading_lottie, which bind
   * only checks for.
   */
  @NonNull
  public final LottieAnimationView ivLoading;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ImageView ivNoInternetImage;

  @NonNull
  public final RecyclerView ivThemeRecyclerview;

  private PinLockFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout downloadLayout, @NonNull TextView downloadText,
      @NonNull LottieAnimationView downloadingAnimation,
      @NonNull LottieAnimationView loadingAnimation, @NonNull LottieAnimationView loadingLottie,
      @NonNull TextView loadingText, @NonNull ConstraintLayout loadingLayout,
      @NonNull ImageView noInternetImage, @NonNull RecyclerView themeRecyclerView) {
    this.rootView = rootView;
    this.ivDownloadLy = downloadLayout;
    this.ivLoading = loadingAnimation;
    this.loadingLayout = loadingLayout;
    this.ivNoInternetImage = noInternetImage;
    this.ivThemeRecyclerview = themeRecyclerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinLockFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root that bind expects;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_pin_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinLockFragmentBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.iv_download_ly;
      ConstraintLayout downloadLayout = rootView.findViewById(id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.iv_download_text;
      TextView downloadText = rootView.findViewById(id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.iv_downloading;
      LottieAnimationView downloadingAnimation = rootView.findViewById(id);
      if (downloadingAnimation == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.iv_loading_lottie;
      LottieAnimationView loadingLottie = rootView.findViewById(id);
      if (loadingLottie == null) {
        break missingId;
      }

      id = R.id.iv_loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.iv_loadings_ly;
      ConstraintLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.iv_no_internet_image;
      ImageView noInternetImage = rootView.findViewById(id);
      if (noInternetImage == null) {
        break missingId;
      }

      id = R.id.iv_theme_recyclerview;
      RecyclerView themeRecyclerView = rootView.findViewById(id);
      if (themeRecyclerView == null) {
        break missingId;
      }

      // The arguments are positional. Three of them are LottieAnimationViews, so swapping
      // loadingAnimation with a neighbour would compile and silently expose the wrong animation as
      // ivLoading.
      return new PinLockFragmentBinding((FrameLayout) rootView, downloadLayout, downloadText,
          downloadingAnimation, loadingAnimation, loadingLottie, loadingText, loadingLayout,
          noInternetImage, themeRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
