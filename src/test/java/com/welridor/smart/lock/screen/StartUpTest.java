/*
 * Checks the app's launch path: the application object is SignatureLock, and SplashActivity shows
 * an interstitial and, once it is dismissed, starts PermissionActivity. Completion is judged from
 * the started-activity queue together with the ad log under AdLogTag. A pause-and-resume
 * afterwards must not launch anything again.
 */
package com.welridor.smart.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import com.welridor.smart.lock.screen.activity.PermissionActivity;
import com.welridor.smart.lock.screen.activity.SplashActivity;
import com.welridor.smart.lock.screen.ads.AdLogTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void splashShowsAnInterstitialThenOpensThePermissionScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SignatureLock);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Waits in real time, up to ten seconds, because the ad load and its dismissal come back
        // asynchronously.
        Intent next = Screens.waitForStarted(splash);
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the permission screen opened once the interstitial was dismissed",
                ShadowLog.getLogsForTag(AdLogTag.getTag()).stream().anyMatch(l -> l.msg.equals("Interstitial dismissed")));

        // Back on the splash, as when the interstitial closes: nothing is set up or opened again.
        controller.pause().resume();
        // Idling runs any work the resume posted before the test checks that no second screen was
        // queued.
        Screens.idle();
        assertNull(Screens.nextScreen(splash));
    }
}
