/*
 * Holds an ad error as a plain value and converts it into two other forms: an InternalAdError for
 * the SDK side, and a JSON object whose indented text is also what toString returns. The optional
 * cause links errors into a chain. toJson follows the whole chain recursively, while
 * toInternalError keeps only the first cause. There are no setters, so the values fixed at
 * construction are all the state an instance ever has.
 */
package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.InternalAdError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable error value holding a code, message, domain and an optional cause of the same type.
 */
public class AdError
{
    private final int code;
    private final String message;
    private final String domain;
    /**
     * May be null, and the three-argument constructor always leaves it null; toJson and
     * toInternalError each branch on that case.
     */
    private final AdError cause;
    
    public AdError(final int code, @RecentlyNonNull final String message, @RecentlyNonNull final String domain) {
        this(code, message, domain, null);
    }
    
    public AdError(final int code, @RecentlyNonNull final String message, @RecentlyNonNull final String domain, final AdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }
    
    public int getCode() {
        return this.code;
    }
    
    public String getDomain() {
        return this.domain;
    }
    
    public String getMessage() {
        return this.message;
    }
    
    /**
     * Only one cause level is carried over, because the cause's own cause is passed as null.
     */
    public final InternalAdError toInternalError() {
        InternalAdError causeError;
        if (this.cause == null) {
            causeError = null;
        }
        else {
            // Built from the cause's fields directly rather than by a recursive call. The fifth
            // argument is passed as null at both levels in this method.
            causeError = new InternalAdError(this.cause.code, this.cause.message, this.cause.domain, null, null);
        }
        return new InternalAdError(this.code, this.message, this.domain, causeError, null);
    }
    
    @RecentlyNonNull
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // The keys are capitalised ("Code", "Message", "Domain", "Cause"), so anything that parses
        // this output or the toString text depends on these exact names.
        jsonObject.put("Code", this.code);
        jsonObject.put("Message", this.message);
        jsonObject.put("Domain", this.domain);
        Object cause;
        if (this.cause == null) {
            // A missing cause is written as the string "null" rather than JSON null, so the
            // "Cause" key is always present.
            cause = "null";
        }
        else {
            // Nested causes are serialized recursively through toJson().
            cause = this.cause.toJson();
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
            string = this.toJson().toString(2);
        }
        catch (JSONException ex) {
            string = "Error forming toString output.";
        }
        return string;
    }
}
