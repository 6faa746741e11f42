/*
 * Checks how the wallpaper and PIN-theme screens behave when content is unreachable or broken. It
 * extends ContentScreens, whose server field and helpers (open, fragment, count, item, dir, copy,
 * answerDexter) are used throughout. Each test changes one condition before opening the screens:
 * network capabilities, the content.base.url property, the storage permission, the MobileAds
 * show-failure setting or files on disk. It then checks the views, toasts and stored preferences.
 */
package com.welridor.smart.lock.screen.wallpaper;

import static com.welridor.smart.lock.screen.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.activity.ChangePinLockActivity;
import com.welridor.smart.lock.screen.activity.ChangeWallpaperActivity;
import com.welridor.smart.lock.screen.model.PinlockItem;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

/** Offline screens, server faults, a refused storage permission, ads that fail to show and broken files. */
@RunWith(RobolectricTestRunner.class)
public class ContentFaultsTest extends ContentScreens {

    @Test
    public void offlineFeatureTabsShowTheNoInternetImage() {
        // Capabilities with no transport make the active network count as offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that has none of the cellular, Wi-Fi or Ethernet transports.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());

        // Both feature tabs must show the no-internet image and hide the grid.
        View wallpapers = fragment(open(ChangeWallpaperActivity.class, false), WallpaperFragment.class).requireView();
        View themes = fragment(open(ChangePinLockActivity.class, false), PinLockFragment.class).requireView();
        for (View tab : new View[] {wallpapers, themes}) {
            assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_no_internet_image).getVisibility());
            assertEquals(View.GONE, tab.findViewById(R.id.iv_theme_recyclerview).getVisibility());
        }
    }

    @Test
    public void aServerErrorOrAFailedRequestEndsTheLoadingAnimation() throws IOException {
        // A path the server does not serve: both lists are answered with 404.
        System.setProperty("content.base.url", server.baseUrl() + "missing/");
        // With false, the 404 answers end the loading animation without showing the no-internet
        // image.
        assertLoadingEnds(false);
        // Nothing listens on that port: both requests fail, and the no-internet image shows.
        int closed;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("content.base.url", "http://127.0.0.1:" + closed + "/");
        assertLoadingEnds(true);
    }

    /**
     * For both tabs, waits until the loading view is gone; the no-internet image must then be
     * visible exactly when failed is true.
     */
    private void assertLoadingEnds(boolean failed) {
        View wallpapers = fragment(open(ChangeWallpaperActivity.class, false), WallpaperFragment.class).requireView();
        View themes = fragment(open(ChangePinLockActivity.class, false), PinLockFragment.class).requireView();
        for (View tab : new View[] {wallpapers, themes}) {
            assertTrue(waitFor(() -> tab.findViewById(R.id.iv_loading).getVisibility() == View.GONE));
            assertEquals(failed, tab.findViewById(R.id.iv_no_internet_image).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPreloadedAdThatFailsToShowStillDownloadsOrApplies() throws IOException {
        // Storage is granted, and one wallpaper and one PIN theme are copied in as 5.png, so each
        // installed list has an item to tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        copy(new File("stubs/content/wallpapers/2.png"), new File(dir("Wallpaper"), "5.png"));
        for (String part : new String[] {"Preview", "Theme", "Key"}) {
            copy(new File("stubs/content/pinthemes/1-white/" + part.toLowerCase() + ".png"), new File(dir("PinTheme/" + part), "5.png"));
        }
        // The copied theme is recorded in preferences with addPinlockItem as well as placed on
        // disk.
        AppPrefs.instance.addPinlockItem(RuntimeEnvironment.getApplication(), new PinlockItem("5.png", "white", 5, "5.png", "5.png"));
        ChangeWallpaperActivity wallpapers = open(ChangeWallpaperActivity.class, true);
        ChangePinLockActivity themes = open(ChangePinLockActivity.class, true);
        RecyclerView wallpaperGrid = fragment(wallpapers, WallpaperFragment.class).requireView().findViewById(R.id.iv_theme_recyclerview);
        RecyclerView themeGrid = fragment(themes, PinLockFragment.class).requireView().findViewById(R.id.iv_theme_recyclerview);
        // Waits for both online grids to fill, with 3 wallpapers and 2 themes, before making ad
        // showing fail.
        assertTrue(waitFor(() -> count(wallpaperGrid) == 3 && count(themeGrid) == 2));
        MobileAds.setShowFails(true);

        // Even with the ad failing, tapping an installed item must apply it: Wallpaper becomes
        // non-empty and PinDefaultTheme turns false.
        tapFirstInstalled(wallpapers, WallpaperInstallFragment.class);
        tapFirstInstalled(themes, PinlockInstalledFragment.class);
        assertTrue(waitFor(() -> !"".equals(AppPrefs.instance.getString(wallpapers, "Wallpaper"))
                && !AppPrefs.instance.getBoolean(themes, "PinDefaultTheme", true)));

        // Downloading the first online item must also complete: its button hides and 1.png appears
        // in the Wallpaper and PinTheme/Key folders.
        View wallpaperButton = item(wallpaperGrid, 0).findViewById(R.id.iv_download_btn);
        View themeButton = item(themeGrid, 0).findViewById(R.id.iv_download_btn);
        wallpaperButton.performClick();
        themeButton.performClick();
        assertTrue(waitFor(() -> wallpaperButton.getVisibility() == View.GONE && themeButton.getVisibility() == View.GONE));
        assertTrue(new File(dir("Wallpaper"), "1.png").exists());
        assertTrue(new File(dir("PinTheme/Key"), "1.png").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anInstalledFileThatCannotBeDecodedChangesNothing() throws IOException {
        // Every folder gets a 1.png holding plain text instead of image data.
        for (String folder : new String[] {"Wallpaper", "PinTheme/Preview", "PinTheme/Theme", "PinTheme/Key"}) {
            dir(folder).mkdirs();
            Files.write(new File(dir(folder), "1.png").toPath(), "not a picture".getBytes());
        }
        AppPrefs.instance.addPinlockItem(RuntimeEnvironment.getApplication(), new PinlockItem("1.png", "white", 1, "1.png", "1.png"));
        ChangeWallpaperActivity wallpapers = open(ChangeWallpaperActivity.class, false);
        ChangePinLockActivity themes = open(ChangePinLockActivity.class, false);
        tapFirstInstalled(wallpapers, WallpaperInstallFragment.class);
        tapFirstInstalled(themes, PinlockInstalledFragment.class);
        // Tapping those files must leave Wallpaper empty and the default theme on, without any
        // toast.
        assertEquals("", AppPrefs.instance.getString(wallpapers, "Wallpaper"));
        assertTrue(AppPrefs.instance.getBoolean(themes, "PinDefaultTheme", true));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the image of the first item in the tab's installed list.
     */
    private static void tapFirstInstalled(FragmentActivity screen, Class<? extends Fragment> tab) {
        item(fragment(screen, tab).requireView().findViewById(R.id.iv_installed_recyclerview), 0)
                .findViewById(R.id.iv_theme_image).performClick();
    }

    @Test
    public void refusedStoragePermissionDownloadsNothing() {
        ChangeWallpaperActivity screen = open(ChangeWallpaperActivity.class, false);
        RecyclerView grid = fragment(screen, WallpaperFragment.class).requireView().findViewById(R.id.iv_theme_recyclerview);
        assertTrue(waitFor(() -> count(grid) == 3));
        View button = item(grid, 0).findViewById(R.id.iv_download_btn);
        button.performClick();
        // Refuses the permission request that the download click raised; a toast follows, the
        // button stays visible and no file is written.
        answerDexter(screen, false);
        assertEquals("Please Allow Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(new File(dir("Wallpaper"), "1.png").exists());
    }
}
