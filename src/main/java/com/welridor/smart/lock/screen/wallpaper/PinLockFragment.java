/*
 * Lists downloadable PIN lock themes and saves a chosen one to external storage. Once the view is
 * created, it fetches the theme list through Retrofit into pinlockItems and builds a two-column
 * grid. The grid's adapter gets those items, the locally stored previews and a
 * PermissionRequestHandler. A tap on a theme runs the permission check, an optional interstitial
 * ad and then downloadTheme, which chains the preview, theme and key downloads through
 * ThemeDownloadTask and KeyDownloadTask. Those helper classes read and clear the shared
 * interstitialAd and mBinding fields.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welridor.smart.lock.screen.adapter.ThemeDownloadAdapter;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.ads.InterstitialAdManager;
import com.welridor.smart.lock.screen.binding.PinLockFragmentBinding;
import com.welridor.smart.lock.screen.model.DataItem;
import com.welridor.smart.lock.screen.model.PinlockItem;
import com.welridor.smart.lock.screen.model.Response;
import com.welridor.smart.lock.screen.prefs.AppUtils;
import com.welridor.smart.lock.screen.prefs.api.WallpaperApi;
import com.welridor.smart.lock.screen.prefs.network.client.RetrofitProvider;

import com.downloader.PRDownloader;
import retrofit2.Retrofit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PinLockFragment extends Fragment implements View.OnClickListener
{
    private WallpaperApi apiService;
    /**
     * Ad cached for the next theme tap; set only by a load with showNow false, and cleared once it
     * shows or fails to show.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Created only when AdDisplayGate allows ads; while it is null, showInterstitialAd does
     * nothing.
     */
    private InterstitialAdManager interstitialHelper;
    /**
     * Themes from the server, refilled by each loadThemes and passed by reference to the adapter.
     */
    private ArrayList<PinlockItem> pinlockItems = new ArrayList<>();
    /**
     * Reused list of stored preview files; loadLocalPreviews clears and refills it on every call.
     */
    private ArrayList<PinlockItem> previewItems = new ArrayList<>();
    private ThemeDownloadAdapter themeAdapter;
    /**
     * View binding set in onCreateView; the download helper classes toggle its progress layout.
     */
    PinLockFragmentBinding mBinding;


    /**
     * Returns the live list rather than a copy, so callers see later refills.
     */
    public final ArrayList<PinlockItem> getPinlockItems()
    {
        return pinlockItems;
    }


    /**
     * Builds one PinlockItem per file in .SignatureLock/PinTheme/Preview; each item carries only
     * the file's absolute path, and its other fields are null.
     */
    private ArrayList<PinlockItem> loadLocalPreviews()
    {
        previewItems.clear();
        try
        {
            File sdCard = Environment.getExternalStorageDirectory();
            File homeDir = new File(sdCard, ".SignatureLock");
            File dir = new File(homeDir.getAbsolutePath(), "PinTheme");
            File dirPreview = new File(dir.getAbsolutePath(), "Preview");
            // A missing folder yields an empty list; an exception while listing is printed and
            // keeps whatever items were added so far.
            if (dirPreview.isDirectory())
            {
                File[] filesWithPreview = dirPreview.listFiles();
                // Sorts oldest first by modification time, so the most recently downloaded
                // previews come last.
                Arrays.sort(filesWithPreview, PreviewFileComparator.INSTANCE);
                assert filesWithPreview != null;
                for (File imgFile : filesWithPreview)
                {
                    this.previewItems.add(
                            new PinlockItem(imgFile.getAbsolutePath(), null, null, null, null));
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return previewItems;
    }


    private void bindClickListeners()
    {
        mBinding.ivDownloadLy.setOnClickListener(this);
        mBinding.loadingLayout.setOnClickListener(this);

    }


    /**
     * Loads an interstitial through InterstitialAdManager. With showNow true it shows the ad as
     * soon as it loads and runs downloadTheme with the given arguments when the ad closes or fails
     * to load. With showNow false it only caches the loaded ad in interstitialAd, and the download
     * arguments are not used.
     */
    void showInterstitialAd(final boolean showNow, final String previewUrl,
                            final String keyUrl,
                            final String themeUrl,
                            final String keyTextColor,
                            final int index,
                            final View view)
    {
        // Without a manager the request is dropped, download included, so showNow true is only
        // used on the path where ads are enabled.
        if (interstitialHelper != null)
        {
            this.interstitialHelper.loadAd(requireActivity(), new InterstitialAdManager.InterstitialAdCallback()
            {
                @Override
                public void onAdFailedToLoad()
                {
                    if (showNow)
                    {
                        downloadTheme(previewUrl, keyUrl, themeUrl,
                                keyTextColor, index, view);
                    }
                }

                @Override
                public void onAdDismissed()
                {
                    if (showNow)
                    {
                        downloadTheme(previewUrl, keyUrl, themeUrl,
                                keyTextColor, index, view);
                    }
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd)
                {
                    if (showNow)
                    {
                        // The ad shown here is not cached, so the next tap loads another one.
                        interstitialAd.show(requireActivity());
                    } else
                    {
                        PinLockFragment.this.interstitialAd = interstitialAd;
                    }
                }
            });
        }
    }


    // Downloads the preview image; the theme and key images follow once it completes
    void downloadTheme(final String previewUrl,
                       final String keyUrl,
                       final String themeUrl,
                       final String keyTextColor,
                       final int index,
                       final View v)
    {
        // Shows the progress layout before any request; the error callback of each step in the
        // chain, and the final success, hide it again.
        mBinding.ivDownloadLy.setVisibility(View.VISIBLE);
        File sdCard = Environment.getExternalStorageDirectory();
        File homeDir = new File(sdCard, ".SignatureLock");
        // Creates .SignatureLock and then PinTheme inside it, so the download folders have a
        // parent.
        if (!homeDir.mkdirs())
        {
            homeDir.mkdirs();
        }
        File dir = new File(homeDir.getAbsolutePath(), "PinTheme");
        if (!dir.mkdirs())
        {
            dir.mkdirs();
        }
        File dirPreview = new File(dir.getAbsolutePath(), "Preview");
        // The preview is saved as Preview/<index>.png; e.g. index 5 gives PinTheme/Preview/5.png.
        com.downloader.request.DownloadRequest request = PRDownloader.download(previewUrl, dirPreview.getAbsolutePath(), index + ".png").build();
        request.setOnStartOrResumeListener(PreviewNoOpStartListener.INSTANCE);
        request.setOnPauseListener(PreviewNoOpPauseListener.INSTANCE);
        request.setOnCancelListener(PreviewNoOpCancelListener.INSTANCE);
        request.setOnProgressListener(PreviewNoOpProgressListener.INSTANCE);
        // ThemeDownloadTask receives the PinTheme folder and the remaining arguments, so the theme
        // and key downloads follow once this one completes.
        request.start(new ThemeDownloadTask(this, dir, themeUrl, index, keyUrl, keyTextColor, v));
    }


    /**
     * When online, fills pinlockItems from the server; offline, it shows the no-internet image and
     * hides the grid without sending any request.
     */
    private void loadThemes()
    {

        // Cleared first so that a reload does not append duplicates.
        this.pinlockItems.clear();
        if (AppUtils.isOnline(requireActivity()))
        {
            Retrofit retrofit = RetrofitProvider.getRetrofit();
            this.apiService =
                    retrofit != null ? retrofit.create(WallpaperApi.class) : null;

            mBinding.ivLoading.setVisibility(View.VISIBLE);
            WallpaperApi wallpaperApi = this.apiService;
            retrofit2.Call<Response> call = wallpaperApi != null ? wallpaperApi.getThemes() : null;
            if (call != null)
            {
                call.enqueue(new retrofit2.Callback<Response>()
                {
                    @Override
                    public void onResponse(retrofit2.Call<Response> call, retrofit2.Response<Response> response)
                    {
                        assert response != null;
                        // Any response hides the loading indicator; only a successful one fills
                        // the list and builds the grid.
                        mBinding.ivLoading.setVisibility(View.GONE);
                        if (response.isSuccessful())
                        {
                            Response body = response.body();
                            assert body != null;
                            List<DataItem> dataList = body.getData();
                            assert dataList != null;
                            for (DataItem dataItem : dataList)
                            {
                                // Data items without a pinlock list are skipped. Each pinlock
                                // entry is copied field by field, and a null entry becomes an item
                                // whose fields are all null.
                                if ((dataItem != null ? dataItem.getPinlock() : null) != null)
                                {
                                    List<PinlockItem> pinlockList = dataItem.getPinlock();
                                    assert pinlockList != null;
                                    for (PinlockItem item : pinlockList)
                                    {
                                        pinlockItems.add(new PinlockItem(item != null ?
                                                                         item.getPreview() : null,
                                                                         item != null ?
                                                                         item.getKeyColor() : null,
                                                                         item != null ?
                                                                         item.getIndex() : null,
                                                                         item != null ?
                                                                         item.getTheme() : null,
                                                                         item != null ?
                                                                         item.getKey() : null));
                                    }
                                }
                            }
                            mBinding.ivNoInternetImage.setVisibility(View.GONE);
                            mBinding.ivThemeRecyclerview.setVisibility(View.VISIBLE);
                            // The grid is built only after the list is filled, so the adapter
                            // starts with the full set.
                            setupRecycler();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Response> call, Throwable t)
                    {
                        // A failed request hides the loading indicator and shows the no-internet
                        // image.
                        mBinding.ivLoading.setVisibility(View.GONE);
                        // The grid's visibility is left unchanged on failure.
                        mBinding.ivNoInternetImage.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else
        {
            mBinding.ivNoInternetImage.setVisibility(View.VISIBLE);
            mBinding.ivThemeRecyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * Two-column grid. Its adapter also gets the current local previews and a new
     * PermissionRequestHandler, which it calls with a theme's download arguments.
     */
    private void setupRecycler()
    {

        mBinding.ivThemeRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        Context context = requireContext();
        themeAdapter = new ThemeDownloadAdapter(context,
                pinlockItems,
                loadLocalPreviews(),
                new PermissionRequestHandler(this));
        mBinding.ivThemeRecyclerview.setAdapter(themeAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The binding is inflated against the container without attaching it, and the fragment
        // returns its root view.
        mBinding = PinLockFragmentBinding.inflate(getLayoutInflater(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The theme request is sent first; the ad manager is set up afterwards, and only if
        // AdDisplayGate allows ads.
        loadThemes();
        bindClickListeners();

        if (new AdDisplayGate(requireActivity()).shouldShow())
        {
            this.interstitialHelper = new InterstitialAdManager();
            // Preloads an ad into interstitialAd; the placeholder arguments are ignored because
            // showNow is false.
            showInterstitialAd(false, "", "", "", "", -1, null);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == mBinding.ivDownloadLy)
        {
            return;
        }
        boolean isLayoutClick =
                v == mBinding.loadingLayout;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
        {
            FragmentActivity activity = (FragmentActivity) context;
        }
    }
}
