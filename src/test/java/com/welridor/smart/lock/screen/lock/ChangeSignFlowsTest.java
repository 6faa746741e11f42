/*
 * Robolectric tests for ChangeSignActivity's four flows: changing the gesture, changing the
 * passcode, changing the passcode length, and choosing the gesture colour. setUp turns ads off
 * through the ads_pref flag, saves an L-shaped gesture, and stores PIN 1234 with length 4, so
 * every test starts from a known lock. Drawing, PIN typing and waits come from SetUpTest's static
 * helpers. Saved state is read back from the gesture.lock file, AppPrefs and PinLengthStore.
 * Screens opened by the sign screen are built from the recorded intent, since Robolectric only
 * queues it.
 */
package com.welridor.smart.lock.screen.lock;

import static com.welridor.smart.lock.screen.lock.SetUpTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.Screens;
import com.welridor.smart.lock.screen.activity.*;
import com.welridor.smart.lock.screen.prefs.AppPrefs;
import com.welridor.smart.lock.screen.prefs.PinLengthStore;
import com.welridor.smart.lock.screen.view.GestureLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** ChangeSignActivity: change gesture, change passcode, passcode length and gesture colour. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSignFlowsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChangeSignActivity sign;

    @Before
    public void setUp() {
        // Ads off (AdDisplayGate's flag), so the buttons open their screens without an interstitial.
        app.getSharedPreferences("ads_pref", 0).edit().putBoolean("isNeedToShow", true).commit();
        // The L shape becomes the current gesture that the change flow must verify first.
        saveGesture(shapeL());
        AppPrefs.INSTANCE.putString(app, "pin", "1234");
        AppPrefs.INSTANCE.putBoolean(app, "PinSet", true);
        AppPrefs.INSTANCE.putInt(app, "Password_length", 4);
        sign = Robolectric.buildActivity(ChangeSignActivity.class).setup().get();
    }

    private void tap(int id) {
        // Passes the guard first so that every tap through this helper is accepted.
        Screens.passTapGuard();
        sign.findViewById(id).performClick();
    }

    private static boolean savedGestureIs(Gesture g) {
        // Loads a fresh library from gesture.lock on every call, so the result reflects the file
        // as saved, and fails if it cannot be read.
        GestureLibrary lib = GestureLibraries.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gesture.lock"));
        lib.setOrientationStyle(GestureLockView.ORIENTATION_SENSITIVE_8);
        assertTrue(lib.load());
        return GestureLockView.isMatch(lib.recognize(g));
    }

    private SetPinLockActivity startPin(Intent intent) {
        return Robolectric.buildActivity(SetPinLockActivity.class, intent).setup().get();
    }

    private String title(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void changeGestureNeedsTheCurrentOneBeforeANewIsSaved() {
        tap(R.id.iv_change_gesture_btn);
        sign.findViewById(R.id.iv_change_gesture_btn).performClick(); // within 1 s: ignored
        Intent intent = shadowOf(sign).getNextStartedActivity();
        assertEquals(ChangeGestureActivity.class.getName(), intent.getComponent().getClassName());
        // verify_n_create makes the screen ask for the current gesture before accepting a new one.
        assertTrue(intent.getBooleanExtra("verify_n_create", false));
        // The ignored second tap queued no further intent.
        assertNull(shadowOf(sign).getNextStartedActivity());

        ChangeGestureActivity change = Robolectric.buildActivity(ChangeGestureActivity.class, intent).setup().get();
        GestureLockView pad = change.findViewById(R.id.gesture_layout);
        draw(pad, shapeV());
        assertEquals("Wrong gesture, try again", title(change, R.id.top_titlebar));
        draw(pad, shapeZ()); // a wrong current gesture is never taken as the new one
        assertFalse(change.isFinishing());
        assertTrue(savedGestureIs(shapeL()));

        draw(pad, shapeL());
        assertEquals("Draw a new gesture", title(change, R.id.top_titlebar));
        // The new gesture is drawn twice, the second confirming the first, before it is saved and
        // the screen finishes with RESULT_OK.
        draw(pad, shapeZ());
        draw(pad, shapeZ());
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(savedGestureIs(shapeZ()));
        assertFalse(savedGestureIs(shapeL()));
    }

    @Test
    public void changePasscodeNeedsTheOldPinThenTheNewOneTwiceAtTheStoredLength() {
        // Overrides setUp with a five-digit PIN, so entry must follow the stored length rather
        // than the default four.
        AppPrefs.INSTANCE.putString(app, "pin", "13579");
        AppPrefs.INSTANCE.putInt(app, "Password_length", 5);
        tap(R.id.iv_change_passcode_btn);
        Intent intent = shadowOf(sign).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("Verify_pin_lock", false));
        SetPinLockActivity pin = startPin(intent);
        assertEquals("Enter old Password", title(pin, R.id.iv_password_txt));

        // A wrong old PIN shakes the dots and, once they clear, leaves the prompt unchanged.
        typePin(pin, "99999");
        assertNotNull("the dots shake", pin.findViewById(R.id.iv_dot_ly).getAnimation());
        waitCleared(pin);
        assertEquals("Enter old Password", title(pin, R.id.iv_password_txt));

        typePin(pin, "13579");
        assertEquals("Enter New Password", title(pin, R.id.iv_password_txt));
        waitCleared(pin);
        // pinBox4 being visible shows that the pad offers more than four boxes for the five-digit
        // PIN.
        assertEquals(View.VISIBLE, pin.findViewById(R.id.pinBox4).getVisibility());
        typePin(pin, "24680");
        waitCleared(pin);
        // After the first new entry the stored PIN is still the old one; only the matching second
        // entry saves it.
        assertEquals("13579", AppPrefs.INSTANCE.getString(app, "pin"));
        typePin(pin, "24680");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The new PIN reads back under length 5, and the stored length stays 5.
        assertEquals("24680", PinLengthStore.getPin(5));
        assertEquals(5, AppPrefs.INSTANCE.getInt(app, "Password_length", 0));
    }

    @Test
    public void passcodeLengthSavesAKnownLengthOrSetsUpANewPin() {
        tap(R.id.iv_chnge_pscd_length_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog preselects the stored length, 4 here.
        assertEquals(R.drawable.ic_selected, drawableRes(dialog.findViewById(R.id.iv_4_digit_img)));
        dialog.findViewById(R.id.iv_6_digit_btn).performClick();
        dialog.findViewById(R.id.iv_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        // Choosing 6 while the PIN has 4 digits opens SetPinLockActivity for a result with length
        // 6, and the stored length stays 4 until a new PIN is saved.
        Intent intent = shadowOf(sign).getNextStartedActivityForResult().intent;
        assertEquals(SetPinLockActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra("length", 0));
        assertEquals(4, AppPrefs.INSTANCE.getInt(app, "Password_length", 0));

        SetPinLockActivity pin = startPin(intent);
        typePin(pin, "9999"); // a wrong old PIN is shaken and cleared at its own length
        assertNotNull(pin.findViewById(R.id.iv_dot_ly).getAnimation());
        waitCleared(pin);
        typePin(pin, "1234"); // the old PIN, at its own length
        waitCleared(pin);
        assertEquals(View.VISIBLE, pin.findViewById(R.id.pinBox5).getVisibility());
        // The six-digit PIN is entered twice; the second entry saves it and the stored length
        // becomes 6.
        typePin(pin, "123456");
        waitCleared(pin);
        typePin(pin, "123456");
        assertTrue(pin.isFinishing());
        assertEquals("123456", PinLengthStore.getPin(6));
        assertEquals(6, AppPrefs.INSTANCE.getInt(app, "Password_length", 0));

        // A stale stored length: choosing the stored PIN's own length saves it, with no new PIN.
        AppPrefs.INSTANCE.putInt(app, "Password_length", 5);
        tap(R.id.iv_chnge_pscd_length_btn);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.ic_selected, drawableRes(dialog.findViewById(R.id.iv_5_digit_img)));
        dialog.findViewById(R.id.iv_6_digit_btn).performClick();
        dialog.findViewById(R.id.iv_ok_btn).performClick();
        assertNull(shadowOf(sign).getNextStartedActivityForResult());
        assertEquals(6, AppPrefs.INSTANCE.getInt(app, "Password_length", 0));
    }

    private int chooseColour(int swatch, int button) {
        tap(R.id.iv_change_gesture_color_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup custom = dialog.findViewById(android.R.id.custom);
        // Swatch 4 maps to row 4/5 = 0 and column 4%5 = 4; swatch 7 maps to row 1, column 2.
        ColorPickerView picker = (ColorPickerView) custom.getChildAt(0);
        // Swatches stand in rows of five.
        ((ViewGroup) picker.getChildAt(swatch / 5)).getChildAt(swatch % 5).performClick();
        // The colour is read before the button is pressed, so the test knows the selection even
        // when cancel discards it.
        int chosen = picker.getSelectedColor();
        dialog.getButton(button).performClick();
        // Idling runs whatever the dialog's button posted before the saved colour is read.
        Screens.idle();
        return chosen;
    }

    @Test
    public void chosenGestureColourIsWhatThePadDrawsIn() {
        int colour = chooseColour(4, DialogInterface.BUTTON_POSITIVE);
        assertEquals(colour, PinLengthStore.getGestureColor());
        chooseColour(7, DialogInterface.BUTTON_NEGATIVE); // cancel keeps the colour
        assertEquals(colour, PinLengthStore.getGestureColor());

        // A ChangeGestureActivity built without extras still draws its pad in the saved colour.
        ChangeGestureActivity change = Robolectric.buildActivity(ChangeGestureActivity.class).setup().get();
        assertEquals(colour, change.<GestureLockView>findViewById(R.id.gesture_layout).getGestureColor());
    }
}
