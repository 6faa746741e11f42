package com.welridor.smart.lock.screen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welridor.smart.lock.screen.activity.ScreenLockActivity;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles screen and boot broadcasts. Screen off shows the lock screen, and boot or reboot
 * restarts ScreenLockService.
 */
public final class ScreenLockOnOffReciver extends BroadcastReceiver {
    private final void launchLockScreenIfEnabled(Context context) {
        // The lock activity opens only when the "LockEnable" preference is true, which defaults to
        // false when unset.
        if (AppPrefs.instance.getBoolean(context, "LockEnable", false)) {
            Intent intent = new Intent(context, ScreenLockActivity.class);
            // FLAG_ACTIVITY_NEW_TASK, needed when starting from a receiver context
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNull(intent);
        // SCREEN_ON needs no work, so it returns before the other action checks.
        if (StringsKt.equals(intent.getAction(), "android.intent.action.SCREEN_ON", false)) {
            return;
        }
        if (StringsKt.equals(intent.getAction(), "android.intent.action.SCREEN_OFF", false)) {
            // A failure to open the lock screen is printed and swallowed, so it never escapes the
            // receiver.
            try {
                Intrinsics.checkNotNull(context);
                launchLockScreenIfEnabled(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED") || Intrinsics.areEqual(intent.getAction(), "android.intent.action.REBOOT")) {
            int i = Build.VERSION.SDK_INT;
            Intrinsics.checkNotNull(context);
            // From API 26, a background start must use startForegroundService, and the service
            // must then promptly call startForeground.
            if (i >= 26) {
                context.startForegroundService(new Intent(context, ScreenLockService.class));
            } else {
                context.startService(new Intent(context, ScreenLockService.class));
            }
        }
    }
}
