/*
 * Shows the installed pin lock themes as a two-column grid of preview images read from the
 * PinTheme folders on external storage, and applies the theme that is tapped. A tap first goes
 * through the ad gate. It may show a preloaded interstitial or load one first, and the theme is
 * applied once that ad closes or fails. Applying matches the tapped file name against the saved
 * pin lock list and the Theme and Key folders, then writes the key color, the encoded key
 * background and the key path to AppPrefs. An "update" string posted on the EventBus reloads the
 * previews.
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

import com.welridor.smart.lock.screen.adapter.ThemeAdapter;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.ads.InterstitialAdManager;
import com.welridor.smart.lock.screen.binding.InstalledPinLockBinding;
import com.welridor.smart.lock.screen.model.PinlockItem;
import com.welridor.smart.lock.screen.prefs.AppPrefs;
import com.welridor.smart.lock.screen.prefs.AppUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class PinlockInstalledFragment extends Fragment {
    private InstalledPinLockBinding binding;
    /**
     * Shared result list for all three loaders. Each loader clears it, refills it and returns this
     * same object, so a list returned earlier changes with every later load.
     */
    private ArrayList<PinlockItem> items = new ArrayList();
    /**
     * Display height in pixels, set in onViewCreated before any tap can apply a theme.
     * applyPinTheme unboxes it as the side length of the square key background.
     */
    private Integer screenHeight;
    private InterstitialAdManager adManager;
    /**
     * Ad preloaded for the next tap. It is cleared once shown or once it fails, so it is shown at
     * most once.
     */
    private InterstitialAd interstitialAd;
    private ThemeAdapter adapter;

    /**
     * Lists the files in .SignatureLock/PinTheme/Key under external storage, oldest first, each as
     * an item holding only its key path. A missing folder gives an empty list. If listFiles
     * returns null, the sort throws, the trace is printed and the list stays empty.
     */
    private final ArrayList<PinlockItem> loadPinKeys() {
        this.items.clear();

        try {
            File storageDir = Environment.getExternalStorageDirectory();
            String keyPath = (new File(new File(new File(storageDir, ".SignatureLock").getAbsolutePath(), "PinTheme").getAbsolutePath(), "Key")).getAbsolutePath();
            File keyFolder = new File(keyPath);
            if (keyFolder.isDirectory()) {
                File[] listFile = keyFolder.listFiles();
                Arrays.sort(listFile, KeyFileAgeComparator.instance);

                for (File file : listFile) {
                    items.add(new PinlockItem("", "", -1, "", file.getAbsolutePath()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Same walk over the Preview folder, with each item holding only its preview path. These are
     * the images the grid shows.
     */
    private final ArrayList<PinlockItem> loadPreviews() {
        this.items.clear();

        try {
            File storageDir = Environment.getExternalStorageDirectory();
            String previewPath = (new File(new File(new File(storageDir, ".SignatureLock").getAbsolutePath(), "PinTheme").getAbsolutePath(), "Preview")).getAbsolutePath();
            File previewFolder = new File(previewPath);
            if (previewFolder.isDirectory()) {
                File[] listFile = previewFolder.listFiles();
                Arrays.sort(listFile, PreviewFileAgeComparator.instance);

                for (File file : listFile) {
                    items.add(new PinlockItem(file.getAbsolutePath(), null, null, null, null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Same walk over the Theme folder, with each item holding only its theme path.
     */
    private final ArrayList<PinlockItem> loadThemes() {
        this.items.clear();

        try {
            File storageDir = Environment.getExternalStorageDirectory();
            String themePath = (new File(new File(new File(storageDir, ".SignatureLock").getAbsolutePath(), "PinTheme").getAbsolutePath(), "Theme")).getAbsolutePath();
            File themeFolder = new File(themePath);
            if (themeFolder.isDirectory()) {
                File[] listFile = themeFolder.listFiles();
                Arrays.sort(listFile, ThemeFileAgeComparator.instance);

                for (File file : listFile) {
                    items.add(new PinlockItem("", "", -1, file.getAbsolutePath(), null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Does nothing unless the ad manager exists. With apply false, the loaded ad is only kept for
     * the next tap. With apply true, it is shown at once, and the theme is applied after it is
     * dismissed or when loading fails, so the tap still takes effect.
     */
    private final void requestInterstitial(boolean apply, String theme) {
        if (adManager != null) {
            adManager.loadAd(requireActivity(), new InterstitialAdManager.InterstitialAdCallback() {
                @Override
                public void onAdDismissed() {
                    if (apply) {
                        applyPinTheme(theme);
                    }
                    // After a dismissed ad, another one is preloaded without applying anything.
                    requestInterstitial(false, "");
                }

                @Override
                public void onAdFailedToLoad() {
                    if (apply) {
                        applyPinTheme(theme);
                    }
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    if (apply) {
                        interstitialAd.show(requireActivity());
                    } else {
                        PinlockInstalledFragment.this.interstitialAd = interstitialAd;
                    }
                }
            });
        }
    }

    /**
     * Shows the placeholder or the grid depending on whether the Preview folder has files, then
     * binds the adapter.
     */
    private final void setupList() {
        if (loadPreviews().isEmpty()) {
            binding.noImage.setVisibility(View.VISIBLE);
            binding.installedRecyclerView.setVisibility(View.GONE);
        } else {
            binding.noImage.setVisibility(View.GONE);
            binding.installedRecyclerView.setVisibility(View.VISIBLE);
        }

        // Returns the same shared list again, now refilled; the adapter keeps this object.
        ArrayList<PinlockItem> items = loadPreviews();

        adapter = new ThemeAdapter(requireContext(), items, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String key) {
                AdDisplayGate adDisplayGate = new AdDisplayGate(requireActivity());
                // There are three cases. If the gate allows no ad, the theme is applied at once.
                // If an ad is preloaded, it is shown and the theme is applied when it closes. If
                // no ad is ready, one is loaded with apply set to true.
                if (adDisplayGate.shouldShow()) {
                    if (interstitialAd != null) {
                        InterstitialAd ad = interstitialAd;
                        if (ad != null) {
                            ad.show(requireActivity());
                        }

                        InterstitialAd ad2 = interstitialAd;
                        if (ad2 != null) {
                            // The callback is set after show is called. The theme is applied from
                            // dismissal or failure, not from the showing itself.
                            ad2.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    applyPinTheme(key);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError p0) {
                                    super.onAdFailedToShowFullScreenContent(p0);
                                    // A failed ad is dropped, and the theme is applied all the same.
                                    PinlockInstalledFragment.this.interstitialAd = null;
                                    applyPinTheme(key);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    // A shown ad cannot be shown again, so the field is cleared
                                    // and a new ad is preloaded.
                                    PinlockInstalledFragment.this.interstitialAd = null;
                                    requestInterstitial(false, "");
                                }
                            });
                        }

                    } else {
                        requestInterstitial(true, key);
                    }
                } else {
                    applyPinTheme(key);
                }

                return Unit.INSTANCE;
            }
        });

        binding.installedRecyclerView.setAdapter(adapter);
        binding.installedRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    /**
     * Matches the chosen file name against the file names in the saved pin lock list, themes and
     * keys. Names must be equal: "1.png" does not match "11.png".
     */
    private final void applyPinTheme(String path) {
        try {
            // First pass: a saved entry whose theme file has the same name as the tapped file
            // gives its key color to TextKeyColor. A null list, entry or theme throws into the
            // catch, and nothing after it runs.
            ArrayList<PinlockItem> items = Objects.requireNonNull(AppPrefs.instance.getPinlockList(requireContext()));

            for (int i = 0; i < items.size(); i++) {
                String itemTheme = Objects.requireNonNull(items.get(i)).getTheme();
                if (new File(Objects.requireNonNull(itemTheme)).getName().equals(new File(path).getName())) {
                    AppPrefs.instance.putString(requireContext(), "TextKeyColor", Objects.requireNonNull(items.get(i)).getKeyColor());
                }
            }

            // Second pass: the count is taken once, and each loadThemes call reads the folder
            // again into the shared list. For example, a tapped file named 3.png matches
            // Theme/3.png. That bitmap is then stored under PinLockKeyBg.
            int themeCount = loadThemes().size();
            for (int i = 0; i < themeCount; i++) {
                String theme = loadThemes().get(i).getTheme();
                if (new File(Objects.requireNonNull(theme)).getName().equals(new File(path).getName())) {
                    Bitmap bitmap = AppUtils.loadBitmapFromUri(requireContext().getContentResolver(), Uri.fromFile(new File(loadThemes().get(i).getTheme())));
                    int height = screenHeight;
                    // Scaled to a square whose side is the screen height, for example 2340 by
                    // 2340, so the aspect ratio is not kept; filtering is off.
                    Bitmap updateBitmap = Bitmap.createScaledBitmap(bitmap, height, height, false);
                    String encodedImage;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    updateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] image = stream.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the output.
                    encodedImage = Base64.encodeToString(image, Base64.DEFAULT);
                    AppPrefs.instance.putString(requireContext(), "PinLockKeyBg", encodedImage);
                }
            }

            // Third pass stores the full path of the key file with the matching name under
            // PinLockKey.
            int keyCount = loadPinKeys().size();
            for (int i = 0; i < keyCount; i++) {
                String key = loadPinKeys().get(i).getKey();
                if (new File(Objects.requireNonNull(key)).getName().equals(new File(path).getName())) {
                    AppPrefs.instance.putString(requireContext(), "PinLockKey", loadPinKeys().get(i).getKey());
                }
            }

            // Runs only if no pass threw, even when nothing matched.
            AppPrefs.instance.putBoolean(requireContext(), "PinDefaultTheme", false);
            Toast.makeText(getContext(), "Change pin successfully", Toast.LENGTH_LONG).show();
        } catch (Throwable throwable) {
            // A file that is gone or cannot be decoded is printed, and the toast is not shown.
            throwable.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept for the view's lifetime; the list setup and onMessageEvent both
        // reach views through it.
        binding = InstalledPinLockBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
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
        // Unregisters together with the view, so onMessageEvent is not delivered after this point.
        // This pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after the binding exists, because onMessageEvent writes to its views.
        EventBus.getDefault().register(this);

        screenHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
        setupList();

        AdDisplayGate adDisplayGate = new AdDisplayGate(requireActivity());
        // The ad manager is created only when the gate allows ads. Without it, requestInterstitial
        // does nothing.
        if (adDisplayGate.shouldShow()) {
            adManager = new InterstitialAdManager();
            requestInterstitial(false, "");
        }
    }

    @Subscribe
    public final void onMessageEvent(@NonNull String message) {
        if ("update".equals(message)) {
            if (loadPreviews().isEmpty()) {
                binding.noImage.setVisibility(View.VISIBLE);
                binding.installedRecyclerView.setVisibility(View.GONE);
            } else {
                binding.noImage.setVisibility(View.GONE);
                binding.installedRecyclerView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    // The adapter is set in setupList; this check covers a post that arrives
                    // before it.
                    adapter.updateItems(loadPreviews());
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            FragmentActivity activity = (FragmentActivity) context;
        }
    }
}
