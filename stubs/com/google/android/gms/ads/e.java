// Stand-in for the Mobile Ads SDK's obfuscated class com.google.android.gms.ads.e (no creative, no network):
// only what AdView.e() calls.
package com.google.android.gms.ads;

public final class e {
    private static final s INSTANCE = new s();

    private e() {
    }

    public static s w() {
        return INSTANCE;
    }
}
