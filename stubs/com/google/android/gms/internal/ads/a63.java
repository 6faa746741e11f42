// Stand-in for the Mobile Ads SDK's obfuscated class com.google.android.gms.internal.ads.a63 (no creative, no network):
// an adapter response as ResponseInfo reads it.
package com.google.android.gms.internal.ads;

import java.util.Map;

public final class a63 {
    /** Adapter class name. */
    public final String e;
    /** Latency in milliseconds. */
    public final long f;
    /** The adapter's error, or null. */
    public final k53 g;
    /** Credentials. */
    public final Map<String, String> h;

    public a63(String adapterName, long latencyMillis, k53 error, Map<String, String> credentials) {
        this.e = adapterName;
        this.f = latencyMillis;
        this.g = error;
        this.h = credentials;
    }
}
