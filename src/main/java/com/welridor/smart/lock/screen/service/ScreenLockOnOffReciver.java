/*
 * Reacts to screen and boot broadcasts. On screen-off it opens the lock-screen activity if the
 * stored "LockEnable" flag is true. After boot or reboot it starts ScreenLockService, as a
 * foreground service on Android 8.0 and later.
 */
package com.welridor.smart.lock.screen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welridor.smart.lock.screen.activity.ScreenLockActivity;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

public final class ScreenLockOnOffReciver extends BroadcastReceiver {
    private final void launchLockScreenIfEnabled(Context context) {
        // The flag defaults to false, so nothing is shown until it has been stored as true.
        if (AppPrefs.instance.getBoolean(context, "LockEnable", false)) {
            Intent intent = new Intent(context, ScreenLockActivity.class);
            // Needed when starting from a receiver context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            try {
                // A failure to start the activity is caught and only printed, so it cannot crash
                // the receiver.
                launchLockScreenIfEnabled(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || Intent.ACTION_REBOOT.equals(intent.getAction())) {
            // From API 26 a background start must use startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, ScreenLockService.class));
            } else {
                context.startService(new Intent(context, ScreenLockService.class));
            }
        }
    }
}
