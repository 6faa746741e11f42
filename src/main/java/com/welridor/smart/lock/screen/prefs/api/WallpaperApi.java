/*
 * Retrofit turns each method into a GET relative to the base URL; each Call runs only when
 * executed or enqueued.
 */
package com.welridor.smart.lock.screen.prefs.api;

import com.welridor.smart.lock.screen.model.Response;
import com.welridor.smart.lock.screen.model.ResponseWallpaper;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The content server's two lists: wallpapers, and PIN lock themes.
 */
public interface WallpaperApi {
    @GET("wallpapers")
    Call<ResponseWallpaper> fetchWallpapers();

    @GET("themes")
    Call<Response> getThemes();
}
