package ext.context.services;

import android.content.Context;
import android.view.WindowManager;

/** Typed look-ups of system services. */
public final class ContextServices {
    private ContextServices() {
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
