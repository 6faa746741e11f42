/*
 * Drives the wallpaper screen under Robolectric, and holds ContentScreens, the base that both this
 * class and PinThemeScreenTest extend. Before each test ContentScreens starts a local
 * ContentServer and publishes its address in the content.base.url system property. After each test
 * it tears down every activity it opened, stops the server and resets the MobileAds switches.
 * Tests open screens through open, which can mark AdDisplayGate shown so that no interstitial
 * gates an action. They reach fragments and lay out RecyclerView rows on demand with item, and
 * read files under .SignatureLock on Robolectric's external storage.
 */
package com.welridor.smart.lock.screen.wallpaper;

import static com.welridor.smart.lock.screen.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.tablayout.SlidingTabLayout;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.DexterActivity;
import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.activity.ChangeWallpaperActivity;
import com.welridor.smart.lock.screen.activity.ScreenLockActivity;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import contentserver.ContentServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** Wallpapers: the Feature tab (server list, download) and the Installed tab (apply). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperScreenTest extends ContentScreens {
    @Test
    public void featureTabListsTheServerWallpapersAndDownloadsOne() throws IOException {
        // Ads are off and storage is not yet granted, so the download below goes through a Dexter
        // permission request.
        ChangeWallpaperActivity screen = open(ChangeWallpaperActivity.class, false);
        assertTabs(screen);
        View featureView = fragment(screen, WallpaperFragment.class).requireView();
        RecyclerView grid = featureView.findViewById(R.id.iv_theme_recyclerview);
        // The server lists three wallpapers; count stays -1 until the adapter is set, so the wait
        // cannot pass early on an empty list.
        assertTrue(waitFor(() -> count(grid) == 3));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View installedView = fragment(screen, WallpaperInstallFragment.class).requireView();
        assertEquals(View.VISIBLE, installedView.findViewById(R.id.iv_no_image).getVisibility());

        View button = item(grid, 0).findViewById(R.id.iv_download_btn);
        button.performClick();
        // The click started DexterActivity; granting there lets the download go ahead.
        answerDexter(screen, true);
        // Grid position 0 is saved as 1.png and must match the server's 1.png byte for byte.
        File saved = new File(dir("Wallpaper"), "1.png");
        assertTrue(waitFor(() -> button.getVisibility() == View.GONE));
        assertArrayEquals(Files.readAllBytes(new File("stubs/content/wallpapers/1.png").toPath()),
                Files.readAllBytes(saved.toPath()));
        // "GradientUpdate" refreshed the Installed tab.
        assertEquals(View.GONE, installedView.findViewById(R.id.iv_no_image).getVisibility());
        assertEquals(1, count(installedView.findViewById(R.id.iv_installed_recyclerview)));

        screen.findViewById(R.id.iv_back_btn).performClick();
        assertTrue(screen.isFinishing());

        // Opened again, the downloaded wallpaper shows as installed.
        ChangeWallpaperActivity again = open(ChangeWallpaperActivity.class, false);
        // A fresh activity and fragment, which must work out from the files on disk alone which
        // wallpapers are already there.
        RecyclerView grid2 = fragment(again, WallpaperFragment.class).requireView().findViewById(R.id.iv_theme_recyclerview);
        assertTrue(waitFor(() -> count(grid2) == 3));
        View first = item(grid2, 0);
        // Row 0's file exists, so its download button is hidden; row 1 has no file and keeps its
        // button.
        assertEquals(View.GONE, first.findViewById(R.id.iv_download_btn).getVisibility());
        assertEquals(View.VISIBLE, item(grid2, 1).findViewById(R.id.iv_download_btn).getVisibility());
        // Tapping an installed row only shows this toast; nothing is downloaded again.
        first.findViewById(R.id.iv_theme_image).performClick();
        assertEquals("Already this theme installed Please Check", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installedTabAppliesTheTappedWallpaperAfterTheAd() throws IOException {
        // 1 (green) is older than 11 (red), so it comes first.
        copy(new File("stubs/content/wallpapers/2.png"), new File(dir("Wallpaper"), "1.png")).setLastModified(1_000_000);
        // The server's 2.png and 3.png are installed under the names 1 and 11, with 1 modified
        // earlier.
        copy(new File("stubs/content/wallpapers/3.png"), new File(dir("Wallpaper"), "11.png")).setLastModified(2_000_000);
        // Ads are on here, so the tap has to wait for the interstitial before anything is stored.
        ChangeWallpaperActivity screen = open(ChangeWallpaperActivity.class, true);
        WallpaperInstallFragment installed = fragment(screen, WallpaperInstallFragment.class);
        RecyclerView list = installed.requireView().findViewById(R.id.iv_installed_recyclerview);
        assertEquals(2, count(list));
        assertEquals(View.GONE, installed.requireView().findViewById(R.id.iv_no_image).getVisibility());

        item(list, 0).findViewById(R.id.iv_theme_image).performClick();
        // The wallpaper is stored only once the interstitial has been shown and dismissed.
        assertEquals("", AppPrefs.instance.getString(screen, "Wallpaper"));
        // The stored value is only checked for being non-empty.
        assertTrue(waitFor(() -> !"".equals(AppPrefs.instance.getString(screen, "Wallpaper"))));
        // Default true means the flag must have been written false, not merely left unset.
        assertFalse(AppPrefs.instance.getBoolean(screen, "WallpaperDefaultTheme", true));
        assertEquals("Change wallpaper successfully", ShadowToast.getTextOfLatestToast());

        // The lock screen (a window of its own) shows it: a square of the screen's height, in 1's colour.
        open(ScreenLockActivity.class, false);
        // The shadow window manager lists every view added as a window; the loop keeps the first
        // one that contains iv_bg_img, and some window must hold one.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        ImageView background = null;
        for (View window : windows.getViews()) {
            background = background != null ? background : window.findViewById(R.id.iv_bg_img);
        }
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The shown bitmap must be a square with the screen height as its side, and its centre
        // pixel is sampled.
        int side = screen.getResources().getDisplayMetrics().heightPixels;
        assertEquals(side, shown.getWidth());
        assertEquals(side, shown.getHeight());
        assertEquals(0xFF43A047, shown.getPixel(side / 2, side / 2));
    }

    @Test
    public void installedTabHighlightsTheTappedWallpaperAcrossARefreshUntilTappedAgain() throws IOException {
        // Kept so its modified time can be changed later to reorder the list.
        File one = copy(new File("stubs/content/wallpapers/2.png"), new File(dir("Wallpaper"), "1.png"));
        one.setLastModified(1_000_000);
        copy(new File("stubs/content/wallpapers/3.png"), new File(dir("Wallpaper"), "11.png")).setLastModified(2_000_000);
        // Ads are off, so a tap highlights its row at once.
        ChangeWallpaperActivity screen = open(ChangeWallpaperActivity.class, false);
        RecyclerView list = fragment(screen, WallpaperInstallFragment.class).requireView().findViewById(R.id.iv_installed_recyclerview);
        item(list, 0).findViewById(R.id.iv_theme_image).performClick();
        assertTrue(highlighted(list, 0));
        assertFalse(highlighted(list, 1));

        // Now the newest, 1 moves to the end of the refreshed list, and its highlight with it.
        one.setLastModified(3_000_000);
        // With 1 now at 3,000,000 ms, newer than 11 at 2,000,000, the reloaded order is 11 then 1;
        // the asserts right after rely on the subscriber running during post.
        EventBus.getDefault().post("GradientUpdate");
        assertFalse(highlighted(list, 0));
        assertTrue(highlighted(list, 1));

        // Tapped again, it is cleared.
        item(list, 1).findViewById(R.id.iv_theme_image).performClick();
        assertFalse(highlighted(list, 1));
    }
}

/** The local content server, screens opened with ads on or off, and the permission answer. */
abstract class ContentScreens {
    /**
     * Both storage permissions, granted together and, in answerDexter, denied together with one
     * result per entry.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Started anew before every test; screens find it only through the content.base.url property.
     */
    ContentServer server;
    /**
     * Every controller that open builds, so stopAll can pause, stop and destroy each in turn.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = ContentServer.start(0);
        // Set before any screen is opened in the test, and cleared again in stopAll.
        System.setProperty("content.base.url", server.baseUrl());
    }

    @After
    public void stopAll() {
        for (ActivityController<?> c : opened) {
            // Runs even for activities a test finished with back, so no activity outlives its
            // test.
            c.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty("content.base.url");
        // These MobileAds switches are static, so they are reset here; otherwise a test that turns
        // on no-fill or show failures would affect the next test.
        MobileAds.setNoFill(false);
        MobileAds.setShowFails(false);
    }

    /** Opens a screen; with ads off, AdDisplayGate is marked before the screen is created. */
    <T extends Activity> T open(Class<T> type, boolean ads) {
        ActivityController<T> c = Robolectric.buildActivity(type);
        if (!ads) {
            // The gate is marked on the activity instance before setup runs onCreate, so the
            // screen sees the ad as already shown from the start.
            new AdDisplayGate(c.get()).markShown();
        }
        opened.add(c);
        // setup drives the activity through create, start and resume.
        return c.setup().get();
    }

    /**
     * Returns the first attached fragment of the type; if there is none, an AssertionError names
     * the missing class and fails the test.
     */
    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static int count(RecyclerView list) {
        // -1 when no adapter is set yet, so waitFor(count == n) keeps polling rather than matching
        // an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static View item(RecyclerView list, int position) {
        // A fixed 480x4000 layout binds rows that are not laid out yet; the position must fall
        // within the rows this layout binds.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean highlighted(RecyclerView list, int position) {
        // A row counts as highlighted only when its background was created from ic_select_bg, as
        // recorded by Robolectric's drawable shadow.
        return shadowOf(item(list, position).getBackground()).getCreatedFromResId() == R.drawable.ic_select_bg;
    }

    static void assertTabs(Activity a) {
        // The SlidingTabLayout's first child is its strip of tab TextViews.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) a.findViewById(R.id.tl_1)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Feature", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Installed", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    /** Builds the DexterActivity the screen started, after granting or with a denial answered. */
    static void answerDexter(Activity screen, boolean grant) {
        // The permission request must be the next activity the screen started, and reading it
        // consumes it.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        if (grant) {
            // Granted before DexterActivity is built, so it finds the permissions already held and
            // needs no answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        if (!grant) {
            // The request code DexterActivity used is read back and answered with -1
            // (PackageManager.PERMISSION_DENIED) for both permissions.
            int code = shadowOf(dexter).getLastRequestedPermission().requestCode;
            dexter.onRequestPermissionsResult(code, STORAGE, new int[] {-1, -1});
        }
        // Whether granted or denied, DexterActivity must have finished.
        assertTrue(dexter.isFinishing());
    }

    static File dir(String path) {
        // All content lives under .SignatureLock on external storage, e.g. dir("PinTheme/Key") for
        // key pictures.
        return new File(Environment.getExternalStorageDirectory(), ".SignatureLock/" + path);
    }

    static File copy(File from, File to) throws IOException {
        // Creates missing parent folders and overwrites an existing file; the target is returned
        // so callers can chain setLastModified.
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return to;
    }
}
