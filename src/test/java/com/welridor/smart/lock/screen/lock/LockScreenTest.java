/*
 * Drives the lock screen activity under Robolectric and checks what it shows and how it unlocks.
 * Each test writes preferences or the gesture file first. open() then builds the activity and
 * finds the view it added to the window manager, and every later lookup goes through that view
 * rather than the activity's content. Gestures are replayed as touches and PINs as key clicks.
 * Unlocking is judged by two things together: the activity finishing and that view leaving the
 * window manager.
 */
package com.welridor.smart.lock.screen.lock;

import static com.welridor.smart.lock.screen.lock.SetUpTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.Screens;
import com.welridor.smart.lock.screen.activity.ScreenLockActivity;
import com.welridor.smart.lock.screen.prefs.AppPrefs;
import com.welridor.smart.lock.screen.view.GestureLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.*;
import java.text.SimpleDateFormat;
import java.util.*;

/** The lock screen overlay: clock, wallpaper, gesture pad, PIN pad, theme, sound and vibration. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Digit key ids indexed by the digit itself, so KEYS[c - '0'] maps a character '0' to '9' onto
     * its button.
     */
    private static final int[] KEYS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
    /**
     * AppPrefs writes made through this application before open() are what the activity reads when
     * it is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ScreenLockActivity lock;
    /**
     * The window-manager view that holds the gesture layout; open() sets it, and every view lookup
     * and the unlock check depend on it.
     */
    private View overlay;

    @Before
    public void setUp() {
        // Lets MediaPlayer.create load the unlock sound under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every test starts with the L shape as the saved gesture, so redrawnL() should unlock and
        // shapeV() should not.
        saveGesture(shapeL());
    }

    /**
     * Builds and sets up a fresh activity, then scans the window manager's views for one
     * containing the gesture layout; if several match, the last one wins. Resetting overlay first
     * makes the assertion fail when nothing matches, instead of passing with a view from an
     * earlier open() in the same test.
     */
    private void open() {
        lock = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        overlay = null;
        for (View v : windowViews()) {
            if (v.findViewById(R.id.iv_gs_lock_ly) != null) {
                overlay = v;
            }
        }
        assertNotNull("the lock screen is added to the WindowManager", overlay);
    }

    private List<View> windowViews() {
        // The shadow window manager records every view added through WindowManager, which is where
        // open() expects the lock screen.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * The result type is inferred from the caller, so a wrong id or type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return overlay.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * One click per character; any character outside '0' to '9' indexes outside KEYS and throws.
     */
    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            view(KEYS[c - '0']).performClick();
        }
    }

    /**
     * Both parts must hold: the activity is finishing and the overlay has been removed from the
     * window manager.
     */
    private void assertUnlocked() {
        assertTrue(lock.isFinishing());
        assertFalse(windowViews().contains(overlay));
    }

    /**
     * The PIN and its length are stored separately; the length decides how many dot boxes the PIN
     * pad shows, as the 5- and 6-digit cases below check.
     */
    private void storePin(String pin) {
        AppPrefs.INSTANCE.putString(app, "pin", pin);
        AppPrefs.INSTANCE.putInt(app, "Password_length", pin.length());
    }

    /**
     * Total milliseconds the shadow vibrator was asked for since the activity was built; 0 means
     * it never vibrated.
     */
    private long vibrated() {
        return shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /**
     * Produces the Base64 JPEG text that the Wallpaper and PinLockKeyBg preferences hold; only
     * image widths are checked later, so JPEG loss does not matter.
     */
    private static String encoded(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    @Test
    public void showsClockAndDefaultWallpaperAndUnlocksOnSavedGesture() {
        // The time text is taken before and after open(), so a minute boundary crossed during
        // setup still matches one of the two.
        String before = new SimpleDateFormat("hh:mm a EEEE dd:MMM:yyyy").format(new Date());
        open();
        String after = new SimpleDateFormat("hh:mm a EEEE dd:MMM:yyyy").format(new Date());
        // Time, day and date views are joined with spaces to match the single format pattern; the
        // PIN pad's clock must show identical text.
        String gestureClock = text(R.id.textView1) + " " + text(R.id.textView5) + " " + text(R.id.textView2);
        String pinClock = text(R.id.pinTextView) + " " + text(R.id.pinTextView1) + " " + text(R.id.pinTextView2);
        assertTrue(gestureClock, Arrays.asList(before, after).contains(gestureClock));
        assertEquals(gestureClock, pinClock);
        // With no wallpaper preference set, the background comes from the default drawable.
        assertEquals(R.drawable.ic_defalut_bg, drawableRes(view(R.id.iv_bg_img)));
        assertEquals(View.VISIBLE, view(R.id.iv_gs_lock_ly).getVisibility());

        GestureLockView pad = view(R.id.iv_gesture_lock);
        // A V is rejected first, then the loose redraw of the saved L must be accepted as a match.
        draw(pad, shapeV());
        assertFalse("another shape leaves the screen locked", lock.isFinishing());
        draw(pad, redrawnL());
        assertUnlocked();
        // The vibrator total over the whole test, rejected V included, is 200 ms.
        assertEquals(200, vibrated());
    }

    @Test
    public void theClockStopsWhenTheLockScreenIsDestroyed() throws InterruptedException {
        // Snapshots the live threads so the one started by setup() can be told apart from threads
        // that already existed.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<ScreenLockActivity> controller = Robolectric.buildActivity(ScreenLockActivity.class).setup();
        List<Thread> clock = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Counts only new threads whose class is nested in ScreenLockActivity, such as
            // ScreenLockActivity$1; exactly one must appear.
            if (!before.contains(t) && t.getClass().getName().startsWith(ScreenLockActivity.class.getName() + "$")) {
                clock.add(t);
            }
        }
        assertEquals(1, clock.size());
        controller.pause().stop().destroy();
        // Gives the thread up to 5 seconds to end after destroy(); if it is still alive after
        // that, the test fails.
        clock.get(0).join(5000);
        assertFalse(clock.get(0).isAlive());
    }

    @Test
    public void savedWallpaperAndPinThemeDressTheScreen() throws Exception {
        // With the default-theme flags off, the activity should use the stored images: a 30x40
        // wallpaper, a 20x20 pad background and a 12x12 PNG key.
        AppPrefs.INSTANCE.putBoolean(app, "WallpaperDefaultTheme", false);
        AppPrefs.INSTANCE.putString(app, "Wallpaper", encoded(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)));
        // The key image is passed as a path in the app's files directory, unlike the Base64
        // wallpaper and pad background.
        File key = new File(app.getFilesDir(), "key.png");
        try (FileOutputStream out = new FileOutputStream(key)) {
            Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppPrefs.INSTANCE.putBoolean(app, "PinDefaultTheme", false);
        AppPrefs.INSTANCE.putString(app, "PinLockKeyBg", encoded(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        AppPrefs.INSTANCE.putString(app, "PinLockKey", key.getAbsolutePath());
        AppPrefs.INSTANCE.putString(app, "TextKeyColor", "black");
        open();

        Bitmap wallpaper = ((BitmapDrawable) ((ImageView) view(R.id.iv_bg_img)).getDrawable()).getBitmap();
        // Widths tell the images apart: 30 means the wallpaper, 20 the pad background and 12 the
        // key image.
        assertEquals(30, wallpaper.getWidth());
        assertEquals(20, ((BitmapDrawable) view(R.id.iv_pin_ly).getBackground()).getBitmap().getWidth());
        // Key 5 and the exit button sample the keys; both must wear the 12 px key image.
        for (int id : new int[] {R.id.button5, R.id.buttonExit}) {
            assertEquals(12, ((BitmapDrawable) view(id).getBackground()).getBitmap().getWidth());
        }
        // With TextKeyColor "black", digit labels are black and the close icon uses its black
        // drawable.
        for (int id : new int[] {R.id.iv_pin_0, R.id.iv_pin_7}) {
            assertEquals("digit colour of key " + text(id), Color.BLACK, ((TextView) view(id)).getCurrentTextColor());
        }
        assertEquals(R.drawable.ic_pin_close_black, drawableRes(view(R.id.iv_close_img)));
    }

    @Test
    public void forgotPasswordShowsPinPadWithDeleteAndExit() {
        storePin("2468");
        open();
        // The forgot-password link swaps the gesture layout for the PIN pad, and the exit button
        // swaps them back.
        view(R.id.iv_forget_password_text).performClick();
        assertEquals(View.VISIBLE, view(R.id.iv_pin_ly).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_gs_lock_ly).getVisibility());

        view(R.id.buttonExit).performClick();
        assertEquals(View.GONE, view(R.id.iv_pin_ly).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_gs_lock_ly).getVisibility());
        // Reopens the PIN pad so the digits can be typed.
        view(R.id.iv_forget_password_text).performClick();

        type("246");
        // After three digits the third box, pinBox2, is filled; delete empties it again.
        assertEquals(R.drawable.filled_dot, drawableRes(view(R.id.pinBox2)));
        view(R.id.buttonDeleteBack).performClick();
        assertEquals(R.drawable.empty_dot, drawableRes(view(R.id.pinBox2)));
        type("68"); // 2, 4, 6, 8 only if the delete took the 6 away
        assertUnlocked();
    }

    @Test
    public void wrongPinShakesAndClearsThenStoredPinUnlocksAtItsLength() {
        // Runs once with a 5-digit PIN and once with a 6-digit PIN, each with a fresh activity,
        // since the stored length sets the box count.
        for (String pin : new String[] {"13579", "135790"}) {
            storePin(pin);
            open();
            view(R.id.iv_forget_password_text).performClick();
            // pinBox5 is the sixth box and shows only for a 6-digit PIN; pinBox4, the fifth, shows
            // for both.
            assertEquals(pin.length() == 6 ? View.VISIBLE : View.GONE, view(R.id.pinBox5).getVisibility());
            assertEquals(View.VISIBLE, view(R.id.pinBox4).getVisibility());
            // Types one "1" per PIN digit, for example "11111" for "13579". This is a full wrong
            // entry, which must lock input while the dots shake.
            type("111111".substring(0, pin.length()));
            assertTrue(lock.getInputLocked());
            assertNotNull("the dots shake", view(R.id.iv_dot_ly).getAnimation());
            type("1"); // ignored while the wrong entry is cleared
            // Waits for input to reopen; the boxes must then be empty and the screen still locked
            // before the real PIN is typed.
            assertTrue(Screens.waitFor(() -> !lock.getInputLocked()));
            assertEquals(R.drawable.empty_dot, drawableRes(view(R.id.pinBox0)));
            assertEquals(R.drawable.empty_dot, drawableRes(view(R.id.pinBox4)));
            assertFalse(lock.isFinishing());
            // The right PIN of either length unlocks on its last digit, with no confirm key.
            type(pin);
            assertUnlocked();
        }
    }

    @Test
    public void keySoundAndVibrationFollowSettings() {
        // The settings are read on each key press, not only at open(). After they are switched on,
        // the "2" press plays R.raw.a and vibrates for 10 ms, while the "1" press before it did
        // neither.
        AppPrefs.INSTANCE.putBoolean(app, "sound", false);
        AppPrefs.INSTANCE.putBoolean(app, "Vibration", false);
        open();
        view(R.id.iv_forget_password_text).performClick();
        type("1");
        assertFalse(shadowOf(lock.getSoundPool()).wasResourcePlayed(R.raw.a));
        assertEquals(0, vibrated());

        AppPrefs.INSTANCE.putBoolean(app, "sound", true);
        AppPrefs.INSTANCE.putBoolean(app, "Vibration", true);
        type("2");
        assertTrue(shadowOf(lock.getSoundPool()).wasResourcePlayed(R.raw.a));
        assertEquals(10, vibrated());
    }
}
