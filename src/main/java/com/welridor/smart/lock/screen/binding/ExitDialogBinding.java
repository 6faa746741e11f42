/*
 * Binds the exit_dialog layout to typed view references. inflate builds the view tree and passes
 * its root to bind. bind looks up each required child by id and either builds the binding or
 * throws, naming the first missing id. Only the root, the two answer TextViews and a nested
 * binding for the included ad view are kept. The card, title and description views must exist but
 * have no fields. The fields are final, so an instance stays tied to the tree it was built from.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welridor.smart.lock.screen.R;

public final class ExitDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noButton;

  @NonNull
  public final TextView yesButton;

  @NonNull
  public final FrameBinding nativeAd;

  private ExitDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView noButton,
      @NonNull TextView yesButton, @NonNull ConstraintLayout noCardView,
      @NonNull ConstraintLayout yesCardView, @NonNull TextView descriptionText,
      @NonNull TextView titleText, @NonNull FrameBinding nativeAd) {
    this.rootView = rootView;
    this.noButton = noButton;
    this.yesButton = yesButton;
    this.nativeAd = nativeAd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, and bind
    // needs that root. parent still supplies the root's layout params, and the view is added by
    // hand below when asked.
    View root = inflater.inflate(R.layout.exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitDialogBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.exit_btn_no;
      TextView noButton = rootView.findViewById(id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.exit_btn_yes;
      TextView yesButton = rootView.findViewById(id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.exit_card_no;
      ConstraintLayout noCardView = rootView.findViewById(id);
      if (noCardView == null) {
        break missingId;
      }

      id = R.id.exit_card_yes;
      ConstraintLayout yesCardView = rootView.findViewById(id);
      if (yesCardView == null) {
        break missingId;
      }

      id = R.id.exit_tv_desc;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.exit_tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iv_native_ads;
      View nativeAd = rootView.findViewById(id);
      if (nativeAd == null) {
        break missingId;
      }
      // The included view is handed to FrameBinding.bind, and only that nested binding is stored,
      // not the raw View.
      FrameBinding binding_nativeAd = FrameBinding.bind(nativeAd);

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new ExitDialogBinding((ConstraintLayout) rootView, noButton, yesButton, noCardView,
          yesCardView, descriptionText, titleText, binding_nativeAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
