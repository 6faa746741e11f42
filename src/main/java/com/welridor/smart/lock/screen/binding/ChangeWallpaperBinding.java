/*
 * Binds the change-wallpaper screen under a ConstraintLayout root and exposes its back button,
 * banner ad container, sliding tab strip and view pager. inflate builds the tree and hands it to
 * bind. bind requires six ids, including a main layout and a toolbar it does not keep, and throws
 * as soon as one is missing. It exposes the same fields as the change-PIN binding and resolves the
 * same ids in the same order, differing only in the layout resource it inflates.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.tablayout.SlidingTabLayout;
import com.welridor.smart.lock.screen.R;

public final class ChangeWallpaperBinding {

    private final ConstraintLayout rootView;

    public final ImageView backButton;

    public final FrameLayout bannerAds;

    public final SlidingTabLayout tabLayout;

    public final ViewPager viewPager;

    /**
     * Only four of the six located views are stored; mainLayout and toolbar are accepted so that
     * bind can pass everything it checked.
     */
    private ChangeWallpaperBinding(ConstraintLayout rootView, ImageView backButton, FrameLayout bannerAds, ConstraintLayout mainLayout, ConstraintLayout toolbar, SlidingTabLayout tabLayout, ViewPager viewPager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bannerAds = bannerAds;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflating with a null parent and no attachment.
     */
    public static ChangeWallpaperBinding inflate( LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent throws NullPointerException at addView. Inflation
     * itself never attaches, so root is always the layout's own top view.
     */
    public static ChangeWallpaperBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_change_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangeWallpaperBinding bind( View rootView) {
        int id;
        // Each break leaves id set to the failed lookup, so the error path below needs no extra
        // bookkeeping.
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

            id = R.id.iv_main_ly;
            ConstraintLayout mainLayout = (ConstraintLayout) rootView.findViewById(id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.iv_toolbar;
            ConstraintLayout toolbar = (ConstraintLayout) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The tab strip comes from a third-party tab layout library and must be present with
            // this exact class, or the cast throws ClassCastException.
            id = R.id.tl_1;
            SlidingTabLayout tabLayout = (SlidingTabLayout) rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewPager = (ViewPager) rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new ChangeWallpaperBinding((ConstraintLayout) rootView, backButton, bannerAds,
                    mainLayout, toolbar, tabLayout, viewPager);
        }
        // Converts the failing id to its resource name for the message and raises
        // NullPointerException rather than returning null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
