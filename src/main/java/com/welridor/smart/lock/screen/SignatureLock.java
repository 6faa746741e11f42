/*
 * Initialises app-wide services at process start: the PIN length store, multidex, Google Mobile
 * Ads and OneSignal push messaging.
 */
package com.welridor.smart.lock.screen;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.welridor.smart.lock.screen.prefs.PinLengthStore;

public final class SignatureLock extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity starts, so the store is ready when screens read it.
        PinLengthStore.init(this);

        MultiDex.install(this);
        MobileAds.initialize(this);

        OneSignal.initWithContext(this);

        // OneSignal Initialization
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");


    }
}
