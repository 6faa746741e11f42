/*
 * Binds the overlay-permission screen under a ConstraintLayout root and exposes a banner ad
 * container and a grant-permission button. bind requires five ids, including two text views and an
 * image that are checked for presence but not kept. It throws naming the first missing one. Both
 * inflate overloads finish in bind, so a returned binding always has both fields set.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welridor.smart.lock.screen.R;

public final class PermissionBinding {

    private final ConstraintLayout rootView;

    public final FrameLayout bannerAds;

    public final ConstraintLayout grantPermissionButton;

    /**
     * Only bannerAds and grantPermissionButton are assigned; the text and image arguments exist so
     * bind can pass everything it verified.
     */
    private PermissionBinding(ConstraintLayout rootView, FrameLayout bannerAds, TextView drawPermissionText, ConstraintLayout grantPermissionButton, TextView guideDrawPermissionText, ImageView permissionImage) {
        this.rootView = rootView;
        this.bannerAds = bannerAds;
        this.grantPermissionButton = grantPermissionButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, leaving the root unattached.
     */
    public static PermissionBinding inflate( LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null, because addView is called on it after
     * inflation.
     */
    public static PermissionBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {

        View root = inflater.inflate(R.layout.activity_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionBinding bind( View rootView) {
        int id;
        // A missing view breaks out of this block with id still holding its id, so the shared
        // throw below names it.
        missingId: {
            id = R.id.iv_banner_ads;
            FrameLayout bannerAds = (FrameLayout) rootView.findViewById(id);
            if (bannerAds == null) {
                break missingId;
            }

            id = R.id.iv_draw_per_txt;
            TextView drawPermissionText = (TextView) rootView.findViewById(id);
            if (drawPermissionText == null) {
                break missingId;
            }

            id = R.id.iv_grant_permission_btn;
            ConstraintLayout grantPermissionButton = (ConstraintLayout) rootView.findViewById(id);
            if (grantPermissionButton == null) {
                break missingId;
            }

            id = R.id.iv_guide_draw_per_txt;
            TextView guideDrawPermissionText = (TextView) rootView.findViewById(id);
            if (guideDrawPermissionText == null) {
                break missingId;
            }

            id = R.id.iv_permission_img;
            ImageView permissionImage = (ImageView) rootView.findViewById(id);
            if (permissionImage == null) {
                break missingId;
            }

            // ClassCastException is thrown here if the root is not a ConstraintLayout.
            return new PermissionBinding((ConstraintLayout) rootView, bannerAds, drawPermissionText,
                    grantPermissionButton, guideDrawPermissionText, permissionImage);
        }
        // Resolves the failed id to its resource name and reports it as NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
