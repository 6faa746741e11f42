/*
 * Wraps the PIN lock layout, whose root is a LinearLayout. No child views are bound; inflate
 * builds the layout, and bind only checks and casts the root.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welridor.smart.lock.screen.R;

public final class PinLockBinding {

    private final LinearLayout rootView;

    private PinLockBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PinLockBinding inflate( LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null for addView.
     */
    public static PinLockBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pin_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PinLockBinding bind( View rootView) {
        // Checked explicitly because bind makes no findViewById call that would otherwise fail on
        // a null root; the message names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout fails here with ClassCastException.
        return new PinLockBinding((LinearLayout) rootView);
    }
}
