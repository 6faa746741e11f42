package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.a63;
import com.google.android.gms.internal.ads.k53;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseInfo
{
    private final a63 a;
    private final AdError b;
    
    private ResponseInfo(final a63 response) {
        this.a = response;
        // The error is converted once here, and a null g leaves it null.
        final k53 g = response.g;
        AdError error;
        if (g == null) {
            error = null;
        }
        else {
            error = g.e();
        }
        this.b = error;
    }
    
    /**
     * Returns null for a null response, and is the only way to create instances.
     */
    public static ResponseInfo a(final a63 response) {
        if (response != null) {
            return new ResponseInfo(response);
        }
        return null;
    }
    
    @RecentlyNonNull
    public final JSONObject b() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("Adapter", this.a.e);
        jsonObject.put("Latency", this.a.f);
        final JSONObject jsonObject2 = new JSONObject();
        // Every entry of h is copied, so an empty map yields an empty "Credentials" object.
        for (final String s : this.a.h.keySet()) {
            jsonObject2.put(s, this.a.h.get(s));
        }
        jsonObject.put("Credentials", jsonObject2);
        Object adError;
        if (this.b == null) {
            // A missing error becomes the string "null", so the "Ad Error" key is always present.
            adError = "null";
        }
        else {
            adError = this.b.e();
        }
        jsonObject.put("Ad Error", adError);
        return jsonObject;
    }
    
    @RecentlyNonNull
    @Override
    public String toString() {
        String string;
        try {
            string = this.b().toString(2);
        }
        catch (JSONException ex) {
            string = "Error forming toString output.";
        }
        return string;
    }
}
