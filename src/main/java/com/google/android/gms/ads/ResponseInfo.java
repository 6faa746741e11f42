/*
 * Wraps an AdapterResponse and renders it as JSON: adapter name, latency, a credentials object and
 * the converted error. Instances come only from the static factory, which maps a null response to
 * null, so every instance holds a non-null response. toJson reuses the AdError converted at
 * construction. toString is the same JSON indented by two spaces, or a fixed message if building
 * it throws.
 */
package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.AdapterResponse;
import com.google.android.gms.internal.ads.InternalAdError;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseInfo
{
    /**
     * Never null, because the factory rejects null before the constructor runs; toJson and the
     * constructor read its fields without checks.
     */
    private final AdapterResponse response;
    private final AdError adError;
    
    private ResponseInfo(final AdapterResponse response) {
        this.response = response;
        // The error is converted once here, and a null error leaves it null.
        final InternalAdError internalError = response.error;
        AdError error;
        if (internalError == null) {
            error = null;
        }
        else {
            error = internalError.toAdError();
        }
        this.adError = error;
    }
    
    /**
     * Returns null for a null response, and is the only way to create instances.
     */
    public static ResponseInfo fromAdapterResponse(final AdapterResponse response) {
        if (response != null) {
            return new ResponseInfo(response);
        }
        return null;
    }
    
    @RecentlyNonNull
    public final JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("Adapter", this.response.adapterName);
        // Written as the raw latencyMillis value, with no unit conversion.
        jsonObject.put("Latency", this.response.latencyMillis);
        final JSONObject credentials = new JSONObject();
        // Every credential is copied, so an empty map yields an empty "Credentials" object.
        for (final String key : this.response.credentials.keySet()) {
            // Values are written as they are stored in the map, so a null value drops that key
            // from the JSON object.
            credentials.put(key, this.response.credentials.get(key));
        }
        jsonObject.put("Credentials", credentials);
        Object adError;
        if (this.adError == null) {
            // A missing error becomes the string "null", so the "Ad Error" key is always present.
            adError = "null";
        }
        else {
            adError = this.adError.toJson();
        }
        jsonObject.put("Ad Error", adError);
        return jsonObject;
    }
    
    @RecentlyNonNull
    @Override
    public String toString() {
        String string;
        try {
            string = this.toJson().toString(2);
        }
        catch (JSONException ex) {
            string = "Error forming toString output.";
        }
        return string;
    }
}
