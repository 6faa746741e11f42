package sdk.init;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/** Starts the Mobile Ads SDK once, from the Application. */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void initialize(Context context) {
        MobileAds.initialize(context);
    }
}
