/*
 * Robolectric tests that drive MainActivity's buttons, drawer, back handling and service start-up,
 * checking which screen or intent each control launches. Every test builds the activity through
 * start(), which marks the ad gate as shown before setup so no interstitial sits between a tap and
 * its screen, then advances the looper past the tap guard. clickOpens pairs each tap with a fresh
 * guard pass and reads the launched class back through Screens.nextScreen. The lock state is read
 * from AppPrefs under LockEnable, and tearDown undoes the activity-resolution check that one test
 * switches on.
 */
package com.welridor.smart.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welridor.smart.lock.screen.activity.ChangePinLockActivity;
import com.welridor.smart.lock.screen.activity.ChangeSignActivity;
import com.welridor.smart.lock.screen.activity.ChangeWallpaperActivity;
import com.welridor.smart.lock.screen.activity.DmcaActivity;
import com.welridor.smart.lock.screen.activity.ScreenLockActivity;
import com.welridor.smart.lock.screen.activity.SettingActivity;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.prefs.AppPrefs;
import com.welridor.smart.lock.screen.service.ScreenLockService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Web store address: the share text must contain it, and the rate button falls back to it when
     * the market link cannot be resolved.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.welridor.smart.lock.screen";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // One test turns on checkActivities so that unresolvable intents fail; it is reset after
        // every test.
        shadowOf(app).checkActivities(false);
    }

    /** MainActivity with ads off, so every button acts at once. */
    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // markShown runs on the built but not yet created activity, so MainActivity's own setup
        // already sees ads as off.
        new AdDisplayGate(controller.get()).markShown();
        MainActivity main = controller.setup().get();
        Screens.passTapGuard();
        return main;
    }

    /**
     * Returns null when the tap opened nothing, which the double-tap check depends on.
     */
    private static String clickOpens(MainActivity main, int id) {
        Screens.passTapGuard();
        main.findViewById(id).performClick();
        return Screens.nextScreen(main);
    }

    private boolean lockEnabled() {
        // The true default reflects the lock being on before any choice is stored.
        return AppPrefs.INSTANCE.getBoolean(app, "LockEnable", true);
    }

    @Test
    public void mainScreenSwitchesTheLockOpensItsScreensSharesAndStartsTheService() {
        // Starting from off makes the first switch tap show the No-to-Yes change. The service is
        // still started because no running instance is reported.
        AppPrefs.INSTANCE.putBoolean(app, "LockEnable", false);
        MainActivity main = start();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ScreenLockService.class.getName(), service.getComponent().getClassName());

        View lockSwitch = main.findViewById(R.id.iv_lock_switch_on_off);
        assertEquals("No", lockSwitch.getTag());
        // The switch button flips both the image's tag and the stored LockEnable value, and each
        // further tap flips them back.
        main.findViewById(R.id.iv_switch_btn).performClick();
        assertEquals("Yes", lockSwitch.getTag());
        assertTrue(lockEnabled());
        main.findViewById(R.id.iv_switch_btn).performClick();
        assertEquals("No", lockSwitch.getTag());
        assertFalse(lockEnabled());

        assertEquals(ChangeWallpaperActivity.class.getName(), clickOpens(main, R.id.iv_background_btn));
        // A second tap within 3 s of the accepted one is ignored.
        main.findViewById(R.id.iv_change_sign).performClick();
        assertNull(Screens.nextScreen(main));
        // clickOpens passes the guard first, so the same button that was just ignored now opens
        // its screen.
        assertEquals(ChangeSignActivity.class.getName(), clickOpens(main, R.id.iv_change_sign));
        assertEquals(ChangePinLockActivity.class.getName(), clickOpens(main, R.id.iv_change_time_btn));
        assertEquals(SettingActivity.class.getName(), clickOpens(main, R.id.iv_setting_btn));
        assertEquals(ScreenLockActivity.class.getName(), clickOpens(main, R.id.iv_preview_btn));

        Screens.passTapGuard();
        // Share produces an ACTION_SEND intent with no component, so it is read directly rather
        // than through nextScreen.
        main.findViewById(R.id.iv_share_btn).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
    }

    @Test
    public void lockIsOnByDefaultAndARunningServiceIsNotStartedAgain() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ScreenLockService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Reporting the service as already running makes MainActivity skip starting it, so the
        // started-service queue stays empty.
        shadowOf(manager).setServices(Collections.singletonList(running));

        MainActivity main = start();
        // No LockEnable value is stored in this test, so the Yes tag comes from the default.
        assertEquals("Yes", main.findViewById(R.id.iv_lock_switch_on_off).getTag());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void drawerOpensDmcaPageAboutPageAndStorePage() {
        MainActivity main = start();
        DrawerLayout drawer = drawer(main);
        main.findViewById(R.id.iv_menu_btn).performClick();
        // Without settle the drawer would stay mid-slide and isDrawerOpen would still be false.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        assertEquals(DmcaActivity.class.getName(), clickOpens(main, R.id.iv_dmca_policy));
        // DmcaActivity is built separately because Robolectric records the intent without
        // launching it.
        DmcaActivity dmca = Robolectric.buildActivity(DmcaActivity.class).setup().get();
        WebView page = dmca.findViewById(R.id.iv_dmca_webview);
        View loading = dmca.findViewById(R.id.iv_downloading);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called directly,
        // and that call is what hides the loading view.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, loading.getVisibility());

        Screens.passTapGuard();
        main.findViewById(R.id.iv_privacy_policy).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("https://studio.example/about.html", about.getDataString());

        // No store app: the market link cannot be opened, so the web store page is.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        // Only the https store intent resolves, so the market intent fails and the activity opens
        // the web URL instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser());
        Screens.passTapGuard();
        main.findViewById(R.id.iv_rate_us_app).performClick();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateOpensTheStoreAppWhenOneIsInstalled() {
        MainActivity main = start();
        // start() has already advanced the clock past the guard. With checkActivities off, the
        // market intent is recorded without any resolver.
        main.findViewById(R.id.iv_rate_us_app).performClick();
        assertEquals("market://details?id=com.welridor.smart.lock.screen",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeClosingTheApp() {
        MainActivity main = start();
        DrawerLayout drawer = drawer(main);
        main.findViewById(R.id.iv_menu_btn).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer and shows no dialog.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No dismisses the dialog and leaves the activity running. Yes, tried on a new dialog from
        // a third back press, dismisses it and finishes the activity.
        exit.findViewById(R.id.exit_btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exit_btn_yes).performClick();
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    private static DrawerLayout drawer(MainActivity main) {
        // The drawer is taken to be the layout's root, the first child of the content frame.
        return (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs the drawer's slide to its end: Robolectric does not draw, and drawing is what calls computeScroll. */
    private static void settle(DrawerLayout drawer) {
        Screens.passTapGuard();
        drawer.computeScroll();
        Screens.idle();
    }

    /**
     * A minimal resolve entry so the package manager reports a handler for the web intent; its
     * package and class names are arbitrary.
     */
    private static ResolveInfo browser() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.browser";
        info.activityInfo.name = "com.example.browser.Main";
        return info;
    }
}
