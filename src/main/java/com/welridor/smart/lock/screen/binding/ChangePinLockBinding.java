/*
 * Binds the change-PIN screen, whose root is a ConstraintLayout, to a back button, a banner ad
 * container, a sliding tab strip and a view pager. inflate builds the tree and delegates to bind.
 * bind checks six ids in a fixed order and throws on the first one missing. The main layout and
 * toolbar views must exist for binding to succeed, but the constructor keeps only the four views
 * exposed as fields.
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

public final class ChangePinLockBinding {

    private final ConstraintLayout rootView;

    public final ImageView backButton;

    public final FrameLayout bannerAds;


    public final SlidingTabLayout tabLayout;

    public final ViewPager viewPager;

    private ChangePinLockBinding(ConstraintLayout rootView, ImageView backButton, FrameLayout bannerAds, ConstraintLayout mainLayout, ConstraintLayout toolbar, SlidingTabLayout tabLayout, ViewPager viewPager) {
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
     * Uses no parent and no attachment, so the caller decides where the root goes, for example by
     * passing getRoot to an activity.
     */
    public static ChangePinLockBinding inflate( LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With a non-null parent, the inflater
     * can derive layout params from it without attaching the view.
     */
    public static ChangePinLockBinding inflate( LayoutInflater inflater,  ViewGroup parent, boolean attachToParent) {

        View root = inflater.inflate(R.layout.activity_change_pin_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangePinLockBinding bind( View rootView) {

        int id;
        // Lookups run in this order, so when several views are missing the error names the
        // earliest one; a layout lacking both iv_back_btn and viewpager reports iv_back_btn.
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

            // A ClassCastException is raised here if the root is not a ConstraintLayout, or
            // earlier if an id resolves to a view of a different class.
            return new ChangePinLockBinding((ConstraintLayout) rootView, backButton, bannerAds,
                    mainLayout, toolbar, tabLayout, viewPager);
        }
        // The id left in id is converted to its resource name, and the failure is raised as
        // NullPointerException instead of returning a null binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
