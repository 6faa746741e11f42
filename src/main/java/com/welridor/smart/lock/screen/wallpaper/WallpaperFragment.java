/*
 * Shows a two-column grid of wallpapers fetched from a remote API, alongside images already saved
 * in an external-storage folder, and downloads a chosen image into that folder. When the view is
 * created it requests the list and, if AdDisplayGate allows, creates an InterstitialAdManager and
 * preloads an ad. A preview click goes through PreviewClickHandler's Dexter permission check to a
 * WallpaperPermissionListener. From there, AdDismissCallback and the static accessors read or
 * clear the stored ad and start the download. The interstitialAd field is the state shared between
 * those callbacks and showAdAndDownload.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.ads.InterstitialAdManager;
import com.welridor.smart.lock.screen.adapter.WallpaperDownloadAdapter;
import com.welridor.smart.lock.screen.binding.PinThemeBinding;
import com.welridor.smart.lock.screen.model.DataItemWallPaper;
import com.welridor.smart.lock.screen.model.ResponseWallpaper;
import com.welridor.smart.lock.screen.prefs.AppUtils;
import com.welridor.smart.lock.screen.prefs.api.WallpaperApi;
import com.welridor.smart.lock.screen.prefs.network.client.RetrofitProvider;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WallpaperFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView; every method that touches the layout needs it set first.
     */
    private PinThemeBinding binding;
    /**
     * Stays null unless AdDisplayGate allowed ads when the view was created.
     */
    private InterstitialAdManager adManager;
    private WallpaperDownloadAdapter adapter;
    /**
     * Files found in the download folder, refilled on each loadLocalWallpapers call.
     */
    private ArrayList<DataItemWallPaper> localWallpapers;
    private WallpaperApi apiService;
    /**
     * Ad preloaded with showImmediately false and kept for later; the ad callbacks set it back to
     * null once it is shown or fails to show.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Remote wallpapers, cleared on each load and filled by the API response.
     */
    private ArrayList<DataItemWallPaper> wallpapers;

    public WallpaperFragment() {
        this.wallpapers = new ArrayList<DataItemWallPaper>();
        this.localWallpapers = new ArrayList<DataItemWallPaper>();
    }

    // Accessors used by the permission and ad callbacks.
    public static final com.google.android.gms.ads.interstitial.InterstitialAd getInterstitialAd(final WallpaperFragment fragment) {
        return fragment.interstitialAd;
    }

    /**
     * Passes straight through to showAdAndDownload for callers outside this class.
     */
    public static final void handleWallpaperClick(final WallpaperFragment fragment, final boolean showImmediately, final String url, final int position, final View view) {
        fragment.showAdAndDownload(showImmediately, url, position, view);
    }

    public static final void setInterstitialAd(final WallpaperFragment fragment, final com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        fragment.interstitialAd = interstitialAd;
    }

    /**
     * Lets the ad callbacks reach the private downloadWallpaper.
     */
    public static final void startDownload(final WallpaperFragment fragment, final String url, final int position, final View view) {
        fragment.downloadWallpaper(url, position, view);
    }

    /**
     * Clears the remote list first, so a reload never duplicates entries. Does nothing when getContext()
     * returns null. When offline, it shows the no-internet image and makes no request.
     */
    private void loadWallpapers() {
        this.wallpapers.clear();
        if (this.getContext() != null) {
            if (AppUtils.isOnline(this.requireActivity())) {
                final Retrofit retrofit = RetrofitProvider.getRetrofit();
                // Without a Retrofit instance, apiService stays null and no request is sent.
                this.apiService = retrofit != null ? retrofit.create(WallpaperApi.class) : null;
                this.binding.loadingView.setVisibility(View.VISIBLE);
                final WallpaperApi apiService = this.apiService;
                retrofit2.Call<ResponseWallpaper> apiCall;
                if (apiService != null) {
                    apiCall = apiService.fetchWallpapers();
                } else {
                    apiCall = null;
                }
                if (apiCall != null) {
                    apiCall.enqueue(new retrofit2.Callback<ResponseWallpaper>() {
                        @Override
                        public void onResponse(final retrofit2.Call<ResponseWallpaper> call, final Response<ResponseWallpaper> response) {
                            WallpaperFragment.this.binding.loadingView.setVisibility(View.GONE);
                            // Only a successful response adds items; an unsuccessful one still
                            // builds the grid, with the remote list left empty by the clear above.
                            if (response.isSuccessful()) {
                                final List<DataItemWallPaper> data = response.body().getData();
                                Intrinsics.checkNotNull(data);
                                for (final DataItemWallPaper dataItemWallPaper : data) {
                                    Intrinsics.checkNotNull(dataItemWallPaper);
                                    // Each item is copied with only its image and index.
                                    WallpaperFragment.this.getWallpapers().add(new DataItemWallPaper(dataItemWallPaper.getImage(), dataItemWallPaper.getIndex()));
                                }
                            }
                            WallpaperFragment.this.binding.noInternetImage.setVisibility(View.GONE);
                            WallpaperFragment.this.binding.themeRecyclerView.setVisibility(View.VISIBLE);
                            // The adapter is built only after the list is filled, and built again
                            // on every later reload.
                            WallpaperFragment.this.setupRecyclerView();
                        }

                        // A failed request hides the loading view and shows the no-internet image.
                        @Override
                        public void onFailure(final retrofit2.Call<ResponseWallpaper> call, final Throwable error) {
                            WallpaperFragment.this.binding.loadingView.setVisibility(View.GONE);
                            WallpaperFragment.this.binding.noInternetImage.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                this.binding.noInternetImage.setVisibility(View.VISIBLE);
                this.binding.themeRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private ArrayList<DataItemWallPaper> loadLocalWallpapers() {
        this.localWallpapers.clear();
        try {
            // This is the same .SignatureLock/Wallpaper folder that downloadWallpaper saves into,
            // so finished downloads show up here.
            final File file = new File(new File(Environment.getExternalStorageDirectory(), ".SignatureLock").getAbsolutePath(), "Wallpaper");
            if (file.isDirectory()) {
                final File[] listFiles = file.listFiles();
                // If the listing is null, the sort throws; the catch below prints the error and
                // the list stays empty.
                Arrays.sort(listFiles, LastModifiedComparator.INSTANCE);
                Intrinsics.checkNotNull(listFiles);
                for (final File file2 : listFiles) {
                    // Local entries hold the absolute file path as their image and a null index.
                    this.localWallpapers.add(new DataItemWallPaper(file2.getAbsolutePath(), null));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns the field itself rather than a copy.
        return this.localWallpapers;
    }

    private void setupClickListeners() {
        this.binding.downloadLayout.setOnClickListener(this);
        this.binding.loadingsLayout.setOnClickListener(this);
    }

    /**
     * When showImmediately is true, a freshly loaded ad is shown at once, and a load failure
     * downloads with no ad. When it is false, the ad is only stored in interstitialAd, and a load
     * failure does nothing. Each call loads a new ad. While adManager is null, the call does
     * nothing, including the download.
     */
    final void showAdAndDownload(final boolean showImmediately, final String url, final int position, final View view) {
        final InterstitialAdManager adManager = this.adManager;
        if (adManager != null) {
            adManager.loadAd(this.requireActivity(), new InterstitialAdManager.InterstitialAdCallback() {
                @Override
                public void onAdDismissed() {
                    Intrinsics.checkNotNull(view);
                    WallpaperFragment.this.downloadWallpaper(url, position, view);
                    // After a dismissed ad, the download starts and another ad is preloaded.
                    WallpaperFragment.this.showAdAndDownload(false, "", -1, null);
                }

                @Override
                public void onAdFailedToLoad() {
                    if (showImmediately) {
                        Intrinsics.checkNotNull(view);
                        WallpaperFragment.this.downloadWallpaper(url, position, view);
                    }
                }

                @Override
                public void onAdLoaded(final com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    if (showImmediately) {
                        interstitialAd.show(WallpaperFragment.this.requireActivity());
                    } else {
                        WallpaperFragment.this.interstitialAd = interstitialAd;
                    }
                }
            });
        }
    }

    private void setupRecyclerView() {
        this.binding.themeRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        // Local files are read again each time the grid is built, so saved wallpapers appear after
        // a reload.
        this.adapter = new WallpaperDownloadAdapter(this.requireContext(), this.wallpapers, this.loadLocalWallpapers(), new PreviewClickHandler(this));
        this.binding.themeRecyclerView.setAdapter(this.adapter);
    }

    private void downloadWallpaper(final String url, final int position, final View view) {
        // The overlay stays visible until the download completes or fails.
        this.binding.downloadLayout.setVisibility(View.VISIBLE);
        final File file = new File(Environment.getExternalStorageDirectory(), ".SignatureLock");
        // mkdirs returns false both on failure and when the folder already exists; a false result
        // gets one more attempt.
        if (!file.mkdirs()) {
            file.mkdirs();
        }
        final File file2 = new File(file.getAbsolutePath(), "Wallpaper");
        if (!file2.mkdirs()) {
            file2.mkdirs();
        }
        // The file is named after the position, for example position 3 gives 3.png. The start,
        // pause, cancel and progress listeners are shared no-ops, so only completion and error are
        // handled.
        com.downloader.PRDownloader.download(url, file2.getAbsolutePath(), position + ".png").build().setOnStartOrResumeListener(EmptyStartListener.INSTANCE).setOnPauseListener(EmptyPauseListener.INSTANCE).setOnCancelListener(EmptyCancelListener.INSTANCE).setOnProgressListener(EmptyProgressListener.INSTANCE).start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // Posts the plain string GradientUpdate to subscribers of the default EventBus.
                org.greenrobot.eventbus.EventBus.getDefault().post("GradientUpdate");
                Toast.makeText(WallpaperFragment.this.getContext(), "Download Successfully", Toast.LENGTH_LONG).show();
                WallpaperFragment.this.binding.downloadLayout.setVisibility(View.GONE);
                // Hides the clicked preview's view, so this path needs a non-null view.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onError(final com.downloader.Error error) {
                // Any download error shows this same internet message, whatever the cause.
                Toast.makeText(WallpaperFragment.this.requireActivity(), "Please Allow Internet", Toast.LENGTH_LONG).show();
                WallpaperFragment.this.binding.downloadLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final PinThemeBinding binding = PinThemeBinding.inflate(layoutInflater, viewGroup, false);
        this.binding = binding;
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The list request starts before any ad setup, and the ad below is only preloaded, with no
        // URL or view.
        this.loadWallpapers();
        this.setupClickListeners();
        if (new AdDisplayGate(this.requireActivity()).shouldShow()) {
            this.adManager = new InterstitialAdManager();
            this.showAdAndDownload(false, "", -1, null);
        }
    }

    /**
     * Live remote list, also written to by the response callback.
     */
    public final ArrayList<DataItemWallPaper> getWallpapers() {
        return this.wallpapers;
    }

    @Override
    public void onClick(final View view) {
        // Both layouts are registered but their clicks trigger nothing.
        if (Intrinsics.areEqual(view, this.binding.downloadLayout) || Intrinsics.areEqual(view, this.binding.loadingsLayout)) {}
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            final androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
        }
    }
}
