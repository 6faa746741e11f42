/*
 * Acts as its own gesture listener and turns the overlay's events into GestureListener calls for
 * the host. mode decides whether a finished gesture is checked or passed on, and the host changes
 * it with setMode as its flow moves on. The saved gesture is read from disk on every check.
 * isMatch is shared with ChangeGestureActivity, so confirming a new gesture and unlocking use the
 * same threshold.
 */
package com.welridor.smart.lock.screen.view;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welridor.smart.lock.screen.prefs.PinLengthStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Gesture pad that draws in the colour from PinLengthStore. In MODE_UNLOCK and MODE_VERIFY a drawn
 * gesture is checked against the one saved in filesDir/gesture.lock; in MODE_CREATE it is handed to
 * the listener to be saved.
 */
public final class GestureLockView extends GestureOverlayView
        implements GestureOverlayView.OnGestureListener, GestureOverlayView.OnGesturePerformedListener {

    /** File in getFilesDir() holding the saved gesture, and the one entry name in it. */
    public static final String GESTURE_FILE = "gesture.lock";
    public static final String GESTURE_NAME = "lock_gesture";

    /**
     * GestureStore's hidden ORIENTATION_SENSITIVE_8: a stroke is matched in the direction it was
     * drawn, turned by at most 22.5 degrees, so a V does not match an L turned on its side. Set on
     * every store before gestures are added or loaded.
     */
    public static final int ORIENTATION_SENSITIVE_8 = 8;

    /**
     * Predictions scoring above this count as the same gesture. The score is the inverse of the
     * cosine distance: with ORIENTATION_SENSITIVE_8, other shapes score 3.74 at most (a triangle
     * against a circle; other pairs under 2.1), and redraws with corners up to 6 % of the shape's
     * size off score 4.3 and more.
     */
    private static final double MATCH_SCORE = 4.0;

    /**
     * Hosts must implement all four calls; ChangeGestureActivity leaves onGestureStarted empty.
     */
    public interface GestureListener {
        void onGestureMatched(Mode mode);

        void onGestureStarted();

        void onGestureDrawn(Gesture gesture);

        void onGestureCompleted(Gesture gesture);
    }

    public enum Mode {
        MODE_UNLOCK,
        MODE_VERIFY,
        MODE_CREATE
    }

    /**
     * Called without a null check on every gesture, so a host must set it before the user starts
     * drawing.
     */
    private GestureListener listener;
    /**
     * Starts in MODE_UNLOCK, so a host that never calls setMode checks every gesture against the
     * saved one.
     */
    private Mode mode = Mode.MODE_UNLOCK;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The uncertain colour is used until a stroke is long enough to count as a gesture; both
        // use the chosen colour so the stroke does not change colour while drawn.
        int color = PinLengthStore.getGestureColor();
        setGestureColor(color);
        setUncertainGestureColor(color);
        addOnGestureListener(this);
        addOnGesturePerformedListener(this);
    }

    public GestureListener getListener() {
        return listener;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * True when the best prediction scores above MATCH_SCORE. Predictions come sorted best first.
     * A NaN score is a distance of about 0 (acos of a value a rounding error above 1): a match.
     */
    public static boolean isMatch(ArrayList<Prediction> predictions) {
        // Example: scores [5.1, 2.0] match on the first entry, and [3.9] does not match. An empty
        // list, as from a library with no saved gesture, never matches.
        return !predictions.isEmpty() && (Double.isNaN(predictions.get(0).score) || predictions.get(0).score > MATCH_SCORE);
    }

    /**
     * Called once a stroke has been drawn as a gesture (after the fade offset). onGestureDrawn
     * always comes first, then onGestureCompleted in MODE_CREATE or onGestureMatched when the
     * gesture matches the saved one; a wrong gesture gets no further call.
     */
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        listener.onGestureDrawn(gesture);
        // In MODE_CREATE nothing is read from disk; comparing the two drawings is left to the
        // listener.
        if (mode == Mode.MODE_CREATE) {
            listener.onGestureCompleted(gesture);
            return;
        }
        // Loaded on every check so a gesture saved since this view was made is used. A missing
        // file leaves the library empty, which predicts nothing.
        GestureLibrary library = GestureLibraries.fromFile(new File(getContext().getFilesDir(), GESTURE_FILE));
        // This is the same style ChangeGestureActivity uses, so a gesture that passed confirmation
        // is scored the same way here.
        library.setOrientationStyle(ORIENTATION_SENSITIVE_8);
        library.load();
        if (isMatch(library.recognize(gesture))) {
            // The mode is passed back so that one listener can tell an unlock from a verify check.
            listener.onGestureMatched(mode);
        }
    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        // Forwarded at the first touch of a stroke, before anything drawn has been judged.
        listener.onGestureStarted();
    }

    /**
     * Moves, ends and cancels are not forwarded; only the start of a stroke and the finished
     * gesture reach the listener.
     */
    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {
    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
    }
}
