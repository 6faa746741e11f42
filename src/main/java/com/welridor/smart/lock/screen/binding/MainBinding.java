/*
 * Binds the main screen, whose root is a DrawerLayout holding a toolbar, a menu button, a lock
 * switch, several ConstraintLayout option rows, and a navigation area. Unlike the other bindings,
 * bind uses early returns through badId rather than a labelled block. It walks 26 lookups in a
 * fixed order and stops at the first missing id. The view with id iv_navigation_drawer is turned
 * into a nested PolicyLinksBinding during the same call. Many images, labels and the navigation
 * view are required for bind to succeed but are not exposed as fields.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welridor.smart.lock.screen.R;
import com.google.android.material.navigation.NavigationView;

public final class MainBinding {

    /**
     * The same object as drawerLayout, since bind assigns the root itself to both.
     */
    private final DrawerLayout rootView;

    public final ConstraintLayout backgroundButton;

    public final ConstraintLayout changeSignButton;

    public final ConstraintLayout changeTimeButton;

    /**
     * Not found by id: bind casts the root to DrawerLayout, so this field and getRoot return the
     * same view.
     */
    public final DrawerLayout drawerLayout;

    public final ImageView lockSwitch;

    public final ImageView menuButton;

    /**
     * Nested binding created by PolicyLinksBinding.bind from the view with id
     * iv_navigation_drawer, so it reaches views inside that part of the tree.
     */
    public final PolicyLinksBinding navigationDrawer;

    public final ConstraintLayout previewButton;

    public final ConstraintLayout settingButton;

    public final ConstraintLayout shareButton;

    public final ConstraintLayout switchButton;

    /**
     * Takes every view bind found, in lookup order, but keeps only the controls declared as
     * fields. The image and text views, navigationView and toolbar are dropped after the presence
     * check.
     */
    private MainBinding(DrawerLayout rootView, ConstraintLayout backgroundButton, ImageView backgroundImage, TextView backgroundText,  ConstraintLayout changeSignButton, ConstraintLayout changeTimeButton, ImageView changeTimeImage, TextView changeTimeText, DrawerLayout drawerLayout, ImageView lockImage, ImageView lockSwitch, ImageView menuButton, PolicyLinksBinding navigationDrawer, NavigationView navigationView, ConstraintLayout previewButton, ImageView previewImage, TextView previewText, ConstraintLayout settingButton, ImageView settingImage, TextView settingText, ConstraintLayout shareButton, ImageView shareImage, TextView shareText, ImageView signImage, TextView signText, ImageView signatureImage, ConstraintLayout switchButton, ConstraintLayout toolbar) {
        this.rootView = rootView;
        this.backgroundButton = backgroundButton;
        this.changeSignButton = changeSignButton;
        this.changeTimeButton = changeTimeButton;
        this.drawerLayout = drawerLayout;
        this.lockSwitch = lockSwitch;
        this.menuButton = menuButton;
        this.navigationDrawer = navigationDrawer;
        this.previewButton = previewButton;
        this.settingButton = settingButton;
        this.shareButton = shareButton;
        this.switchButton = switchButton;
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the DrawerLayout root is returned on its own.
     */
    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; inflation always passes false, so bind
     * receives the DrawerLayout root and not the parent.
     */
    public static MainBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainBinding bind( View rootView) {

        // Each failed lookup returns the result of badId. Since badId always throws, no
        // MainBinding with a null field is ever built.
        int id = R.id.iv_background_btn;
        ConstraintLayout backgroundButton = (ConstraintLayout) rootView.findViewById(id);
        if (backgroundButton == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_bg_img;
        ImageView backgroundImage = (ImageView) rootView.findViewById(id);
        if (backgroundImage == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_bg_txt;
        TextView backgroundText = (TextView) rootView.findViewById(id);
        if (backgroundText == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_change_sign;
        ConstraintLayout changeSignButton = (ConstraintLayout) rootView.findViewById(id);
        if (changeSignButton == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_change_time_btn;
        ConstraintLayout changeTimeButton = (ConstraintLayout) rootView.findViewById(id);
        if (changeTimeButton == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_change_time_img;
        ImageView changeTimeImage = (ImageView) rootView.findViewById(id);
        if (changeTimeImage == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_change_time_txt;
        TextView changeTimeText = (TextView) rootView.findViewById(id);
        if (changeTimeText == null) {
            return badId(rootView, id);
        }
        // The root serves as the drawer itself. If it is not a DrawerLayout, this cast throws
        // ClassCastException before any later missing id can be reported, for example before a
        // missing iv_lock.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        id = R.id.iv_lock;
        ImageView lockImage = (ImageView) rootView.findViewById(id);
        if (lockImage == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_lock_switch_on_off;
        ImageView lockSwitch = (ImageView) rootView.findViewById(id);
        if (lockSwitch == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_menu_btn;
        ImageView menuButton = (ImageView) rootView.findViewById(id);
        if (menuButton == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_navigation_drawer;
        // Looked up as a plain View because it is handed to PolicyLinksBinding.bind instead of
        // being cast here.
        View navigationDrawer = rootView.findViewById(id);
        if (navigationDrawer == null) {
            return badId(rootView, id);
        }
        // Runs before the remaining lookups, so any exception from the nested bind surfaces before
        // a missing iv_navigation_view or a later id is detected.
        PolicyLinksBinding binding_navigationDrawer = PolicyLinksBinding.bind(navigationDrawer);

        id = R.id.iv_navigation_view;
        NavigationView navigationView = (NavigationView) rootView.findViewById(id);
        if (navigationView == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_preview_btn;
        ConstraintLayout previewButton = (ConstraintLayout) rootView.findViewById(id);
        if (previewButton == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_preview_img;
        ImageView previewImage = (ImageView) rootView.findViewById(id);
        if (previewImage == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_preview_txt;
        TextView previewText = (TextView) rootView.findViewById(id);
        if (previewText == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_setting_btn;
        ConstraintLayout settingButton = (ConstraintLayout) rootView.findViewById(id);
        if (settingButton == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_setting_img;
        ImageView settingImage = (ImageView) rootView.findViewById(id);
        if (settingImage == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_setting_txt;
        TextView settingText = (TextView) rootView.findViewById(id);
        if (settingText == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_share_btn;
        ConstraintLayout shareButton = (ConstraintLayout) rootView.findViewById(id);
        if (shareButton == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_share_img;
        ImageView shareImage = (ImageView) rootView.findViewById(id);
        if (shareImage == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_share_txt;
        TextView shareText = (TextView) rootView.findViewById(id);
        if (shareText == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_sign_img;
        ImageView signImage = (ImageView) rootView.findViewById(id);
        if (signImage == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_sign_txt;
        TextView signText = (TextView) rootView.findViewById(id);
        if (signText == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_signature_img;
        ImageView signatureImage = (ImageView) rootView.findViewById(id);
        if (signatureImage == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_switch_btn;
        ConstraintLayout switchButton = (ConstraintLayout) rootView.findViewById(id);
        if (switchButton == null) {
            return badId(rootView, id);
        }
        id = R.id.iv_toolbar;
        ConstraintLayout toolbar = (ConstraintLayout) rootView.findViewById(id);
        if (toolbar == null) {
            return badId(rootView, id);
        }

        // Argument order must follow the constructor's parameter list exactly. Several neighbours
        // share a type, such as ImageView next to TextView, so a swap between two same-typed views
        // would compile and bind the wrong view.
        return new MainBinding((DrawerLayout) rootView, backgroundButton, backgroundImage, backgroundText, changeSignButton, changeTimeButton, changeTimeImage, changeTimeText, drawerLayout, lockImage, lockSwitch, menuButton, binding_navigationDrawer, navigationView, previewButton, previewImage, previewText, settingButton, settingImage, settingText, shareButton, shareImage, shareText, signImage, signText, signatureImage, switchButton, toolbar);
    }

    /**
     * Declared to return MainBinding so each check can be written as a return statement, yet it
     * never returns normally. It turns the id into its resource name and throws
     * NullPointerException with that name.
     */
    private static MainBinding badId(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
