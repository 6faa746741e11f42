/*
 * Drives GestureLockView through its modes and acts on what the view reports back.
 * onGestureMatched ends the check of the current gesture, onGestureCompleted receives each new
 * drawing, and onGestureDrawn arrives before either one. verifying and firstGesture are the only
 * state, and startCreate resets both, so every attempt at a new gesture starts from scratch.
 */
package com.welridor.smart.lock.screen.activity;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureStore;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welridor.smart.lock.screen.binding.ChangeGestureBinding;
import com.welridor.smart.lock.screen.view.GestureLockView;

import java.io.File;

/**
 * Records a new gesture: it is drawn twice, and the second drawing must match the first before it
 * is saved to filesDir/gesture.lock with RESULT_OK. With the extra "verify_n_create" the saved
 * gesture must be drawn first. Back leaves the default RESULT_CANCELED.
 */
public final class ChangeGestureActivity extends AppCompatActivity implements GestureLockView.GestureListener {
    /**
     * Set in onCreate before the listener is attached, so every callback can use it.
     */
    private ChangeGestureBinding binding;
    /**
     * True while the current gesture is being checked, before a new one may be drawn.
     */
    private boolean verifying;
    /**
     * First drawing of the new gesture; null until it is drawn, then the next drawing must match it.
     */
    private Gesture firstGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeGestureBinding inflate = ChangeGestureBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // The view calls its listener on every gesture, so the listener is attached before any
        // mode is chosen.
        this.binding.gestureLayout.setListener(this);
        if (getIntent().getBooleanExtra("verify_n_create", false)) {
            this.verifying = true;
            this.binding.gestureLayout.setMode(GestureLockView.Mode.MODE_VERIFY);
            this.binding.topTitlebar.setText("Draw your current gesture");
        } else {
            startCreate();
        }
    }

    private void startCreate() {
        // Clearing verifying here keeps onGestureDrawn from showing the wrong-gesture text while
        // the new gesture is being drawn.
        this.verifying = false;
        this.firstGesture = null;
        this.binding.gestureLayout.setMode(GestureLockView.Mode.MODE_CREATE);
        this.binding.topTitlebar.setText("Draw a new gesture");
    }

    // Only MODE_VERIFY reaches here: the current gesture was right, so a new one is recorded.
    @Override
    public void onGestureMatched(GestureLockView.Mode mode) {
        startCreate();
    }

    @Override
    public void onGestureStarted() {
    }

    // Comes before the match result, so in verify mode the wrong-gesture text is shown first and a
    // match replaces it at once.
    @Override
    public void onGestureDrawn(Gesture gesture) {
        if (this.verifying) {
            this.binding.topTitlebar.setText("Wrong gesture, try again");
        }
    }

    @Override
    public void onGestureCompleted(Gesture gesture) {
        // The first of the two drawings is only kept in memory. Nothing is written to disk until a
        // second drawing matches it.
        if (this.firstGesture == null) {
            this.firstGesture = gesture;
            this.binding.topTitlebar.setText("Draw the gesture again to confirm");
            return;
        }
        // The first drawing goes into a temporary in-memory store with the same orientation style
        // and the same isMatch threshold the view uses. Confirming a new gesture is therefore
        // exactly as strict as unlocking with it later.
        GestureStore firstStore = new GestureStore();
        firstStore.setOrientationStyle(GestureLockView.ORIENTATION_SENSITIVE_8);
        firstStore.addGesture(GestureLockView.GESTURE_NAME, this.firstGesture);
        if (!GestureLockView.isMatch(firstStore.recognize(gesture))) {
            // Clearing firstGesture makes the next drawing a fresh first drawing, so the user
            // repeats both steps.
            this.firstGesture = null;
            this.binding.topTitlebar.setText("Gestures did not match, draw a new gesture");
            return;
        }
        // The library is not loaded first, so saving rewrites the file with only the new entry.
        GestureLibrary library = GestureLibraries.fromFile(new File(getFilesDir(), GestureLockView.GESTURE_FILE));
        library.addGesture(GestureLockView.GESTURE_NAME, gesture);
        library.save();
        // This is the only path that sets RESULT_OK, and it runs after the save.
        setResult(RESULT_OK);
        finish();
    }
}
