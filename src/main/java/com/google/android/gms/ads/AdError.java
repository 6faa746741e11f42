package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.k53;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable error value holding a code, message, domain and an optional cause of the same type.
 */
public class AdError
{
    private final int a;
    private final String b;
    private final String c;
    private final AdError d;
    
    public AdError(final int code, @RecentlyNonNull final String message, @RecentlyNonNull final String domain) {
        this(code, message, domain, null);
    }
    
    public AdError(final int code, @RecentlyNonNull final String message, @RecentlyNonNull final String domain, final AdError cause) {
        this.a = code;
        this.b = message;
        this.c = domain;
        this.d = cause;
    }
    
    public int a() {
        return this.a;
    }
    
    public String b() {
        return this.c;
    }
    
    public String c() {
        return this.b;
    }
    
    /**
     * Only one cause level is carried over, because the cause's own cause is passed as null.
     */
    public final k53 d() {
        k53 causeError;
        if (this.d == null) {
            causeError = null;
        }
        else {
            final int code = this.d.a;
            final String message = this.d.b;
            final String domain = this.d.c;
            causeError = new k53(code, message, domain, null, null);
        }
        return new k53(this.a, this.b, this.c, causeError, null);
    }
    
    @RecentlyNonNull
    public JSONObject e() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("Code", this.a);
        jsonObject.put("Message", this.b);
        jsonObject.put("Domain", this.c);
        Object cause;
        if (this.d == null) {
            // A missing cause is written as the string "null" rather than JSON null, so the
            // "Cause" key is always present.
            cause = "null";
        }
        else {
            // Nested causes are serialized recursively through e().
            cause = this.d.e();
        }
        jsonObject.put("Cause", cause);
        return jsonObject;
    }
    
    @RecentlyNonNull
    @Override
    public String toString() {
        String string;
        try {
            // Indented by 2 spaces, and a JSONException yields a fixed message instead of
            // propagating.
            string = this.e().toString(2);
        }
        catch (JSONException ex) {
            string = "Error forming toString output.";
        }
        return string;
    }
}
