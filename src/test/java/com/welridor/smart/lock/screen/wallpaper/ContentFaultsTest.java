package com.welridor.smart.lock.screen.wallpaper;

import static com.welridor.smart.lock.screen.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.activity.ChangePinLockActivity;
import com.welridor.smart.lock.screen.activity.ChangeWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Offline screens and a refused storage permission. */
@RunWith(RobolectricTestRunner.class)
public class ContentFaultsTest extends ContentScreens {

    @Test
    public void offlineFeatureTabsShowTheNoInternetImage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that has none of the cellular, Wi-Fi or Ethernet transports.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());

        View wallpapers = fragment(open(ChangeWallpaperActivity.class, false), WallpaperFragment.class).requireView();
        View themes = fragment(open(ChangePinLockActivity.class, false), PinLockFragment.class).requireView();
        for (View tab : new View[] {wallpapers, themes}) {
            assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_no_internet_image).getVisibility());
            assertEquals(View.GONE, tab.findViewById(R.id.iv_theme_recyclerview).getVisibility());
        }
    }

    @Test
    public void refusedStoragePermissionDownloadsNothing() {
        ChangeWallpaperActivity screen = open(ChangeWallpaperActivity.class, false);
        RecyclerView grid = fragment(screen, WallpaperFragment.class).requireView().findViewById(R.id.iv_theme_recyclerview);
        assertTrue(waitFor(() -> count(grid) == 3));
        View button = item(grid, 0).findViewById(R.id.iv_download_btn);
        button.performClick();
        answerDexter(screen, false);
        assertEquals("Please Allow Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(new File(dir("Wallpaper"), "1.png").exists());
    }
}
