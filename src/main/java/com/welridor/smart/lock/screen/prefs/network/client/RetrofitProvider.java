/*
 * Caches one Retrofit instance together with the URL it was built for, and checks the setting
 * again on every call. Both statics are written only inside the synchronized getRetrofit, so
 * callers on different threads get one instance per URL.
 */
package com.welridor.smart.lock.screen.prefs.network.client;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the content server. Its base URL is the setting
 * "content.base.url" (a system property, e.g. http://127.0.0.1:8080/); without it there is no
 * client and callers skip the request.
 */
public final class RetrofitProvider {
    private static Retrofit retrofit;
    private static String baseUrl;

    private RetrofitProvider() {
    }

    public static synchronized Retrofit getRetrofit() {
        String url = System.getProperty("content.base.url");
        if (url == null || url.isEmpty()) {
            // A missing or empty setting returns null without touching the cached client, so a
            // later call with the old URL reuses it.
            return null;
        }
        // Rebuilt only when the setting changes.
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks on the main thread, as Retrofit's Android platform gives on a
                    // device (Retrofit only detects it on Dalvik).
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
