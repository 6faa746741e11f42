/*
 * Stores one boolean, "isNeedToShow", in the "ads_pref" shared preferences file. shouldShow
 * returns true until markShown writes true, and because the value persists, every gate created
 * afterwards returns false.
 */
package com.welridor.smart.lock.screen.ads;

import android.app.Activity;
import android.content.SharedPreferences;

public final class AdDisplayGate {
    private final PrefStore prefStore;
    private final String showKey;

    private final class PrefStore {
        private final Activity activity;
        private final String prefsName = "ads_pref";

        public PrefStore(Activity activity) {
            this.activity = activity;
        }

        public final boolean readBoolean(String key, boolean defaultValue) {
            // Mode 0 is Context.MODE_PRIVATE, so the file is visible only to this app.
            return this.activity.getSharedPreferences(this.prefsName, 0).getBoolean(key, defaultValue);
        }

        public final void writeBoolean(String key, boolean value) {
            SharedPreferences.Editor edit = this.activity.getSharedPreferences(this.prefsName, 0).edit();
            edit.putBoolean(key, value);
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // shouldShow call made right afterwards already sees true.
            edit.apply();
        }
    }

    public AdDisplayGate(Activity activity) {
        this.showKey = "isNeedToShow";
        this.prefStore = new PrefStore(activity);
    }

    public final void markShown() {
        this.prefStore.writeBoolean(this.showKey, true);
    }

    // Ads are shown as long as the stored flag has not been set
    public final boolean shouldShow() {
        return !this.prefStore.readBoolean(this.showKey, false);
    }
}
