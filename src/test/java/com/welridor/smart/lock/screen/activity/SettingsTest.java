package com.welridor.smart.lock.screen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.flask.colorpicker.ColorPickerView;
import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.Screens;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.prefs.AppPrefs;
import com.welridor.smart.lock.screen.view.GestureLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = AppPrefs.INSTANCE;

    /** Starts the screen with ads off, past its tap guard. */
    private static <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        new AdDisplayGate(controller.get()).markShown();
        T activity = controller.setup().get();
        Screens.passTapGuard();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Opens the lock screen and taps the 1 key on its overlay; true if the key sound played. */
    private boolean tapKeyOnLockScreen() {
        ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View key = null;
        for (View overlay : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View found = overlay.findViewById(R.id.button1);
            key = found != null ? found : key;
        }
        key.performClick();
        return shadowOf(lock.getSoundPool()).wasResourcePlayed(R.raw.a);
    }

    private long vibratedFor() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void soundAndVibrationTogglesShowAndFlipTheSettingsThePinPadFollows() {
        prefs.putBoolean2(app, "sound", false);
        SettingActivity settings = start(SettingActivity.class);
        View sound = settings.findViewById(R.id.iv_enabled_sound_img);
        View vibration = settings.findViewById(R.id.iv_enabled_vibration_img);
        assertEquals("No", sound.getTag());
        assertEquals("Yes", vibration.getTag());

        click(settings, R.id.iv_enabled_sound_btn);
        click(settings, R.id.iv_enabled_vibration_btn);
        assertEquals("Yes", sound.getTag());
        assertEquals("No", vibration.getTag());
        assertTrue(prefs.getBoolean2(app, "sound", false));
        assertFalse(prefs.getBoolean2(app, "Vibration", true));
        assertTrue(tapKeyOnLockScreen());
        assertEquals(0, vibratedFor());

        click(settings, R.id.iv_enabled_sound_btn);
        click(settings, R.id.iv_enabled_vibration_btn);
        assertFalse(prefs.getBoolean2(app, "sound", true));
        assertTrue(prefs.getBoolean2(app, "Vibration", false));
        assertFalse(tapKeyOnLockScreen());
        assertEquals(10, vibratedFor());
    }

    @Test
    public void changeSignButtonsOpenGesturePasscodeColourAndLengthFlows() {
        ChangeSignActivity sign = start(ChangeSignActivity.class);
        click(sign, R.id.iv_change_gesture_btn);
        Intent gesture = shadowOf(sign).getNextStartedActivity();
        assertEquals(ChangeGestureActivity.class.getName(), gesture.getComponent().getClassName());
        assertTrue(gesture.getBooleanExtra("verify_n_create", false));
        // A second tap within a second is ignored.
        click(sign, R.id.iv_change_passcode_btn);
        assertNull(Screens.nextScreen(sign));

        Screens.passTapGuard();
        click(sign, R.id.iv_change_passcode_btn);
        Intent passcode = shadowOf(sign).getNextStartedActivity();
        assertEquals(SetPinLockActivity.class.getName(), passcode.getComponent().getClassName());
        assertTrue(passcode.getBooleanExtra("Verify_pin_lock", false));

        Screens.passTapGuard();
        click(sign, R.id.iv_change_gesture_color_btn);
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(colours.isShowing());
        ColorPickerView picker = (ColorPickerView) shadowOf(colours).getView();
        picker.selectSwatch(3);
        int chosen = picker.getSelectedColor();
        assertNotEquals(Color.WHITE, chosen);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(chosen, prefs.getInt2(app, "GestureColor", 0));
        assertEquals(chosen, new GestureLockView(sign).getGestureColor());

        // No PIN of five digits yet: choosing 5 starts creating one.
        Screens.passTapGuard();
        click(sign, R.id.iv_chnge_pscd_length_btn);
        Dialog length = ShadowDialog.getLatestDialog();
        length.findViewById(R.id.iv_5_digit_btn).performClick();
        length.findViewById(R.id.iv_ok_btn).performClick();
        assertFalse(length.isShowing());
        Intent create = shadowOf(sign).getNextStartedActivity();
        assertEquals(SetPinLockActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(5, create.getIntExtra("length", 0));
        assertEquals(4, prefs.getInt2(app, "Password_length", 4));

        Screens.passTapGuard();
        click(sign, R.id.iv_back_btn);
        assertTrue(sign.isFinishing());
    }

    @Test
    public void lengthAndColourChangeOnlyWhenConfirmedAndALengthNeedsItsPin() {
        prefs.putString2(app, "pin", "12345");
        ChangeSignActivity sign = start(ChangeSignActivity.class);

        click(sign, R.id.iv_chnge_pscd_length_btn);
        Dialog length = ShadowDialog.getLatestDialog();
        length.findViewById(R.id.iv_5_digit_btn).performClick();
        length.findViewById(R.id.iv_cancel_btn).performClick();
        assertEquals(4, prefs.getInt2(app, "Password_length", 4));

        Screens.passTapGuard();
        click(sign, R.id.iv_chnge_pscd_length_btn);
        length = ShadowDialog.getLatestDialog();
        length.findViewById(R.id.iv_5_digit_btn).performClick();
        length.findViewById(R.id.iv_ok_btn).performClick();
        assertEquals(5, prefs.getInt2(app, "Password_length", 4));
        assertNull(Screens.nextScreen(sign));

        Screens.passTapGuard();
        click(sign, R.id.iv_change_gesture_color_btn);
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        ((ColorPickerView) shadowOf(colours).getView()).selectSwatch(3);
        colours.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(colours.isShowing());
        assertFalse(prefs.hasKey(app, "GestureColor"));
    }
}
