/*
 * Binds the sign settings screen. The root is a back button, four ConstraintLayout rows named for
 * changing the gesture, gesture colour, passcode and passcode length, and a native ad container.
 * bind checks nine child ids in turn, and two text labels and a toolbar are among those required
 * even though they are not kept as fields. Both inflate overloads end in bind, so a layout that
 * lacks any of these views cannot yield a binding.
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

public final class ChangeSignBinding {

    /**
     * Kept private and reachable only through getRoot, so callers cannot replace the root after
     * binding.
     */
    private final ConstraintLayout rootView;

    public final ImageView backButton;

    public final ConstraintLayout changeGestureButton;

    public final ConstraintLayout changeGestureColorButton;

    public final ConstraintLayout changePasscodeButton;

    public final ConstraintLayout changePscdLengthButton;

    public final FrameLayout nativeAds;

    /**
     * Receives every view bind located, including gestureText, passcodeText and toolbar, but
     * assigns only the fields declared above. The argument order must match the call at the end of
     * bind.
     */
    private ChangeSignBinding(ConstraintLayout rootView, ImageView backButton, ConstraintLayout changeGestureButton, ConstraintLayout changeGestureColorButton, ConstraintLayout changePasscodeButton, ConstraintLayout changePscdLengthButton, TextView gestureText, FrameLayout nativeAds, TextView passcodeText, ConstraintLayout toolbar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.changeGestureButton = changeGestureButton;
        this.changeGestureColorButton = changeGestureColorButton;
        this.changePasscodeButton = changePasscodeButton;
        this.changePscdLengthButton = changePscdLengthButton;
        this.nativeAds = nativeAds;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating without a parent; the root is then neither attached nor given
     * container layout params.
     */
    public static ChangeSignBinding inflate( LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it after
     * inflation.
     */
    public static ChangeSignBinding inflate( LayoutInflater inflater,  ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_change_sign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangeSignBinding bind( View rootView) {
        int id;
        // Breaking out of this block skips the return and lands on the throw below. At that point
        // id holds the id of the lookup that failed, so the message always matches the missing
        // view.
        missingId: {
            id = R.id.iv_back_btn;
            ImageView backButton = (ImageView) rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.iv_change_gesture_btn;
            ConstraintLayout changeGestureButton = (ConstraintLayout) rootView.findViewById(id);
            if (changeGestureButton == null) {
                break missingId;
            }

            id = R.id.iv_change_gesture_color_btn;
            ConstraintLayout changeGestureColorButton = (ConstraintLayout) rootView.findViewById(id);
            if (changeGestureColorButton == null) {
                break missingId;
            }

            id = R.id.iv_change_passcode_btn;
            ConstraintLayout changePasscodeButton = (ConstraintLayout) rootView.findViewById(id);
            if (changePasscodeButton == null) {
                break missingId;
            }

            // The id name here must match the one in the layout resource exactly; renaming it in
            // one place only makes this lookup fail and bind throw.
            id = R.id.iv_chnge_pscd_length_btn;
            ConstraintLayout changePscdLengthButton = (ConstraintLayout) rootView.findViewById(id);
            if (changePscdLengthButton == null) {
                break missingId;
            }

            id = R.id.iv_gesture_text;
            TextView gestureText = (TextView) rootView.findViewById(id);
            if (gestureText == null) {
                break missingId;
            }

            // The ad container is required like every other view here; a layout variant without
            // iv_native_ads cannot be bound.
            id = R.id.iv_native_ads;
            FrameLayout nativeAds = (FrameLayout) rootView.findViewById(id);
            if (nativeAds == null) {
                break missingId;
            }

            id = R.id.iv_passcode_text;
            TextView passcodeText = (TextView) rootView.findViewById(id);
            if (passcodeText == null) {
                break missingId;
            }

            id = R.id.iv_toolbar;
            ConstraintLayout toolbar = (ConstraintLayout) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the layout's top
            // element has another type.
            return new ChangeSignBinding((ConstraintLayout) rootView, backButton,
                    changeGestureButton, changeGestureColorButton, changePasscodeButton,
                    changePscdLengthButton, gestureText, nativeAds, passcodeText, toolbar);
        }
        // Reached only through a break, and it reports a missing view as NullPointerException
        // carrying the full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
