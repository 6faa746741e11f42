/*
 * Stays in the foreground from onCreate to onDestroy, with a low-importance ongoing notification
 * and a screen on/off receiver. The receiver is registered once in onCreate and unregistered in
 * onDestroy, so repeated start commands keep a single receiver. START_STICKY asks the system to
 * recreate the service after it is killed, which runs onCreate again and registers the receiver
 * again.
 */
package com.welridor.smart.lock.screen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service that keeps a ScreenLockOnOffReciver registered for screen on/off while it
 * runs; screen broadcasts only reach receivers registered at run time.
 */
public final class ScreenLockService extends Service {
    private static final String CHANNEL_ID = "screen_lock_service";
    /**
     * startForeground rejects id 0, so any fixed non-zero id works here.
     */
    private static final int NOTIFICATION_ID = 1;

    private ScreenLockOnOffReciver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists has no effect, so repeating this on every
            // onCreate still leaves one channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Screen lock", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setContentTitle("Screen lock is on")
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setOngoing(true)
                .build();
        // Must come promptly after startForegroundService, or the system stops the app.
        startForeground(NOTIFICATION_ID, notification);

        this.receiver = new ScreenLockOnOffReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // The exported flag exists from API 33 and is required only when targeting 34 or later (the
        // manifest targets 33); system broadcasts still reach a not-exported receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, which always sets the receiver field before
        // this can run.
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
