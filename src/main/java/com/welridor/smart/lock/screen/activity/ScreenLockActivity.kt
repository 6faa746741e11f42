/*
 * Shows a full-screen lock overlay with two ways to unlock, a drawn gesture and a numeric PIN, and
 * dismisses itself when either one matches. onCreate disables the system keyguard and inflates the
 * layout into a RelativeLayout that is added straight to the WindowManager as an overlay window.
 * It then looks up every view through that wrapper, applies wallpaper and key themes from
 * AppPrefs, sizes the PIN dot row from "Password_length" and starts the clock thread. Digit taps
 * go through PinKeyListener, which appends to the shared pinInput string, fills dots and compares
 * against the stored "pin" once the lengths match. A wrong entry sets inputLocked and runs
 * PinVerifyTask, which clears the dots and reopens input; a match, like a matched gesture, calls
 * playFeedback and then removeOverlayAndFinish.
 */
package com.welridor.smart.lock.screen.activity

import android.animation.ObjectAnimator
import android.app.KeyguardManager
import android.content.Context
import android.gesture.Gesture
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.welridor.smart.lock.screen.R
import com.welridor.smart.lock.screen.prefs.AppPrefs
import com.welridor.smart.lock.screen.prefs.AppUtils
import com.welridor.smart.lock.screen.view.GestureLockView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ScreenLockActivity : AppCompatActivity(), View.OnClickListener {

    private var button1: FrameLayout? = null
    private var button2: FrameLayout? = null
    private var button3: FrameLayout? = null
    private var button4: FrameLayout? = null
    private var button5: FrameLayout? = null
    private var button6: FrameLayout? = null
    private var button7: FrameLayout? = null
    private var button8: FrameLayout? = null
    private var button9: FrameLayout? = null
    private var pin0Text: TextView? = null
    private var closeImage: ImageView? = null
    private var deleteImage: ImageView? = null
    private var exitButton: FrameLayout? = null
    private var deleteBackButton: FrameLayout? = null
    private var dotLayout: ConstraintLayout? = null
    private var pinTimeText: TextView? = null
    private var pinAmPmText: TextView? = null
    private var pinDateText: TextView? = null
    /**
     * While true, digit taps still click and vibrate but add nothing, and the delete key removes
     * nothing. It is set right after a wrong PIN and cleared only in PinVerifyTask.onPostExecute.
     */
    var inputLocked = false
    /**
     * Plays the short key-click sound on key presses. It is created in onCreate with room for one
     * stream and released in onDestroy.
     */
    var soundPool: SoundPool? = null
    var soundId: Int = 0
    /**
     * Digits typed so far, kept as text. Its length is also the index of the next dot to fill, so
     * it must stay in step with pinBoxes. onCreate empties it, and so does PinVerifyTask after a
     * wrong entry.
     */
    var pinInput: String? = ""
    /**
     * Dot images for the configured PIN length, holding 4, 5 or 6 entries and assigned near the
     * end of onCreate. Entry i shows whether digit i+1 has been typed. Being lateinit, any read
     * before that assignment throws.
     */
    private lateinit var pinBoxes: Array<ImageView?>
    private var pinBox0: ImageView? = null
    private var pinBox1: ImageView? = null
    private var pinBox2: ImageView? = null
    private var pinBox3: ImageView? = null
    private var pinBox4: ImageView? = null
    private var pinBox5: ImageView? = null
    private var vibrator: Vibrator? = null
    private var timeTextView: TextView? = null
    private var dateTextView: TextView? = null
    private var amPmTextView: TextView? = null
    private var backgroundImage: ImageView? = null
    /**
     * Taken from the application context in onCreate. It is used both to add wrapperView as a
     * window and to remove it on unlock.
     */
    private var windowManager: WindowManager? = null
    /**
     * Root of the overlay window. The whole lock UI is inflated into it, so every view lookup goes
     * through it rather than through the activity's own content view.
     */
    private var wrapperView: RelativeLayout? = null
    private var gestureLockView: GestureLockView? = null
    private var pinLayout: ConstraintLayout? = null
    private var gestureLayout: ConstraintLayout? = null
    private var forgetPasswordText: TextView? = null
    private var button0: FrameLayout? = null
    /**
     * Background ticker for the clocks, kept in a field so onDestroy can interrupt it.
     */
    private var clockThread: Thread? = null

    /**
     * Each digit key gets its own PinKeyListener. Forget-password, delete and exit share this
     * activity's onClick, which tells them apart by view identity. Every !! throws if called
     * before onCreate has looked the views up.
     */
    private fun bindClickListeners() {
        forgetPasswordText!!.run {
            setOnClickListener(this@ScreenLockActivity)
        }
        deleteBackButton!!.run {
            setOnClickListener(this@ScreenLockActivity)
        }
        exitButton!!.run {
            setOnClickListener(this@ScreenLockActivity)
        }
        button0!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
        button1!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
        button2!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
        button3!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
        button4!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
        button5!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
        button6!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
        button7!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
        button8!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
        button9!!.run {
            setOnClickListener(PinKeyListener(this@ScreenLockActivity))
        }
    }

    /**
     * Removes the overlay window from the WindowManager when wrapperView exists, then finishes the
     * activity. Any exception from removeView, for example when the view is not attached, is
     * swallowed so that finish is still reached.
     */
    private fun removeOverlayAndFinish() {
        try {
            wrapperView?.run {
                windowManager!!.removeView(this)
            } ?: run {
                wrapperView = null
            }
        } catch (e: Exception) {
            // Ignore
        }
        // finish runs on every path, so onDestroy follows and stops the clock thread and frees the
        // sound pool.
        finish()
    }

    /**
     * Fills both clocks (gesture screen and PIN screen) at once, then a background thread
     * refreshes them every second on the UI thread. The loop exits only when the thread is
     * interrupted, which onDestroy does.
     */
    private fun startClock() {
        // First fill, so both clocks show a value at once instead of waiting a second for the
        // first tick.
        val nowTime: Date = Calendar.getInstance().time
        // "hh" is the 12-hour hour, so the separate "a" pattern supplies the AM/PM marker. For
        // example, 21:05 shows as "09:05" with "PM". All three formats use the default locale.
        val timeString: String = SimpleDateFormat("hh:mm").format(nowTime)
        val dateString: String = SimpleDateFormat("EEEE dd:MMM:yyyy").format(nowTime)
        val amPmString: String = SimpleDateFormat("a").format(nowTime)

        amPmTextView!!.text = amPmString
        timeTextView!!.text = timeString
        dateTextView!!.text = dateString
        pinDateText!!.text = dateString
        pinTimeText!!.text = timeString
        pinAmPmText!!.text = amPmString

        // The loop sleeps on this thread and then posts the refresh with runOnUiThread, since
        // views may only be changed on the UI thread.
        clockThread = object : Thread() {
            override fun run() {
                while (!isInterrupted) {
                    try {
                        sleep(1000)
                        runOnUiThread {
                            val nowTime: Date = Calendar.getInstance().time
                            val timeString: String = SimpleDateFormat("hh:mm").format(nowTime)
                            val dateString: String =
                                SimpleDateFormat("EEEE dd:MMM:yyyy").format(nowTime)
                            val amPmString: String = SimpleDateFormat("a").format(nowTime)

                            amPmTextView!!.text = amPmString
                            pinDateText!!.text = dateString

                            // The text is replaced and the flip runs only when the minute string
                            // changes. When "09:41" becomes "09:42" the 2000 ms rotationX spin
                            // plays once, while the other 59 ticks leave the view alone.
                            if (pinTimeText!!.text.toString() != timeString) {
                                pinTimeText!!.text = timeString
                                val obj: ObjectAnimator =
                                    ObjectAnimator.ofFloat(pinTimeText!!, "rotationX", 0f, 360f)
                                obj.setDuration(2000)
                                obj.start()
                                pinDateText!!.text = dateString
                            }

                            // Same check for the gesture-screen clock. It compares against its own
                            // text, so each clock decides on its own when to animate.
                            if (timeTextView!!.text.toString() != timeString) {
                                timeTextView!!.text = timeString
                                val objectAnimatorN: ObjectAnimator =
                                    ObjectAnimator.ofFloat(timeTextView!!, "rotationX", 0f, 360f)
                                objectAnimatorN.setDuration(2000)
                                objectAnimatorN.start()
                                dateTextView!!.text = dateString
                            }
                        }
                    } catch (e: InterruptedException) {
                        // An interrupt during sleep arrives here. Breaking out is needed because
                        // throwing InterruptedException clears the interrupted flag, so the while
                        // test alone would keep looping.
                        break
                    }
                }
            }
        }
        clockThread!!.start()
    }


    /**
     * Unlock feedback. It vibrates for 200 ms and plays R.raw.a through a new MediaPlayer on each
     * call, released once the sound completes. Both default to on when the prefs are unset.
     */
    private fun playFeedback() {
        if (AppPrefs.getBoolean(this@ScreenLockActivity, "Vibration", true)) {
            (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(200)
        }
        if (AppPrefs.getBoolean(this@ScreenLockActivity, "sound", true)) {
            MediaPlayer.create(baseContext, R.raw.a).apply { setOnCompletionListener { it.release() } }.start()
        }
    }

    /**
     * Handles the three non-digit controls by comparing v with the stored views. Forget-password
     * shows the PIN panel over the gesture one, exit swaps back, and delete removes one digit.
     */
    override fun onClick(v: View?) {
        if (v == forgetPasswordText) {
            pinLayout!!.visibility = View.VISIBLE
            gestureLayout!!.visibility = View.GONE
        } else if (v == deleteBackButton) {
            // Unlike the digit keys, this sound check defaults to off when "sound" is unset.
            // Vibration defaults to on in both places.
            if (AppPrefs.getBoolean(this@ScreenLockActivity, "sound", false)) {
                soundPool!!.play(soundId, 1f, 1f, 0, 0, 1f)
            }
            if (AppPrefs.getBoolean(this@ScreenLockActivity, "Vibration", true)) {
                vibrator!!.vibrate(10)
            }
            val anim = AnimationUtils.loadAnimation(this, R.anim.anim_larger)
            v!!.startAnimation(anim)
            // Nothing is removed while a wrong entry is being cleared, or when pinInput is already
            // empty.
            if (!inputLocked) {
                if (pinInput!!.isNotEmpty()) {
                    // For example, "123" becomes "12" and pinBoxes[2], the third dot, goes back to
                    // empty. The new length is always the index of the digit just removed.
                    pinInput = pinInput!!.substring(0, pinInput!!.length - 1)
                    pinBoxes[pinInput!!.length]!!.setImageResource(R.drawable.empty_dot)
                }
            }
        } else if (v == exitButton) {
            pinLayout!!.visibility = View.GONE
            gestureLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * The order matters: the keyguard is disabled and the overlay is attached first, then views
     * are found through wrapperView, then listeners, the clock, the themes, the dot row and the
     * gesture listener are set up. The later steps dereference views found earlier with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        var oldKeyguardLock: KeyguardManager.KeyguardLock? =
            keyguardManager.newKeyguardLock("keyguard")
        // Turns off the system keyguard through the KeyguardLock API so this overlay stands in for
        // it. The lock object is not kept once onCreate returns.
        oldKeyguardLock!!.disableKeyguard()

        wrapperView = RelativeLayout(baseContext)
        // The layout is inflated into the RelativeLayout rather than set as the activity content,
        // so it can be added as its own window below.
        View.inflate(this@ScreenLockActivity, R.layout.activity_screen_lock, wrapperView)
        // Immersive flags on the overlay root hide the status and navigation bars. Sticky
        // immersion lets a swipe show them only briefly.
        wrapperView!!.rootView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        var plm: WindowManager.LayoutParams? = null
        // From Android O an app overlay must use TYPE_APPLICATION_OVERLAY, while older versions
        // use TYPE_SYSTEM_ERROR. Both window types need the draw-over-other-apps permission when
        // addView runs. The flags ask for the window to show over the lock screen, dismiss the
        // keyguard and cover the full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            plm = WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            )
        } else {
            plm = WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            )
        }
        windowManager =
            applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val mWindow = getWindow()
        // The same params are applied to the activity's own window as well as to the overlay.
        mWindow!!.setAttributes(plm);
        // From here on the lock UI lives in a separate window, which is why every lookup below
        // calls wrapperView!!.findViewById.
        windowManager!!.addView(wrapperView, plm)
        gestureLockView = wrapperView!!.findViewById(R.id.iv_gesture_lock)
        gestureLayout = wrapperView!!.findViewById(R.id.iv_gs_lock_ly)
        pinLayout = wrapperView!!.findViewById(R.id.iv_pin_ly)
        dotLayout = wrapperView!!.findViewById(R.id.iv_dot_ly)

        forgetPasswordText = wrapperView!!.findViewById(R.id.iv_forget_password_text)
        button0 = wrapperView!!.findViewById(R.id.button0)
        button1 = wrapperView!!.findViewById(R.id.button1)
        button2 = wrapperView!!.findViewById(R.id.button2)
        button3 = wrapperView!!.findViewById(R.id.button3)
        button4 = wrapperView!!.findViewById(R.id.button4)
        button5 = wrapperView!!.findViewById(R.id.button5)
        button6 = wrapperView!!.findViewById(R.id.button6)
        button7 = wrapperView!!.findViewById(R.id.button7)
        button8 = wrapperView!!.findViewById(R.id.button8)
        button9 = wrapperView!!.findViewById(R.id.button9)

        pin0Text = wrapperView!!.findViewById(R.id.iv_pin_0)
        val pin1Text = wrapperView!!.findViewById<TextView>(R.id.iv_pin_1)
        val pin2Text = wrapperView!!.findViewById<TextView>(R.id.iv_pin_2)
        val pin3Text = wrapperView!!.findViewById<TextView>(R.id.iv_pin_3)
        val pin4Text = wrapperView!!.findViewById<TextView>(R.id.iv_pin_4)
        val pin5Text = wrapperView!!.findViewById<TextView>(R.id.iv_pin_5)
        val pin6Text = wrapperView!!.findViewById<TextView>(R.id.iv_pin_6)
        val pin7Text = wrapperView!!.findViewById<TextView>(R.id.iv_pin_7)
        val pin8Text = wrapperView!!.findViewById<TextView>(R.id.iv_pin_8)
        val pin9Text = wrapperView!!.findViewById<TextView>(R.id.iv_pin_9)
        pinBox0 = wrapperView!!.findViewById(R.id.pinBox0)
        pinBox1 = wrapperView!!.findViewById(R.id.pinBox1)
        pinBox2 = wrapperView!!.findViewById(R.id.pinBox2)
        pinBox3 = wrapperView!!.findViewById(R.id.pinBox3)
        pinBox4 = wrapperView!!.findViewById(R.id.pinBox4)
        pinBox5 = wrapperView!!.findViewById(R.id.pinBox5)
        deleteImage = wrapperView!!.findViewById(R.id.iv_delete_img)

        closeImage = wrapperView!!.findViewById(R.id.iv_close_img)
        exitButton = wrapperView!!.findViewById(R.id.buttonExit)
        deleteBackButton = wrapperView!!.findViewById(R.id.buttonDeleteBack)
        // One stream is enough for the short click. The music stream makes the key sound follow
        // media volume.
        soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        // The click uses the same raw sound as the unlock feedback, but played through the pool
        // instead of a new MediaPlayer.
        soundId = soundPool!!.load(this, R.raw.a, 1)
        timeTextView = wrapperView!!.findViewById(R.id.textView1)
        dateTextView = wrapperView!!.findViewById(R.id.textView2)
        amPmTextView = wrapperView!!.findViewById(R.id.textView5)
        val gestureClockLayout = wrapperView!!.findViewById<ConstraintLayout>(R.id.iv_gs_clock)
        val pinClockLayout = wrapperView!!.findViewById<ConstraintLayout>(R.id.iv_pin_clock)
        pinTimeText = wrapperView!!.findViewById(R.id.pinTextView)
        pinAmPmText = wrapperView!!.findViewById(R.id.pinTextView1)
        pinDateText = wrapperView!!.findViewById(R.id.pinTextView2)
        backgroundImage = wrapperView!!.findViewById(R.id.iv_bg_img)
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        pinInput = ""
        AnimationUtils.loadAnimation(this, R.anim.shake)
        // Both calls need the views looked up above, so they must stay after all findViewById
        // calls.
        bindClickListeners()
        startClock()
        // When the default wallpaper theme is switched off, the stored "Wallpaper" string is
        // turned into a bitmap by AppUtils.decodeBitmap. Otherwise the bundled background drawable
        // is shown.
        if (AppPrefs.getBoolean(this@ScreenLockActivity, "WallpaperDefaultTheme", true) == false) {
            val bitmap: Bitmap? = AppUtils.decodeBitmap(
                AppPrefs.getStringOrDefault(this@ScreenLockActivity, "Wallpaper", "")
            )
            backgroundImage!!.setImageBitmap(bitmap)
        } else {
            backgroundImage!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this@ScreenLockActivity, R.drawable.ic_defalut_bg
                )
            )
        }
        // Custom key theme: "PinLockKeyBg" is decoded as the PIN panel background. If "PinLockKey"
        // holds a file path, the image at that path becomes every key's background.
        if (!AppPrefs.getBoolean(this@ScreenLockActivity, "PinDefaultTheme", true)) {
            val bitmap: Bitmap? = AppUtils.decodeBitmap(
                AppPrefs.getStringOrDefault(this@ScreenLockActivity, "PinLockKeyBg", "")
            )
            val d: Drawable = BitmapDrawable(resources, bitmap)
            pinLayout!!.background = d

            if (AppPrefs.getStringOrDefault(
                    this@ScreenLockActivity, "PinLockKey", ""
                ) != ""
            ) {
                val bitmap: Bitmap? = AppUtils.loadBitmapFromUri(
                    contentResolver, Uri.fromFile(
                        File(
                            AppPrefs.getString(
                                this@ScreenLockActivity, "PinLockKey"
                            )!!
                        )
                    )
                )
                // One BitmapDrawable is shared by all twelve keys: the ten digits, exit and
                // delete.
                val d: Drawable = BitmapDrawable(resources, bitmap)
                button0!!.background = d
                exitButton!!.background = d
                deleteBackButton!!.background = d

                button1!!.background = d
                button2!!.background = d
                button3!!.background = d
                button4!!.background = d
                button5!!.background = d
                button6!!.background = d
                button7!!.background = d
                button8!!.background = d
                button9!!.background = d
                // Digit text and icon colors change only when "TextKeyColor" is exactly "white" or
                // "black". Any other value keeps the colors and icons from the layout.
                if (AppPrefs.getString(this@ScreenLockActivity, "TextKeyColor")
                        .equals("white")
                ) {
                    pin0Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    pin1Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    pin2Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    pin3Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    pin4Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    pin5Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    pin6Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    pin7Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    pin8Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    pin9Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
                    closeImage!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@ScreenLockActivity, R.drawable.ic_pin_close_white
                        )
                    )
                    deleteImage!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@ScreenLockActivity, R.drawable.ic_pin_delete_white
                        )
                    )
                } else if (AppPrefs.getString(this@ScreenLockActivity, "TextKeyColor")
                        .equals("black")
                ) {
                    pin0Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    pin1Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    pin2Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    pin3Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    pin4Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    pin5Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    pin6Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    pin7Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    pin8Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    pin9Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.black))
                    closeImage!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@ScreenLockActivity, R.drawable.ic_pin_close_black
                        )
                    )
                    deleteImage!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@ScreenLockActivity, R.drawable.ic_pin_delete_black
                        )
                    )
                }
            }
        } else {
            // Default theme: the bundled key drawable on all twelve keys, white digits with white
            // close and delete icons, and the bundled panel background.
            button0!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            exitButton!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            deleteBackButton!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            button1!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            button2!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            button3!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            button4!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            button5!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            button6!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            button7!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            button8!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            button9!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin
            )
            pin0Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            pin1Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            pin2Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            pin3Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            pin4Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            pin5Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            pin6Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            pin7Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            pin8Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            pin9Text!!.setTextColor(ContextCompat.getColor(this@ScreenLockActivity, R.color.white))
            closeImage!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this@ScreenLockActivity, R.drawable.ic_pin_close_white
                )
            )
            deleteImage!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this@ScreenLockActivity, R.drawable.ic_pin_delete_white
                )
            )
            pinLayout!!.background = ContextCompat.getDrawable(
                this@ScreenLockActivity, R.drawable.ic_default_pin_bg
            )
        }



        // The dot row follows "Password_length": 5 shows boxes 0 to 4, 6 shows 0 to 5, and any
        // other value, unset included, falls back to four. PinKeyListener and PinVerifyTask read
        // the same pref, so their fixed indexes fit this array as long as the pref stays the same
        // while the screen is shown.
        if ((AppPrefs.getInt(this@ScreenLockActivity, "Password_length", 4)) == 5) {
            pinBox4!!.visibility = View.VISIBLE
            pinBox5!!.visibility = View.GONE
            pinBoxes = arrayOf<ImageView?>(pinBox0, pinBox1, pinBox2, pinBox3, pinBox4)

        } else if ((AppPrefs.getInt(this@ScreenLockActivity, "Password_length", 4)) == 6) {
            pinBox4!!.visibility = View.VISIBLE
            pinBox5!!.visibility = View.VISIBLE
            pinBoxes =
                arrayOf<ImageView?>(pinBox0, pinBox1, pinBox2, pinBox3, pinBox4, pinBox5)
        } else {
            pinBox4!!.visibility = View.GONE
            pinBox5?.visibility = View.GONE
            pinBoxes = arrayOf<ImageView?>(pinBox0, pinBox1, pinBox2, pinBox3)
        }
        // Only a matched gesture does anything. It gives the same feedback and unlock as a correct
        // PIN, and the other callbacks are empty.
        gestureLockView!!.listener = object : GestureLockView.GestureListener {
            override fun onGestureMatched(mode: GestureLockView.Mode?) {
                playFeedback()
                removeOverlayAndFinish()
            }

            override fun onGestureStarted() {
            }

            override fun onGestureDrawn(gesture: Gesture?) {
            }

            override fun onGestureCompleted(gesture: Gesture?) {
            }

        }

        gestureLockView!!.setMode(GestureLockView.Mode.MODE_UNLOCK)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // When the window gains focus, hide the system UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            // This sets the flags on the activity window's decor view. The overlay root got its
            // own flags in onCreate.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    /**
     * Stops the clock thread and frees the key sound once the lock screen is gone.
     */
    override fun onDestroy() {
        // Interrupting ends the clock loop, either through InterruptedException in sleep or
        // through the isInterrupted test at the top of the loop.
        clockThread?.interrupt()
        soundPool?.release()
        super.onDestroy()
    }

    /**
     * Maps a digit key to its digit by comparing view identity, and returns null for any other
     * view. Only the ten digit buttons get PinKeyListener, so digit taps always map to a digit.
     */
    fun digitForView(view: View): String? {
        return when (view) {
            button0 -> "0"
            button1 -> "1"
            button2 -> "2"
            button3 -> "3"
            button4 -> "4"
            button5 -> "5"
            button6 -> "6"
            button7 -> "7"
            button8 -> "8"
            button9 -> "9"
            else -> null
        }
    }

    /**
     * Listener for one digit key. The click sound and vibration play before the inputLocked check,
     * so they happen even while a wrong entry is being cleared. The three branches differ only in
     * the length they accept, 5, 6, or 4 for anything else. Each branch has two cases: while the
     * entry is short it appends and may check it, and once the entry is full it starts over.
     */
    inner class PinKeyListener(private val context: Context) : View.OnClickListener {
        override fun onClick(view: View?) {

            if (AppPrefs.getBoolean(context, "sound", true)) {
                soundPool!!.play(soundId, 1f, 1f, 0, 0, 1f)
            }
            if (AppPrefs.getBoolean(context, "Vibration", true)) {
                vibrator!!.vibrate(10)
            }

            if (!inputLocked) {
                view!!.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_larger))

                // The pref is read again on each tap rather than cached, so it matches what
                // onCreate used to build pinBoxes only if it has not changed since.
                if (AppPrefs.getInt(this@ScreenLockActivity, "Password_length", 4) == 5) {
                    if (pinInput!!.length < 5) {

                        pinInput += digitForView(view!!)
                        // Example with four digits: the entry "12" plus a tap on 7 becomes "127",
                        // and pinBoxes[2] is filled, because the new length minus one is the index
                        // of the digit just added.
                        pinBoxes[pinInput!!.length - 1]!!.setImageResource(R.drawable.filled_dot)

                        // The entry is checked only once it is as long as the stored "pin". If no
                        // PIN is stored, the default is five zeros, so this branch's length is
                        // still met.
                        if (pinInput!!.length == AppPrefs.getStringOrDefault(
                                context, "pin", "00000"
                            )!!.length
                        ) {
                            if (pinInput == AppPrefs.getStringOrDefault(
                                    context, "pin", "00000"
                                )
                            ) {

                                // Correct PIN: feedback starts first, then the overlay is removed
                                // and the activity finishes.
                                playFeedback()
                                removeOverlayAndFinish()
                            } else {
                                dotLayout!!.startAnimation(
                                    AnimationUtils.loadAnimation(
                                        context, R.anim.shake
                                    )
                                )

                                // Input is locked before the task starts, so taps during the short
                                // pause cannot add to the rejected entry while its dots are still
                                // shown.
                                inputLocked = true
                                PinVerifyTask().execute("")


                            }
                        }
                    } else {


                        // Reached when the entry already holds five digits. All five dots are
                        // emptied and a new entry starts with this tap's digit, so pinInput
                        // becomes one character and only box 0 is filled.
                        pinBoxes[0]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[1]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[2]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[3]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[4]!!.setImageResource(R.drawable.empty_dot)

                        pinInput = ""
                        pinInput = digitForView(view!!)
                        // pinInput is now exactly one digit, so this always fills pinBoxes[0].
                        pinBoxes[pinInput!!.length - 1]!!.setImageResource(R.drawable.filled_dot)
                    }
                } else if (AppPrefs.getInt(this@ScreenLockActivity, "Password_length", 4) == 6) {
                    // Six-digit case, with the same flow as above. The default stored PIN is six
                    // zeros.
                    if (pinInput!!.length < 6) {
                        pinInput += digitForView(view!!)
                        pinBoxes[pinInput!!.length - 1]!!.setImageResource(R.drawable.filled_dot)

                        if (pinInput!!.length == AppPrefs.getStringOrDefault(
                                context, "pin", "000000"
                            )!!.length
                        ) {

                            if (pinInput == AppPrefs.getStringOrDefault(
                                    context, "pin", "000000"
                                )
                            ) {
                                playFeedback()
                                removeOverlayAndFinish()


                            } else {


                                dotLayout!!.startAnimation(
                                    AnimationUtils.loadAnimation(
                                        context, R.anim.shake
                                    )
                                )
                                inputLocked = true
                                PinVerifyTask().execute("")


                            }
                        }
                    } else {
                        // The entry is full at six digits: clear all six dots and begin again with
                        // this tap.
                        pinBoxes[0]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[1]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[2]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[3]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[4]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[5]!!.setImageResource(R.drawable.empty_dot)

                        pinInput = ""
                        pinInput = digitForView(view!!)
                        pinBoxes[pinInput!!.length - 1]!!.setImageResource(R.drawable.filled_dot)
                    }
                } else {

                    // Four-digit fallback, used for any "Password_length" other than 5 or 6, with
                    // "0000" as the default stored PIN.
                    if (pinInput!!.length < 4) {
                        pinInput += digitForView(view!!)
                        pinBoxes[pinInput!!.length - 1]!!.setImageResource(R.drawable.filled_dot)

                        if (pinInput!!.length == AppPrefs.getStringOrDefault(
                                context, "pin", "0000"
                            )!!.length
                        ) {
                            if (pinInput == AppPrefs.getStringOrDefault(
                                    context, "pin", "0000"
                                )
                            ) {
                                playFeedback()
                                removeOverlayAndFinish()
                            } else {
                                dotLayout!!.startAnimation(
                                    AnimationUtils.loadAnimation(
                                        context, R.anim.shake
                                    )
                                )
                                inputLocked = true
                                PinVerifyTask().execute("")

                            }
                        }
                    } else {
                        // The entry is full at four digits: clear the four dots and start a fresh
                        // entry with this digit.
                        pinBoxes[0]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[1]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[2]!!.setImageResource(R.drawable.empty_dot)
                        pinBoxes[3]!!.setImageResource(R.drawable.empty_dot)

                        pinInput = ""
                        pinInput = digitForView(view!!)
                        pinBoxes[pinInput!!.length - 1]!!.setImageResource(R.drawable.filled_dot)
                    }
                }
            }
        }
    }


    /**
     * Short pause after a wrong PIN, so the filled dots and the shake stay visible before the
     * reset. doInBackground runs off the UI thread and onPostExecute runs back on it, where the
     * views can be touched.
     */
    inner class PinVerifyTask : AsyncTask<String, Void, String>() {
        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: String?): String {
            // Two 100 ms sleeps, about 200 ms in total before onPostExecute runs.
            var j = 0;
            while (j < 2) {
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    // An interrupt is only printed and the count goes on, so the task still
                    // reaches onPostExecute.
                    e.printStackTrace()
                }
                j += 1
            }
            return "Executed"
        }

        /**
         * Empties as many dots as the current "Password_length" gives, using the same three cases
         * as onCreate and PinKeyListener.
         */
        override fun onPostExecute(str: String) {
            if (AppPrefs.getInt(this@ScreenLockActivity, "Password_length", 4) == 5) {
                pinBoxes[0]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[1]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[2]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[3]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[4]!!.setImageResource(R.drawable.empty_dot)
            } else if (AppPrefs.getInt(this@ScreenLockActivity, "Password_length", 4) == 6) {

                pinBoxes[0]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[1]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[2]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[3]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[4]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[5]!!.setImageResource(R.drawable.empty_dot)
            } else {
                pinBoxes[0]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[1]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[2]!!.setImageResource(R.drawable.empty_dot)
                pinBoxes[3]!!.setImageResource(R.drawable.empty_dot)
            }

            // The entry is cleared before input is reopened, so the next tap starts a new PIN at
            // dot 0.
            pinInput = ""
            inputLocked = false
        }
    }
}
