// Stand-in for the Mobile Ads SDK's obfuscated class com.google.android.gms.internal.ads.k53 (no creative, no network):
// an error value as AdError.d() builds it and ResponseInfo reads it back with e().
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdError;

public final class k53 {
    private final int code;
    private final String message;
    private final String domain;
    private final k53 cause;

    public k53(int code, String message, String domain, k53 cause, Object extra) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public AdError e() {
        return new AdError(code, message, domain, cause == null ? null : cause.e());
    }
}
