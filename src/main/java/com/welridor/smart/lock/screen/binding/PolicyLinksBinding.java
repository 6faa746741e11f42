/*
 * Binds the clickable rows of a policy and links section: DMCA, privacy, rate-us and remove-ads.
 * bind resolves ten child views by ID in order and throws naming the first one that is absent; it
 * builds an instance only after every lookup succeeds. The four row layouts become public fields
 * under button names, while the images and signature text are only checked for presence. There is
 * no inflate or getRoot, so callers bind a view tree they already hold.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welridor.smart.lock.screen.R;

public final class PolicyLinksBinding {
  @NonNull
  public final ConstraintLayout dmcaButton;

  @NonNull
  public final ConstraintLayout aboutButton;

  @NonNull
  public final ConstraintLayout rateButton;

  @NonNull
  public final ConstraintLayout removeAdsButton;

  private PolicyLinksBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dmcaImage,
      @NonNull ConstraintLayout dmcaPolicy, @NonNull ImageView privacyImage,
      @NonNull ConstraintLayout privacyPolicy, @NonNull ConstraintLayout rateUsApp,
      @NonNull ImageView rateUsImage, @NonNull ConstraintLayout removeAds,
      @NonNull ImageView removeAdsImage, @NonNull ImageView signImage,
      @NonNull TextView signatureText) {
    // Field names differ from the view IDs: iv_dmca_policy maps to dmcaButton, iv_privacy_policy
    // to aboutButton, iv_rate_us_app to rateButton and iv_remove_ads to removeAdsButton.
    this.dmcaButton = dmcaPolicy;
    this.aboutButton = privacyPolicy;
    this.rateButton = rateUsApp;
    this.removeAdsButton = removeAds;
  }

  @NonNull
  public static PolicyLinksBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a null result breaks out with that ID ready for the
    // error message below.
    missingId: {
      id = R.id.iv_dmca_img;
      ImageView dmcaImage = rootView.findViewById(id);
      if (dmcaImage == null) {
        break missingId;
      }

      id = R.id.iv_dmca_policy;
      ConstraintLayout dmcaPolicy = rootView.findViewById(id);
      if (dmcaPolicy == null) {
        break missingId;
      }

      id = R.id.iv_privacy_img;
      ImageView privacyImage = rootView.findViewById(id);
      if (privacyImage == null) {
        break missingId;
      }

      id = R.id.iv_privacy_policy;
      ConstraintLayout privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.iv_rate_us_app;
      ConstraintLayout rateUsApp = rootView.findViewById(id);
      if (rateUsApp == null) {
        break missingId;
      }

      id = R.id.iv_rate_us_img;
      ImageView rateUsImage = rootView.findViewById(id);
      if (rateUsImage == null) {
        break missingId;
      }

      id = R.id.iv_remove_ads;
      ConstraintLayout removeAds = rootView.findViewById(id);
      if (removeAds == null) {
        break missingId;
      }

      id = R.id.iv_remove_ads_img;
      ImageView removeAdsImage = rootView.findViewById(id);
      if (removeAdsImage == null) {
        break missingId;
      }

      id = R.id.iv_sign_img;
      ImageView signImage = rootView.findViewById(id);
      if (signImage == null) {
        break missingId;
      }

      id = R.id.iv_signature_txt;
      TextView signatureText = rootView.findViewById(id);
      if (signatureText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // here even after all children are found.
      return new PolicyLinksBinding((ConstraintLayout) rootView, dmcaImage, dmcaPolicy, privacyImage,
          privacyPolicy, rateUsApp, rateUsImage, removeAds, removeAdsImage, signImage,
          signatureText);
    }
    // For example, if iv_signature_txt is absent, all nine earlier lookups pass and the message
    // ends with id/iv_signature_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
