/*
 * Robolectric tests for the interstitial, banner and native ads, using the static
 * MobileAds.setNoFill and setShowFails switches to force load or show failures. Interstitial loads
 * are counted from the "Interstitial loaded" messages logged under AdLogTag, so each expected
 * count traces the preloads made at screen start plus the reloads after a shown ad. start builds
 * any screen with ads on or off, idles so preloads finish, and passes the tap guard. Screens
 * opened behind an ad are read with waitForStarted because they start only after the ad flow ends.
 */
package com.welridor.smart.lock.screen.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.welridor.smart.lock.screen.MainActivity;
import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.Screens;
import com.welridor.smart.lock.screen.activity.ChangeGestureActivity;
import com.welridor.smart.lock.screen.activity.ChangeSignActivity;
import com.welridor.smart.lock.screen.activity.ChangeWallpaperActivity;
import com.welridor.smart.lock.screen.activity.PermissionActivity;
import com.welridor.smart.lock.screen.activity.SetPinLockActivity;
import com.welridor.smart.lock.screen.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        // Both switches are static, so they are reset after each test to keep them from affecting
        // later ones.
        MobileAds.setNoFill(false);
        MobileAds.setShowFails(false);
    }

    /** Interstitials the app's InterstitialAdManager reported as loaded. */
    private static long loaded() {
        return ShadowLog.getLogsForTag(AdLogTag.getTag()).stream()
                .filter(l -> l.msg.equals("Interstitial loaded")).count();
    }

    private static <T extends Activity> T start(Class<T> screen, boolean adsOff) {
        ActivityController<T> controller = Robolectric.buildActivity(screen);
        if (adsOff) {
            new AdDisplayGate(controller.get()).markShown();
        }
        T activity = controller.setup().get();
        Screens.idle();
        Screens.passTapGuard();
        return activity;
    }

    @Test
    public void wallpaperButtonShowsThePreloadedAdThenOpensWallpapersAndPreloadsTheNext() {
        MainActivity main = start(MainActivity.class, false);
        // One preload is made when MainActivity starts.
        assertEquals(1, loaded());
        main.findViewById(R.id.iv_background_btn).performClick();
        // Nothing starts straight after the tap, because the screen opens only once the ad ends.
        assertNull("the screen waits for the ad", Screens.nextScreen(main));
        assertEquals(ChangeWallpaperActivity.class.getName(),
                Screens.waitForStarted(main).getComponent().getClassName());
        // One preload plus one reload after the shown ad gives 2.
        assertEquals("the preloaded ad was shown and the next one preloaded", 2, loaded());
    }

    @Test
    public void withoutAPreloadedAdTheActionRunsAfterNoFillOrAfterTheLoadedAdIsDismissed() {
        // With no fill, no load logs success, so the count stays 0 while the action still runs.
        MobileAds.setNoFill(true);
        MainActivity main = start(MainActivity.class, false);
        main.findViewById(R.id.iv_background_btn).performClick();
        assertEquals(ChangeWallpaperActivity.class.getName(),
                Screens.waitForStarted(main).getComponent().getClassName());
        assertEquals(0, loaded());

        MobileAds.setNoFill(false);
        Screens.passTapGuard();
        // This tap finds no preloaded ad: it loads one (1) and shows it, and after dismissal the
        // next one is preloaded (2).
        main.findViewById(R.id.iv_change_sign).performClick();
        assertEquals(ChangeSignActivity.class.getName(),
                Screens.waitForStarted(main).getComponent().getClassName());
        assertEquals("loaded and shown, then the next one preloaded", 2, loaded());
    }

    private static String opens(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return Screens.waitForStarted(activity).getComponent().getClassName();
    }

    @Test
    public void aPreloadedAdThatFailsToShowIsDroppedAndTheScreenOpensAnyway() {
        MainActivity main = start(MainActivity.class, false);
        ChangeSignActivity gesture = start(ChangeSignActivity.class, false);
        // Two ChangeSignActivity instances supply separate screens for the gesture and passcode
        // buttons, each with its own preloaded ad.
        ChangeSignActivity passcode = start(ChangeSignActivity.class, false);
        assertEquals("each screen preloaded one", 3, loaded());
        MobileAds.setShowFails(true);
        // Each tap's show fails, and the screen opens anyway.
        assertEquals(ChangeWallpaperActivity.class.getName(), opens(main, R.id.iv_background_btn));
        assertEquals(ChangeGestureActivity.class.getName(), opens(gesture, R.id.iv_change_gesture_btn));
        assertEquals(SetPinLockActivity.class.getName(), opens(passcode, R.id.iv_change_passcode_btn));

        // The failed ad was dropped, so the next tap loads a fresh one (which fails to show too).
        Screens.passTapGuard();
        // Three preloads plus this tap's fresh load gives 4, so the failed shows triggered no
        // reload of their own.
        assertEquals(ChangeSignActivity.class.getName(), opens(main, R.id.iv_change_sign));
        assertEquals(4, loaded());
    }

    @Test
    public void withAdsTurnedOffTheScreenOpensAtOnceAndNoAdIsRequested() {
        MainActivity main = start(MainActivity.class, true);
        main.findViewById(R.id.iv_background_btn).performClick();
        assertEquals(ChangeWallpaperActivity.class.getName(), Screens.nextScreen(main));
        Screens.idle();
        // An empty log under AdLogTag means no load was even attempted or logged.
        assertTrue(ShadowLog.getLogsForTag(AdLogTag.getTag()).isEmpty());
    }

    @Test
    public void permissionScreenShowsABanner() {
        PermissionActivity screen = start(PermissionActivity.class, false);
        FrameLayout banner = screen.findViewById(R.id.iv_banner_ads);
        // The banner is expected as soon as start returns, whereas the native ad below needs
        // waitFor.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void settingScreenShowsANativeAdWithItsHeadline() {
        SettingActivity screen = start(SettingActivity.class, false);
        FrameLayout container = screen.findViewById(R.id.iv_native_ads);
        // The native ad arrives asynchronously, so the container is polled until it holds exactly
        // one view.
        assertTrue(Screens.waitFor(() -> container.getChildCount() == 1));
        NativeAdView ad = (NativeAdView) container.getChildAt(0);
        assertTrue(ad.getHeadlineView() instanceof TextView);
    }

    @Test
    public void withAdsTurnedOffNoBannerOrNativeAdIsShown() {
        PermissionActivity permission = start(PermissionActivity.class, true);
        SettingActivity setting = start(SettingActivity.class, true);
        assertEquals(0, ((FrameLayout) permission.findViewById(R.id.iv_banner_ads)).getChildCount());
        assertEquals(0, ((FrameLayout) setting.findViewById(R.id.iv_native_ads)).getChildCount());
    }
}
