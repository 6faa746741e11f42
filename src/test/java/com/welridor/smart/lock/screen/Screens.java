/*
 * Static helpers shared by the Robolectric tests. idle drains queued main-looper work, waitFor
 * repeats that in real time until a condition holds, and passTapGuard advances the looper's clock
 * instead of waiting. nextScreen and waitForStarted pop entries off the activity's
 * started-activity queue, so each intent is seen only once.
 */
package com.welridor.smart.lock.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: run the main looper until something the app does off the main thread (billing,
 * HTTP, downloads) has come back, and read the screen an activity opened.
 */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short real sleep gives background threads time to post their results between
                // idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // A last check after the deadline catches a result that arrived during the final sleep.
        return condition.getAsBoolean();
    }

    /** The class name of the next activity that activity started, or null. */
    public static String nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent without a component, such as a share or view intent, yields null just as no
        // intent does.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for activity to start another screen and returns its intent. */
    public static Intent waitForStarted(Activity activity) {
        // A one-element array lets the lambda hand back the intent it popped. If nothing starts
        // within ten seconds, the array stays null.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Moves the clock past MainActivity's and ChangeSignActivity's double-tap guards. */
    public static void passTapGuard() {
        // Four seconds clears a three-second guard and also runs any delayed posts that fall due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
    }
}
