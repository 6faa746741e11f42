/*
 * Gives typed access to the views of the pin theme screen: a download area, loading animations and
 * text, a no-internet image and the theme list. inflate builds the view tree with a FrameLayout
 * root and passes it to bind. bind looks up nine child views in a fixed order and stops at the
 * first absent one with an exception naming its ID. An instance is built only when every lookup
 * succeeds. The constructor stores the download layout, loading view, loadings layout, no-internet
 * image and recycler view as public fields.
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

public final class PinThemeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout downloadLayout;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final ConstraintLayout loadingsLayout;

  @NonNull
  public final ImageView noInternetImage;

  @NonNull
  public final RecyclerView themeRecyclerView;

  private PinThemeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout downloadLayout, @NonNull TextView downloadText,
      @NonNull LottieAnimationView downloading, @NonNull LottieAnimationView loadingView,
      @NonNull LottieAnimationView loadingLottie, @NonNull TextView loadingText,
      @NonNull ConstraintLayout loadingsLayout, @NonNull ImageView noInternetImage,
      @NonNull RecyclerView themeRecyclerView) {
    this.rootView = rootView;
    this.downloadLayout = downloadLayout;
    this.loadingView = loadingView;
    this.loadingsLayout = loadingsLayout;
    this.noInternetImage = noInternetImage;
    this.themeRecyclerView = themeRecyclerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand when asked, so attachToParent true needs a
    // non-null parent and bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_pin_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinThemeBinding bind(@NonNull View rootView) {
    // The labelled block lets each failed lookup break out with id still holding that view's ID.
    // Falling through to the end of the block means a required view is absent.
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
      LottieAnimationView downloading = rootView.findViewById(id);
      if (downloading == null) {
        break missingId;
      }

      // The view under iv_loading goes to the loadingView parameter, which is the one stored as a
      // field, while iv_loading_lottie goes to loadingLottie.
      id = R.id.iv_loading;
      LottieAnimationView loading = rootView.findViewById(id);
      if (loading == null) {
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
      ConstraintLayout loadingsLayout = rootView.findViewById(id);
      if (loadingsLayout == null) {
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

      // The root cast throws ClassCastException unless the layout's root is a FrameLayout, which
      // matches the type getRoot returns.
      return new PinThemeBinding((FrameLayout) rootView, downloadLayout, downloadText, downloading,
          loading, loadingLottie, loadingText, loadingsLayout, noInternetImage, themeRecyclerView);
    }
    // Converts the int ID left by the failed step to its resource name. For example, a missing
    // theme list gives id/iv_theme_recyclerview in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
