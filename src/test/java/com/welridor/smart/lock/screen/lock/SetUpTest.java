/*
 * Covers the first run: the overlay-permission screen, the set-up screen that asks for a gesture
 * and then a PIN, and the service that reacts to screen-off and boot. It also holds static helpers
 * that LockScreenTest imports: gesture shapes built as one stroke, draw() to replay a stroke as
 * touches, saveGesture() to write the gesture file, and reflection, drawable and PIN-typing
 * helpers. Activities are built with Robolectric, and each activity result is fed back by hand
 * with receiveResult, so every step of the set-up chain is checked in order.
 */
package com.welridor.smart.lock.screen.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.gesture.*;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.welridor.smart.lock.screen.*;
import com.welridor.smart.lock.screen.activity.*;
import com.welridor.smart.lock.screen.prefs.AppPrefs;
import com.welridor.smart.lock.screen.service.ScreenLockOnOffReciver;
import com.welridor.smart.lock.screen.service.ScreenLockService;
import com.welridor.smart.lock.screen.view.GestureLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Overlay permission, first set-up (gesture then PIN) and the lock service. */
@RunWith(RobolectricTestRunner.class)
public class SetUpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A one-stroke gesture through the given corners, 8 points per segment. */
    static Gesture gesture(float... c) {
        ArrayList<GesturePoint> points = new ArrayList<>();
        // Treats the values as corner pairs. Each segment from (c[i], c[i+1]) to (c[i+2], c[i+3])
        // gets 9 points for s = 0 to 8, so each inner corner appears twice. For example, shapeL's
        // first segment runs (100,100), (100,150) … (100,500). Timestamps rise by 10 per point,
        // and fewer than four values give no points.
        for (int i = 0; i + 3 < c.length; i += 2) {
            for (int s = 0; s <= 8; s++) {
                points.add(new GesturePoint(c[i] + s * (c[i + 2] - c[i]) / 8, c[i + 1] + s * (c[i + 3] - c[i + 1]) / 8, points.size() * 10L));
            }
        }
        Gesture g = new Gesture();
        g.addStroke(new GestureStroke(points));
        return g;
    }

    static Gesture shapeL() {
        // L: down from (100,100) to (100,500), then right to (400,500).
        return gesture(100, 100, 100, 500, 400, 500);
    }

    /** The saved L drawn again by a loose hand: every corner 30 to 40 px off. */
    static Gesture redrawnL() {
        return gesture(140, 60, 70, 540, 440, 460);
    }

    static Gesture shapeV() {
        // V: down-right to (300,500), then up-right to (500,100).
        return gesture(100, 100, 300, 500, 500, 100);
    }

    static Gesture shapeZ() {
        // Z: the top edge, a diagonal back to the lower left, then the bottom edge, which makes
        // three segments and 27 points.
        return gesture(100, 100, 500, 100, 100, 500, 500, 500);
    }

    /** Draws the gesture's stroke on the pad as touch events, then lets the pad fade it out and report it. */
    static void draw(GestureLockView pad, Gesture g) {
        // The points are flattened x,y pairs, so the loop steps by 2 and runs one extra step at i
        // == p.length for the UP event.
        float[] p = g.getStrokes().get(0).points;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= p.length; i += 2) {
            // The stroke keeps the points of DOWN and MOVE; UP ends it at the last one.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == p.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // On the UP step i equals p.length, so it is clamped to the last pair and the stroke
            // ends on its final point.
            int at = Math.min(i, p.length - 2);
            // All events share down time t and are spaced by i * 5 ms, 10 ms per point, so the
            // third point (i = 4) lands at t + 20.
            MotionEvent e = MotionEvent.obtain(t, t + i * 5L, action, p[at], p[at + 1], 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        // Advances the main looper by a simulated second. Callers that draw twice in a row rely on
        // this so each gesture is handled before the next begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void saveGesture(Gesture g) {
        // gesture.lock in the app's files directory is the store that the lock screen and set-up
        // tests read; the gesture is saved under GESTURE_NAME.
        GestureLibrary lib = GestureLibraries.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gesture.lock"));
        lib.addGesture(GestureLockView.GESTURE_NAME, g);
        assertTrue(lib.save());
    }

    /**
     * Only fields declared on the object's own class are found, not inherited ones. Any reflection
     * failure becomes an AssertionError and fails the test.
     */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int drawableRes(ImageView v) {
        // Robolectric's shadow records the resource id a drawable came from, so tests can compare
        // it with R.drawable ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Taps the keys of a SetPinLockActivity for each digit. */
    static void typePin(SetPinLockActivity a, String digits) {
        // The same digit-to-key table as LockScreenTest's KEYS, but looked up on the activity
        // itself.
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char c : digits.toCharArray()) {
            a.findViewById(keys[c - '0']).performClick();
        }
    }

    /** Waits until the PIN pad has emptied its boxes again after a full entry. */
    static void waitCleared(SetPinLockActivity a) {
        ImageView box0 = a.findViewById(R.id.pinBox0);
        // Both conditions must hold at once: box 0 shows the empty dot and the activity's private
        // isBusy flag is false.
        assertTrue(Screens.waitFor(() -> drawableRes(box0) == R.drawable.empty_dot && !(Boolean) field(a, "isBusy")));
    }

    /** Set-up is opened in a task of its own, with the permission screens cleared away. */
    private static void opensSetUpInAFreshTask(Activity a) {
        // The intent must target the set-up screen with all three flags set; other flags may also
        // be present, since only those bits are compared.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetAllLockActivity.class.getName(), next.getComponent().getClassName());
        int fresh = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(fresh, next.getFlags() & fresh);
        assertTrue(a.isFinishing());
    }

    private String startedService() {
        // Takes the next service start recorded by the shadow application, or null when none was
        // started.
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }


    @Test
    public void grantButtonAsksForOverlayThenStartsServiceAndSetUp() {
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        a.findViewById(R.id.iv_grant_permission_btn).performClick();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Back without the grant: nothing happens.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(startedService());
        assertFalse(a.isFinishing());

        // With the grant in place, the same canceled result now starts the service and opens
        // set-up.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(ScreenLockService.class.getName(), startedService());
        opensSetUpInAFreshTask(a);
    }

    @Test
    public void alreadyGrantedGoesStraightOn() {
        // When the permission is already granted, the screen moves on during setup() without any
        // click.
        ShadowSettings.setCanDrawOverlays(true);
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(ScreenLockService.class.getName(), startedService());
        opensSetUpInAFreshTask(a);
    }


    @Test
    public void firstSetUpRecordsGestureThenPinThenOpensMain() {
        // SetAllLockActivity starts the gesture screen for a result at once.
        SetAllLockActivity setAll = Robolectric.buildActivity(SetAllLockActivity.class).setup().get();
        Intent gestureIntent = shadowOf(setAll).getNextStartedActivityForResult().intent;
        assertEquals(ChangeGestureActivity.class.getName(), gestureIntent.getComponent().getClassName());

        ChangeGestureActivity change = Robolectric.buildActivity(ChangeGestureActivity.class, gestureIntent).setup().get();
        GestureLockView pad = change.findViewById(R.id.gesture_layout);
        // The gesture screen needs a drawing and a matching confirmation. After the V resets it,
        // the L and its loose redraw complete the pair.
        draw(pad, shapeL());
        draw(pad, shapeV()); // confirmation of another shape: starts again
        assertFalse(change.isFinishing());
        draw(pad, shapeL());
        draw(pad, redrawnL());
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The confirmed gesture must now be loadable from the gesture file.
        assertTrue(GestureLibraries.fromFile(new File(app.getFilesDir(), "gesture.lock")).load());

        shadowOf(setAll).receiveResult(gestureIntent, Activity.RESULT_OK, null);
        Intent pinIntent = shadowOf(setAll).getNextStartedActivityForResult().intent;
        assertEquals(SetPinLockActivity.class.getName(), pinIntent.getComponent().getClassName());

        SetPinLockActivity pin = Robolectric.buildActivity(SetPinLockActivity.class, pinIntent).setup().get();
        // A PIN entry followed by a confirmation. waitCleared is needed before each new entry,
        // since the pad only clears after a full entry.
        typePin(pin, "1234");
        waitCleared(pin);
        typePin(pin, "1235"); // mismatch: shakes and clears, nothing saved
        assertNotNull(pin.findViewById(R.id.iv_dot_ly).getAnimation());
        typePin(pin, "1"); // ignored while the mismatch is cleared
        waitCleared(pin);
        assertFalse(pin.isFinishing());
        // Nothing is stored until a confirmation matches; then pin, PinSet and the length 4 are
        // saved together.
        assertFalse(AppPrefs.INSTANCE.getBoolean(app, "PinSet", false));
        typePin(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertEquals("1234", AppPrefs.INSTANCE.getString(app, "pin"));
        assertTrue(AppPrefs.INSTANCE.getBoolean(app, "PinSet", false));
        assertEquals(4, AppPrefs.INSTANCE.getInt(app, "Password_length", 0));

        // The PIN result coming back enables the lock and leads to MainActivity.
        shadowOf(setAll).receiveResult(pinIntent, Activity.RESULT_OK, null);
        assertTrue(AppPrefs.INSTANCE.getBoolean(app, "LockEnable", false));
        assertEquals(MainActivity.class.getName(), Screens.nextScreen(setAll));
    }

    @Test
    public void setUpWithGestureAndPinOpensMainAtOnce() {
        // With a saved gesture and PinSet already true, set-up skips both steps, goes to
        // MainActivity and finishes.
        saveGesture(shapeL());
        AppPrefs.INSTANCE.putBoolean(app, "PinSet", true);
        SetAllLockActivity setAll = Robolectric.buildActivity(SetAllLockActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Screens.nextScreen(setAll));
        assertTrue(setAll.isFinishing());
    }


    @Test
    public void serviceRunsInForegroundAndScreenOffOpensLockScreen() {
        // create() alone must put the service in the foreground and register a receiver for
        // SCREEN_OFF.
        ScreenLockService service = Robolectric.buildService(ScreenLockService.class).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.getBroadcastReceiver() instanceof ScreenLockOnOffReciver
                    && w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF);
        }
        assertTrue(registered);

        // Lock not enabled yet: screen off shows nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once LockEnable is true, the same screen-off broadcast starts the lock activity.
        AppPrefs.INSTANCE.putBoolean(app, "LockEnable", true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.idle();
        assertEquals(ScreenLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheServiceAgain() {
        // BOOT_COMPLETED sent to the app must start the lock service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.idle();
        assertEquals(ScreenLockService.class.getName(), startedService());
    }
}
