/*
 * Robolectric tests for SettingActivity's sound and vibration toggles and ChangeSignActivity's
 * back button. The start helper marks ads as shown before setup so taps act at once, then passes
 * the tap guard. Each toggle is checked both through its image's Yes/No tag and through the sound
 * or Vibration boolean in AppPrefs.
 */
package com.welridor.smart.lock.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.Screens;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = AppPrefs.INSTANCE;

    /** Starts the screen with ads off, past its tap guard. */
    private static <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        // Must run before setup so the activity's creation already sees ads as off.
        new AdDisplayGate(controller.get()).markShown();
        T activity = controller.setup().get();
        Screens.passTapGuard();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void soundAndVibrationTogglesShowAndFlipTheSettings() {
        // Only sound is stored, as false. Vibration is left unset, so its Yes tag shows that its
        // default is on.
        prefs.putBoolean(app, "sound", false);
        SettingActivity settings = start(SettingActivity.class);
        View sound = settings.findViewById(R.id.iv_enabled_sound_img);
        View vibration = settings.findViewById(R.id.iv_enabled_vibration_img);
        assertEquals("No", sound.getTag());
        assertEquals("Yes", vibration.getTag());

        click(settings, R.id.iv_enabled_sound_btn);
        click(settings, R.id.iv_enabled_vibration_btn);
        assertEquals("Yes", sound.getTag());
        assertEquals("No", vibration.getTag());
        // Each getBoolean default is the opposite of the expected value, so the assertion fails if
        // the key was never written.
        assertTrue(prefs.getBoolean(app, "sound", false));
        assertFalse(prefs.getBoolean(app, "Vibration", true));

        click(settings, R.id.iv_enabled_sound_btn);
        click(settings, R.id.iv_enabled_vibration_btn);
        // The second pair of taps flips both settings back, and the defaults are again chosen so
        // that an unwritten key fails.
        assertFalse(prefs.getBoolean(app, "sound", true));
        assertTrue(prefs.getBoolean(app, "Vibration", false));
    }

    @Test
    public void changeSignBackButtonClosesTheScreen() {
        ChangeSignActivity sign = start(ChangeSignActivity.class);
        click(sign, R.id.iv_back_btn);
        // isFinishing shows that finish() was called; the activity is not destroyed here.
        assertTrue(sign.isFinishing());
    }
}
