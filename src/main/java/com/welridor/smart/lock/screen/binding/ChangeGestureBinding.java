/*
 * Holds typed references to the views of the change-gesture layout, so callers avoid repeated id
 * lookups. Both inflate methods build the layout and pass its root to bind. bind finds four
 * required children by id and stops at the first one that is absent. The resulting object is
 * immutable, and its fields point into the tree that was just inflated.
 */
package com.welridor.smart.lock.screen.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.view.GestureLockView;

public final class ChangeGestureBinding {

    private final LinearLayout rootView;

    public final GestureLockView gestureLayout;

    public final LinearLayout linState;

    public final ImageView pattern1;

    public final TextView topTitlebar;

    private ChangeGestureBinding(LinearLayout rootView, GestureLockView gestureLayout, LinearLayout linState, ImageView pattern1, TextView topTitlebar) {
        this.rootView = rootView;
        this.gestureLayout = gestureLayout;
        this.linState = linState;
        this.pattern1 = pattern1;
        this.topTitlebar = topTitlebar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere.
     */
    public static ChangeGestureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it
     * directly.
     */
    public static ChangeGestureBinding inflate(LayoutInflater inflater,  ViewGroup parent, boolean attachToParent) {

        // Passing false and then calling addView keeps the inflated root as the value handed to
        // bind. Inflating with attach set to true would return the parent instead, and bind would
        // then cast the wrong view.
        View root = inflater.inflate(R.layout.activity_change_gesture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangeGestureBinding bind( View rootView) {
        int id;
        // The labelled block sends every failed lookup to one shared error path, with id still
        // holding the id that was not found.
        missingId: {
            id = R.id.gesture_layout;
            GestureLockView gestureLayout = (GestureLockView) rootView.findViewById(id);
            if (gestureLayout == null) {
                break missingId;
            }

            id = R.id.lin_state;
            LinearLayout linState = (LinearLayout) rootView.findViewById(id);
            if (linState == null) {
                break missingId;
            }

            id = R.id.pattern_1;
            ImageView pattern1 = (ImageView) rootView.findViewById(id);
            if (pattern1 == null) {
                break missingId;
            }

            id = R.id.top_titlebar;
            TextView topTitlebar = (TextView) rootView.findViewById(id);
            if (topTitlebar == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout; any other type fails here with
            // ClassCastException.
            return new ChangeGestureBinding((LinearLayout) rootView, gestureLayout, linState,
                    pattern1, topTitlebar);
        }
        // getResourceName turns the numeric id back into its resource name, so the message says
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
