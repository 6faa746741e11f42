/*
 * Binds the DMCA screen under a ConstraintLayout root: a back button, a banner ad container, a
 * WebView and a Lottie animation view. bind looks up five ids, including a toolbar that is
 * required but not stored. It throws naming the first id not found. Both inflate overloads
 * delegate to bind, so every binding returned has all four fields set.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.welridor.smart.lock.screen.R;

public final class DmcaBinding {

    private final ConstraintLayout rootView;

    public final ImageView backButton;

    public final FrameLayout bannerAds;

    /**
     * WebView from the platform; the binding only holds the reference and does not configure it.
     */
    public final WebView dmcaWebView;

    /**
     * Lottie animation view found by iv_downloading; bind only checks that it exists.
     */
    public final LottieAnimationView downloadingAnimation;

    /**
     * toolbar is accepted but not assigned, so callers cannot reach it through this binding.
     */
    private DmcaBinding(ConstraintLayout rootView, ImageView backButton, FrameLayout bannerAds, WebView dmcaWebView, LottieAnimationView downloadingAnimation, ConstraintLayout toolbar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bannerAds = bannerAds;
        this.dmcaWebView = dmcaWebView;
        this.downloadingAnimation = downloadingAnimation;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root is unattached and has no container layout params.
     */
    public static DmcaBinding inflate( LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, since addView is called on it.
     */
    public static DmcaBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_dmca, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DmcaBinding bind( View rootView) {

        int id;
        // A failed lookup breaks out of the block with id still set, so the single throw below
        // reports the exact missing view.
        missingId: {
            id = R.id.iv_back_btn;
            ImageView backButton = (ImageView) rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.iv_banner_ads;
            FrameLayout bannerAds = (FrameLayout) rootView.findViewById(id);
            if (bannerAds == null) {
                break missingId;
            }

            id = R.id.iv_dmca_webview;
            WebView dmcaWebView = (WebView) rootView.findViewById(id);
            if (dmcaWebView == null) {
                break missingId;
            }

            id = R.id.iv_downloading;
            LottieAnimationView downloadingAnimation = (LottieAnimationView) rootView.findViewById(id);
            if (downloadingAnimation == null) {
                break missingId;
            }

            id = R.id.iv_toolbar;
            ConstraintLayout toolbar = (ConstraintLayout) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a ConstraintLayout; otherwise
            // ClassCastException is thrown.
            return new DmcaBinding((ConstraintLayout) rootView, backButton, bannerAds,
                    dmcaWebView, downloadingAnimation, toolbar);
        }
        // The numeric id becomes a resource name, and the failure is raised as
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
