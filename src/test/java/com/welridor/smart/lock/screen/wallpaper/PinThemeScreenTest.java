/*
 * Drives the PIN theme screen under Robolectric against the local content server that
 * ContentScreens starts. The first test grants storage and leaves ads on. It waits for the
 * two-item Feature grid and a loaded interstitial, then downloads the second theme. It checks the
 * three saved pictures byte for byte, the stored PinlockItem and the refreshed Installed tab. The
 * second test seeds two themes on disk and in AppPrefs, then opens the screen with the ad already
 * marked shown. It taps the first row on and off, then opens SetPinLockActivity to check that the
 * pad is drawn from what the first tap stored.
 */
package com.welridor.smart.lock.screen.wallpaper;

import static com.welridor.smart.lock.screen.Screens.waitFor;
import static com.welridor.smart.lock.screen.wallpaper.ContentScreens.STORAGE;
import static com.welridor.smart.lock.screen.wallpaper.ContentScreens.assertTabs;
import static com.welridor.smart.lock.screen.wallpaper.ContentScreens.copy;
import static com.welridor.smart.lock.screen.wallpaper.ContentScreens.count;
import static com.welridor.smart.lock.screen.wallpaper.ContentScreens.dir;
import static com.welridor.smart.lock.screen.wallpaper.ContentScreens.fragment;
import static com.welridor.smart.lock.screen.wallpaper.ContentScreens.highlighted;
import static com.welridor.smart.lock.screen.wallpaper.ContentScreens.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.activity.ChangePinLockActivity;
import com.welridor.smart.lock.screen.activity.SetPinLockActivity;
import com.welridor.smart.lock.screen.model.PinlockItem;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/** PIN themes: the Feature tab (server list, download after an ad) and the Installed tab (apply). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinThemeScreenTest extends ContentScreens {

    @Test
    public void featureTabDownloadsAThemeAfterTheAd() throws IOException {
        // Storage is granted before the screen opens, so this test never answers a permission
        // request, unlike the wallpaper download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // true leaves AdDisplayGate unmarked, so the Feature fragment loads an interstitial that
        // the download below has to wait for.
        ChangePinLockActivity screen = open(ChangePinLockActivity.class, true);
        assertTabs(screen);
        PinLockFragment feature = fragment(screen, PinLockFragment.class);
        RecyclerView grid = feature.requireView().findViewById(R.id.iv_theme_recyclerview);
        // The server list and the interstitial arrive asynchronously, so waitFor polls until both
        // are in; the click below needs the ad loaded.
        assertTrue(waitFor(() -> count(grid) == 2 && feature.interstitialAd != null));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View installedView = fragment(screen, PinlockInstalledFragment.class).requireView();
        // Nothing is installed yet, so the Installed tab shows its empty-state image.
        assertEquals(View.VISIBLE, installedView.findViewById(R.id.iv_no_image).getVisibility());

        // Grid position 1 is the second server theme; everything it saves is named 2.png and its
        // stored index is 2, so names follow the theme's index, not the position.
        View button = item(grid, 1).findViewById(R.id.iv_download_btn);
        button.performClick();
        // The download waits for the preloaded interstitial to be shown and dismissed.
        assertEquals(View.GONE, feature.requireView().findViewById(R.id.iv_download_ly).getVisibility());
        // The button is hidden once the download has finished, so after this the three files can
        // be read.
        assertTrue(waitFor(() -> button.getVisibility() == View.GONE));
        for (String part : new String[] {"preview", "theme", "key"}) {
            // Each part goes to a capitalised folder, e.g. "key" to
            // .SignatureLock/PinTheme/Key/2.png, and must equal the server's 2-black file of the
            // same part; the part name labels a failing assert.
            File saved = new File(dir("PinTheme/" + Character.toUpperCase(part.charAt(0)) + part.substring(1)), "2.png");
            assertArrayEquals(part, Files.readAllBytes(new File("stubs/content/pinthemes/2-black/" + part + ".png").toPath()),
                    Files.readAllBytes(saved.toPath()));
        }
        // Exactly one PinlockItem is stored, with the downloaded theme's index 2 and key colour
        // "black".
        List<PinlockItem> list = AppPrefs.instance.getPinlockList(screen);
        assertEquals(1, list.size());
        assertEquals(Integer.valueOf(2), list.get(0).getIndex());
        assertEquals("black", list.get(0).getKeyColor());
        // "update" refreshed the Installed tab.
        assertEquals(View.GONE, installedView.findViewById(R.id.iv_no_image).getVisibility());
        assertEquals(1, count(installedView.findViewById(R.id.iv_installed_recyclerview)));

        // Back finishes the activity; its controller stays in opened and is still torn down in
        // stopAll.
        screen.findViewById(R.id.iv_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void installedTabAppliesTheTappedThemeThatSetPinLockUses() throws IOException {
        // Theme 1 (white keys) is older than theme 11 (theme 2's pictures, black keys), so it comes first.
        String[][] themes = {{"1", "1-white", "white"}, {"11", "2-black", "black"}};
        // Each theme is seeded as a download would leave it: three part files named <index>.png,
        // theme t modified at (t+1)*1,000,000 ms, so 1,000,000 for theme 1 and 2,000,000 for theme
        // 11, then a PinlockItem.
        for (int t = 0; t < themes.length; t++) {
            String name = themes[t][0] + ".png";
            for (String part : new String[] {"Preview", "Theme", "Key"}) {
                copy(new File("stubs/content/pinthemes/" + themes[t][1] + "/" + part.toLowerCase() + ".png"),
                        new File(dir("PinTheme/" + part), name)).setLastModified((t + 1) * 1_000_000L);
            }
            // Stored before the screen opens, so the Installed tab finds both themes on its first
            // load.
            AppPrefs.instance.addPinlockItem(RuntimeEnvironment.getApplication(),
                    new PinlockItem(name, themes[t][2], Integer.valueOf(themes[t][0]), name, name));
        }
        // false marks the ad as shown, so a tap is applied at once and the prefs can be read right
        // after it.
        ChangePinLockActivity screen = open(ChangePinLockActivity.class, false);
        RecyclerView list = fragment(screen, PinlockInstalledFragment.class).requireView().findViewById(R.id.iv_installed_recyclerview);
        assertEquals(2, count(list));

        item(list, 0).findViewById(R.id.iv_theme_image).performClick();
        assertTrue(highlighted(list, 0));
        // The first tap writes the row's key colour, the absolute path of its Key picture (1.png)
        // and clears PinDefaultTheme; reading with default true means an unset flag fails too.
        assertEquals("white", AppPrefs.instance.getString(screen, "TextKeyColor"));
        assertEquals(new File(dir("PinTheme/Key"), "1.png").getAbsolutePath(), AppPrefs.instance.getString(screen, "PinLockKey"));
        assertFalse(AppPrefs.instance.getBoolean(screen, "PinDefaultTheme", true));
        // Tapped again, the row's choice is cleared, and so is its highlight.
        item(list, 0).findViewById(R.id.iv_theme_image).performClick();
        // Only the selection is cleared: the key colour and pictures stored by the first tap stay,
        // and SetPinLockActivity below draws from them.
        assertEquals("", AppPrefs.instance.getString(screen, "SelectedTheme"));
        assertFalse(highlighted(list, 0));

        SetPinLockActivity setPin = open(SetPinLockActivity.class, false);
        // "white" from theme 1 reaches the PIN digits as Color.WHITE.
        assertEquals(Color.WHITE, ((TextView) setPin.findViewById(R.id.iv_pin_0)).getCurrentTextColor());
        // The key buttons take a bitmap background, which comes from the stored Key picture.
        assertTrue(setPin.findViewById(R.id.button0).getBackground() instanceof BitmapDrawable);
        // The pad's background is theme 1's picture.
        Bitmap background = ((BitmapDrawable) ((ViewGroup) setPin.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getBitmap();
        assertEquals(0xFF283593, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }
}
