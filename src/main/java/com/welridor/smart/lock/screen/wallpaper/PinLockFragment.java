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
import com.welridor.smart.lock.screen.binding.FragmentPinLockBinding;
import com.welridor.smart.lock.screen.model.DataItem;
import com.welridor.smart.lock.screen.model.PinlockItem;
import com.welridor.smart.lock.screen.model.Response;
import com.welridor.smart.lock.screen.prefs.AppUtils;
import com.welridor.smart.lock.screen.prefs.api.WallpaperApi;
import com.welridor.smart.lock.screen.prefs.remote.client.RetrofitProvider;

import d.b.g_2;
import j.t;
import j.u;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists downloadable PIN lock themes from the API and stores a chosen theme's preview, theme and
 * key images under .SignatureLock/PinTheme on external storage.
 */
public final class PinLockFragment extends Fragment implements View.OnClickListener
{
    private WallpaperApi apiService;
    com.google.android.gms.ads.z.a interstitialAd;
    private InterstitialAdManager interstitialHelper;
    /**
     * Items from the server response; previewItems holds the preview files already stored on the
     * device.
     */
    private ArrayList<PinlockItem> pinlockItems = new ArrayList<>();
    private ArrayList<PinlockItem> previewItems = new ArrayList<>();
    private ThemeDownloadAdapter themeAdapter;
    FragmentPinLockBinding mBinding;


    /**
     * Returns the live list, not a copy, so callers see what later loads put into it.
     */
    public final ArrayList<PinlockItem> getPinlockItems()
    {
        return pinlockItems;
    }


    /**
     * Rebuilds previewItems from PinTheme/Preview, oldest file first by last-modified time, with
     * only the path field set. A missing directory gives an empty list; on an exception the stack
     * trace is printed and the entries added so far are returned.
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
            if (dirPreview.isDirectory())
            {
                File[] filesWithPreview = dirPreview.listFiles();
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
     * Does nothing, not even the download, when interstitialHelper is null. With showNow the ad is
     * shown as soon as it loads, and the download runs when it closes or fails to load. Otherwise
     * the loaded ad is kept in interstitialAd for a later download.
     */
    void showInterstitialAd(final boolean showNow, final String previewUrl,
                            final String keyUrl,
                            final String themeUrl,
                            final String keyTextColor,
                            final int index,
                            final View view)
    {
        if (interstitialHelper != null)
        {
            this.interstitialHelper.loadAd(requireActivity(), new InterstitialAdManager.AdCallback()
            {
                @Override
                public void onAdFailed()
                {
                    if (showNow)
                    {
                        downloadTheme(previewUrl, keyUrl, themeUrl,
                                keyTextColor, index, view);
                    }
                }

                @Override
                public void onAdClosed()
                {
                    if (showNow)
                    {
                        downloadTheme(previewUrl, keyUrl, themeUrl,
                                keyTextColor, index, view);
                    }
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.z.a interstitialAd)
                {
                    if (showNow)
                    {
                        interstitialAd.d(requireActivity());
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
        // Shows the download overlay; every end of the download chain hides it again.
        mBinding.ivDownloadLy.setVisibility(View.VISIBLE);
        File sdCard = Environment.getExternalStorageDirectory();
        File homeDir = new File(sdCard, ".SignatureLock");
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
        // All images of one theme share the name index + ".png"; index 3 gives Preview/3.png,
        // Theme/3.png and Key/3.png.
        d.b.r.a request = g_2.b(previewUrl, dirPreview.getAbsolutePath(), index + ".png").a();
        request.F(PreviewNoOpStartListener.INSTANCE);
        request.D(PreviewNoOpPauseListener.INSTANCE);
        request.C(PreviewNoOpCancelListener.INSTANCE);
        request.E(PreviewNoOpProgressListener.INSTANCE);
        request.K(new ThemeDownloadTask(this, dir, themeUrl, index, keyUrl, keyTextColor, v));
    }


    /**
     * Clears pinlockItems and refetches the theme list when online. When offline it shows the
     * no-internet image and leaves the list empty.
     */
    private void loadThemes()
    {

        this.pinlockItems.clear();
        if (AppUtils.isOnline(requireActivity()))
        {
            u retrofit = RetrofitProvider.getRetrofit();
            this.apiService =
                    retrofit != null ? (WallpaperApi) retrofit.b(WallpaperApi.class) : null;

            mBinding.ivLoading.setVisibility(View.VISIBLE);
            WallpaperApi wallpaperApi = this.apiService;
            j.d_2<Response> call = wallpaperApi != null ? wallpaperApi.getThemes() : null;
            if (call != null)
            {
                call.B0(new j.f_2<Response>()
                {
                    @Override
                    public void a(j.d_2<Response> call, t<Response> response)
                    {
                        assert response != null;
                        // Only a successful response hides the loading indicator, fills the list
                        // and builds the grid.
                        if (response.d())
                        {
                            mBinding.ivLoading.setVisibility(View.GONE);
                            Response body = response.a();
                            assert body != null;
                            List<DataItem> dataList = body.getData();
                            assert dataList != null;
                            for (DataItem dataItem : dataList)
                            {
                                // Null data items and items without a pinlock list are skipped. A
                                // null entry inside a list becomes an item with every field null.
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
                            // The adapter is rebuilt after each load so it gets the new items
                            // together with the current local previews.
                            setupRecycler();
                        }
                    }

                    @Override
                    public void b(j.d_2<Response> call, Throwable t)
                    {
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
     * Uses a two-column grid. The adapter gets pinlockItems itself, the local previews, and the
     * handler that checks permissions before any download.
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
        mBinding = FragmentPinLockBinding.inflate(getLayoutInflater(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void G0()
    {
        super.G0();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        loadThemes();
        bindClickListeners();

        // When ads may be shown, an interstitial is preloaded so the first download can show it
        // without waiting.
        if (new AdDisplayGate(requireActivity()).shouldShow())
        {
            this.interstitialHelper = new InterstitialAdManager();
            // The empty strings, index -1 and null view are placeholders; with showNow false they
            // never reach a download.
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
