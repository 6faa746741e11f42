// Stand-in for the Mobile Ads SDK's internal adapter response (no creative, no network):
// an adapter response as ResponseInfo reads it.
package com.google.android.gms.internal.ads;

import java.util.Map;

public final class AdapterResponse {
    public final String adapterName;
    public final long latencyMillis;
    /** The adapter's error, or null. */
    public final InternalAdError error;
    public final Map<String, String> credentials;

    public AdapterResponse(String adapterName, long latencyMillis, InternalAdError error, Map<String, String> credentials) {
        this.adapterName = adapterName;
        this.latencyMillis = latencyMillis;
        this.error = error;
        this.credentials = credentials;
    }
}
