/*
 * The PIN and the gesture colour live in AppPrefs under the fixed keys "pin" and "GestureColor",
 * and every method reads or writes through appContext.
 */
package com.welridor.smart.lock.screen.prefs;

import android.content.Context;
import android.graphics.Color;

/**
 * Static access to the stored PIN and gesture colour for callers without a Context. init must run
 * first; SignatureLock.onCreate calls it.
 */
public final class PinLengthStore {
    private static Context appContext;

    private PinLengthStore() {
    }

    public static void init(Context context) {
        // The application context is kept instead of the caller's, so the static field never holds
        // an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * The stored "pin" when it has exactly this length, else null. A missing pin reads as "", so it
     * never matches a real length.
     */
    public static String getPin(int length) {
        String pin = AppPrefs.instance.getString(appContext, "pin");
        return pin.length() == length ? pin : null;
    }

    public static void setGestureColor(int color) {
        // GestureLockView reads the colour in its constructor, so a new colour shows only on views
        // built after this call.
        AppPrefs.instance.putInt(appContext, "GestureColor", color);
    }

    // White until a colour is chosen, the same start colour the picker in ChangeSignActivity shows.
    public static int getGestureColor() {
        return AppPrefs.instance.getInt(appContext, "GestureColor", Color.WHITE);
    }
}
