/*
 * Follows the app's chain of screens from its launcher activity against a local content server.
 * The server URL goes into the content.base.url property before any screen is built. Each round
 * waits for the current screen to start another activity, then builds that one from the same
 * intent. The walk ends when no explicit intent is started or after ten screens, and the server is
 * stopped either way.
 */
package com.welridor.smart.lock.screen.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welridor.smart.lock.screen.Screens;
import com.welridor.smart.lock.screen.activity.SplashActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, under Robolectric: the manifest's application, then its
 * launcher activity, with the local content server running; follows the screens it opens and
 * prints each one. Run it with the README's start command (it is not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from the content.port property and defaults to 8080.
        ContentServer server = ContentServer.start(Integer.getInteger("content.port", 8080));
        System.setProperty("content.base.url", server.baseUrl());
        System.out.println("content server: " + server.baseUrl());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The ten-screen cap stops screens that keep opening one another from looping forever.
            for (int i = 0; i < 10 && screen != null; i++) {
                System.out.println("screen: " + screen.getClass().getName());
                Intent next = Screens.waitForStarted(screen);
                // An intent with no component, or no intent at all, means the current screen is
                // waiting for input.
                if (next == null || next.getComponent() == null) {
                    System.out.println("waiting for the user on " + screen.getClass().getSimpleName());
                    break;
                }
                // asSubclass throws ClassCastException if the started class is not an Activity.
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        } finally {
            server.stop();
        }
    }
}
