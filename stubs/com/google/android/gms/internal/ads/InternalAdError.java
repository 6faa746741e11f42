// Stand-in for the Mobile Ads SDK's internal error value (no creative, no network):
// the form AdError.toInternalError() builds and ResponseInfo reads back with toAdError().
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdError;

public final class InternalAdError {
    private final int code;
    private final String message;
    private final String domain;
    private final InternalAdError cause;

    public InternalAdError(int code, String message, String domain, InternalAdError cause, Object extra) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public AdError toAdError() {
        return new AdError(code, message, domain, cause == null ? null : cause.toAdError());
    }
}
