/*
 * Lists the image files in the Wallpaper folder under .SignatureLock on external storage, oldest
 * first, in a two-column grid, and applies a tapped image as the wallpaper by saving it, scaled
 * and Base64-encoded, in the app preferences. When the ad gate allows, an interstitial is shown
 * before the image is saved, and the save runs after the ad closes or fails; otherwise the save is
 * immediate. A preloaded ad is kept in a field between taps and replaced after each one is shown.
 * onViewCreated must run first: it reads the screen height used for scaling, builds the grid and
 * registers for EventBus, and a "GradientUpdate" message later rescans the folder.
 */
package com.welridor.smart.lock.screen.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.ads.InterstitialAdManager;
import com.welridor.smart.lock.screen.adapter.WallpaperSelectAdapter;
import com.welridor.smart.lock.screen.binding.WallpaperInstalledBinding;
import com.welridor.smart.lock.screen.model.DataItemWallPaper;
import com.welridor.smart.lock.screen.prefs.AppPrefs;
import com.welridor.smart.lock.screen.prefs.AppUtils;

import kotlin.Unit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class WallpaperInstallFragment extends Fragment {
    private WallpaperInstalledBinding mBinding;
    /**
     * Rebuilt in place by each loadWallpapers call; the adapter and every caller receive this same
     * list object.
     */
    private final ArrayList<DataItemWallPaper> wallpaperList = new ArrayList<>();
    private WallpaperSelectAdapter adapter;
    /**
     * An interstitial preloaded by showInterstitialAndApply(false, ...) and held until the next
     * tap; set to null once it is shown or fails to show.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    private InterstitialAdManager interstitialAdManager;
    /**
     * Display height in pixels, set in onViewCreated and used as both sides of the saved square
     * bitmap.
     */
    private Integer screenHeight;

    /**
     * Clears and refills the list from the folder, oldest file first, giving each item -1 as its
     * second value. A missing folder leaves the list empty, and any exception, such as a null
     * listing, is printed and leaves the list as built so far.
     */
    private ArrayList<DataItemWallPaper> loadWallpapers() {
        wallpaperList.clear();
        try {
            File file = Environment.getExternalStorageDirectory();
            File dir = new File(file, ".SignatureLock");
            dir = new File(dir, "Wallpaper");
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                Arrays.sort(files, LastModifiedComparator.INSTANCE);
                for (File file1 : files) {
                    wallpaperList.add(new DataItemWallPaper(file1.getAbsolutePath(), -1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wallpaperList;
    }

    /**
     * With apply true, loads an ad and shows it at once, applying imagePath after it is dismissed
     * or if it fails to load; with apply false, only stores the loaded ad for the next tap. Does
     * nothing until onViewCreated has created the manager.
     */
    private void showInterstitialAndApply(boolean apply, String imagePath) {
        if (interstitialAdManager != null) {
            interstitialAdManager.loadAd(requireActivity(), new InterstitialAdManager.InterstitialAdCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitial) {
                    if (apply) {
                        interstitial.show(requireActivity());
                    } else {
                        interstitialAd = interstitial;
                    }
                }

                @Override
                public void onAdDismissed() {
                    if (apply) {
                        setWallpaperFromFile(imagePath);
                    }
                    // After each dismissal another ad is preloaded, so the next tap can show one
                    // without waiting.
                    showInterstitialAndApply(false, "");
                }

                @Override
                public void onAdFailedToLoad() {
                    if (apply) {
                        setWallpaperFromFile(imagePath);
                    }
                }
            });
        }
    }

    private void setupRecyclerView() {
        // An empty folder shows the placeholder image in place of the grid.
        if (loadWallpapers().isEmpty()) {
            mBinding.ivNoImage.setVisibility(View.VISIBLE);
            mBinding.ivInstalledRecyclerview.setVisibility(View.GONE);
        } else {
            mBinding.ivNoImage.setVisibility(View.GONE);
            mBinding.ivInstalledRecyclerview.setVisibility(View.VISIBLE);
        }
        Context context = requireContext();
        ArrayList<DataItemWallPaper> wallpaperList = loadWallpapers();
        // Tap handler: if the gate says no, the wallpaper is applied at once; if yes, a held ad is
        // shown first, or one is loaded and shown when none is held.
        adapter = new WallpaperSelectAdapter(context, wallpaperList, file -> {
            AdDisplayGate gate = new AdDisplayGate(requireActivity());
            if (gate.shouldShow()) {
                if (interstitialAd != null) {
                    interstitialAd.show(requireActivity());
                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // On this path the wallpaper is applied from this callback, or
                                // from a failed show.
                                setWallpaperFromFile(file);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // A failed ad is dropped, and the wallpaper is applied all the same.
                                interstitialAd = null;
                                setWallpaperFromFile(file);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                // Once shown, the ad is dropped and a fresh one is preloaded, so
                                // the same ad is not shown again.
                                interstitialAd = null;
                                showInterstitialAndApply(false, "");
                            }
                        });
                    }
                } else {
                    showInterstitialAndApply(true, file);
                }
            } else {
                setWallpaperFromFile(file);
            }
            return Unit.INSTANCE;
        });
        mBinding.ivInstalledRecyclerview.setAdapter(adapter);
        mBinding.ivInstalledRecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    /**
     * Finds the listed file whose name matches imagePath, decodes it, scales it to a
     * screenHeight-by-screenHeight square, encodes it as full-quality JPEG in Base64, and saves it
     * under Wallpaper while turning WallpaperDefaultTheme off. With screenHeight 2400, a 1080 by
     * 1920 image is stored as 2400 by 2400. The toast appears even when no name matches.
     */
    private void setWallpaperFromFile(String imagePath) {
        try {
            int count = loadWallpapers().size();
            for (int i = 0; i < count; i++) {
                // Matching compares whole file names, so "1.png" does not match "11.png".
                if (new File(loadWallpapers().get(i).getImage()).getName().equals(new File(imagePath).getName())) {
                    Bitmap bitmap = AppUtils.loadBitmapFromUri(requireContext().getContentResolver(), Uri.fromFile(new File(loadWallpapers().get(i).getImage())));
                    int size = this.screenHeight;
                    // Width and height both take the screen height, so a non-square image is
                    // stretched; filtering is off.
                    Bitmap newBits = Bitmap.createScaledBitmap(bitmap, size, size, false);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    newBits.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    String encodeToBase64 = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                    AppPrefs.instance.putBoolean(requireContext(), "WallpaperDefaultTheme", false);
                    AppPrefs.instance.putString(requireContext(), "Wallpaper", encodeToBase64);
                }
            }
            Toast.makeText(getContext(), "Change wallpaper successfully", Toast.LENGTH_LONG).show();
        } catch (Throwable thrown) {
            // A file that is gone or cannot be decoded is printed and changes nothing.
            thrown.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            FragmentActivity activity = (FragmentActivity) context;
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = WallpaperInstalledBinding.inflate(getLayoutInflater(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Paired with the register call in onViewCreated, so events stop once the view, whose
        // binding the handler uses, is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before setupRecyclerView so that taps can already scale images to it.
        screenHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
        EventBus.getDefault().register(this);
        setupRecyclerView();
        AdDisplayGate gate = new AdDisplayGate(requireActivity());
        // The manager is only created when the gate allows ads, so with ads off every later
        // showInterstitialAndApply call does nothing.
        if (gate.shouldShow()) {
            interstitialAdManager = new InterstitialAdManager();
            showInterstitialAndApply(false, "");
        }
    }

    @Subscribe
    public void onMessageEvent(String event) {
        // Any other String posted on the bus is ignored; the match is exact and case-sensitive.
        if ("GradientUpdate".equals(event)) {
            if (loadWallpapers().isEmpty()) {
                mBinding.ivNoImage.setVisibility(View.VISIBLE);
                mBinding.ivInstalledRecyclerview.setVisibility(View.GONE);
            } else {
                mBinding.ivNoImage.setVisibility(View.GONE);
                mBinding.ivInstalledRecyclerview.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    // Rescans the folder and hands the rebuilt list to the adapter; when the
                    // folder is empty, the grid is only hidden and the adapter is not updated.
                    adapter.updateList(loadWallpapers());
                }
            }
        }
    }
}
