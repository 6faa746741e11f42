/*
 * Lets the user set or change a numeric lock PIN of 4, 5 or 6 digits and saves it in AppPrefs.
 * Each key tap goes from onClick to handlePinInput, which picks the expected length and calls
 * processPinEntry to add a digit and fill a dot. The text view's tag drives the flow: "Yes" means
 * the old PIN must be checked first, and "No" means a new PIN is entered twice and must match.
 * After each complete entry, isBusy blocks input while ClearPinTask waits about 200 ms and then
 * empties the dots. A matching confirmation saves the pin, its length and the PinSet flag, and
 * finishes with RESULT_OK.
 */
package com.welridor.smart.lock.screen.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.media.SoundPool
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.welridor.smart.lock.screen.R
import com.welridor.smart.lock.screen.binding.SetPinLockBinding
import com.welridor.smart.lock.screen.prefs.AppPrefs
import com.welridor.smart.lock.screen.prefs.AppUtils

import java.io.File

/**
 * Registers itself as the single click listener for all twelve keypad views, so onClick tells keys
 * apart by view identity.
 */
class SetPinLockActivity : AppCompatActivity() , View.OnClickListener {
    /**
     * True from the moment an entry is completed until ClearPinTask finishes. While set,
     * handlePinInput ignores digits and onClick ignores delete.
     */
    private var isBusy = false
    /**
     * Set once the old PIN has been verified. From then on, handlePinInput takes the expected
     * length from the intent's "length" extra instead of the stored Password_length.
     */
    private var isNewPinPhase = false
    /**
     * First entry of the new PIN, empty until captured. When its length equals the expected
     * length, processPinEntry treats the next full entry as the confirmation.
     */
    private var firstPin: String = ""
    /**
     * Digits typed in the current entry. Its length is always the index of the next dot to fill in
     * pinBoxes.
     */
    private var pinInput: String = ""
    private lateinit var soundPool: SoundPool
    /**
     * Handle returned by soundPool.load, replayed on each key press.
     */
    private var soundId: Int = 0
    private lateinit var vibrator: Vibrator
    private lateinit var shakeAnimation: Animation

    private lateinit var binding: SetPinLockBinding
    /**
     * Only the dot views currently shown, four to six of them, rebuilt by setupPinBoxes or
     * setupPinBoxesForLength.
     */
    private lateinit var pinBoxes: Array<ImageView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // On Android P and later, lets the layout draw into the display cutout area along the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        binding = SetPinLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The tag set here is what processPinEntry compares against. "Yes" starts by checking the
        // saved PIN, and "No" goes straight to entering a new one.
        if (AppPrefs.getBoolean(this, "PinSet", false)) {
            binding.ivPasswordTxt.setText("Enter old Password")
            binding.ivPasswordTxt.setTag("Yes")
        } else {
            binding.ivPasswordTxt.setText("Enter New Password")
            binding.ivPasswordTxt.setTag("No")
        }

        // A custom theme is used unless PinDefaultTheme is false. The default of true means a
        // fresh install takes the else branch below.
        if (!AppPrefs.getBoolean(this, "PinDefaultTheme", true)) {
            // The stored PinLockKeyBg string is turned into the whole screen's background bitmap
            // by AppUtils.decodeBitmap.
            val bitmapBg = AppUtils.decodeBitmap(
                AppPrefs.getStringOrDefault(
                    this,
                    "PinLockKeyBg",
                    ""
                )
            )
            val rememberbitmapDrawableBg =
                BitmapDrawable(resources, bitmapBg)

            binding.ivMainLy.background = rememberbitmapDrawableBg

            // Key images and text colors are changed only when a PinLockKey file path is stored.
            // Otherwise the keys keep the look given by the layout.
            if (AppPrefs.getStringOrDefault(this, "PinLockKey", "") != "") {
                // The stored value is used as a file path and loaded through the content resolver.
                // The same drawable instance is then set on all twelve keys.
                val bitmap: Bitmap = AppUtils.loadBitmapFromUri(contentResolver, File(AppPrefs.getString(this,"PinLockKey")!!).toUri())
                val rememberbitmapDrawable: BitmapDrawable = BitmapDrawable(resources, bitmap)
                binding.button0.background = rememberbitmapDrawable
                binding.buttonExit.background = rememberbitmapDrawable
                binding.buttonDeleteBack.background = rememberbitmapDrawable
                binding.button1.background = rememberbitmapDrawable
                binding.button2.background = rememberbitmapDrawable
                binding.button3.background = rememberbitmapDrawable
                binding.button4.background = rememberbitmapDrawable
                binding.button5.background = rememberbitmapDrawable
                binding.button6.background = rememberbitmapDrawable
                binding.button7.background = rememberbitmapDrawable
                binding.button8.background = rememberbitmapDrawable
                binding.button9.background = rememberbitmapDrawable

                // Only the exact values "white" and "black" recolor the digits and icons. Any
                // other value leaves the layout's colors as they are.
                if (AppPrefs.getString(this,"TextKeyColor").equals("white")) {
                    binding.pinText0.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.pinText1.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.pinText2.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.pinText3.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.pinText4.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.pinText5.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.pinText6.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.pinText7.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.pinText8.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.pinText9.setTextColor(ContextCompat.getColor(this, R.color.white))
                    binding.closeImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_pin_close_white
                        )
                    )
                    binding.deleteImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_pin_delete_white
                        )
                    )
                } else if (AppPrefs.getString(this,"TextKeyColor").equals("black")) {
                    binding.pinText0.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.pinText1.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.pinText2.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.pinText3.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.pinText4.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.pinText5.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.pinText6.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.pinText7.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.pinText8.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.pinText9.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.closeImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_pin_close_black
                        )
                    )
                    binding.deleteImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_pin_delete_black
                        )
                    )
                }
            }
        } else {
            // Default theme: every key gets the stock pin drawable, digits and icons are white,
            // and the stock background is applied at the end.
            binding.button0.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.buttonExit.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.buttonDeleteBack.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.button1.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.button2.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.button3.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.button4.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.button5.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.button6.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.button7.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.button8.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)
            binding.button9.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin)

            binding.pinText0.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.pinText1.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.pinText2.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.pinText3.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.pinText4.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.pinText5.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.pinText6.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.pinText7.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.pinText8.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.pinText9.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.closeImage.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pin_close_white
                )
            )
            binding.deleteImage.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pin_delete_white
                )
            )
            binding.ivMainLy.background = ContextCompat.getDrawable(this,R.drawable.ic_default_pin_bg)
        }
        // Must run after the binding is inflated, because initViews wires listeners on binding
        // views and builds pinBoxes.
        initViews()
    }


    private fun initViews() {
        binding.button0.setOnClickListener(this)
        binding.button1.setOnClickListener(this)
        binding.button2.setOnClickListener(this)
        binding.button3.setOnClickListener(this)
        binding.button4.setOnClickListener(this)
        binding.button5.setOnClickListener(this)
        binding.button6.setOnClickListener(this)
        binding.button7.setOnClickListener(this)
        binding.button8.setOnClickListener(this)
        binding.button9.setOnClickListener(this)

        binding.buttonDeleteBack.setOnClickListener(this)
        binding.buttonExit.setOnClickListener(this)
        // Loaded once here and replayed on the dot row whenever an entry is rejected.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake)
        // A pool with a single stream, so a rapid second tap can stop the sound still playing.
        soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        // The sound loads asynchronously. A tap before loading finishes plays nothing.
        soundId = soundPool.load(applicationContext, R.raw.a, 1)
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Starts empty so the first digit fills dot 0.
        pinInput = ""
        // The first entry, whether the old PIN or a first-time PIN, uses the length stored in
        // prefs, so the dot count matches the saved PIN.
        setupPinBoxesForLength()
    }

    /**
     * Builds the dots for the new PIN from the intent's "length" extra, which defaults to 4. It is
     * called once the old PIN has been verified.
     */
    private fun setupPinBoxes() {
        if (intent.getIntExtra("length", 4) == 4) {
            binding.pinBox4.visibility = View.GONE
            binding.pinBox5.visibility = View.GONE
            pinBoxes = arrayOf(
                binding.pinBox0,
                binding.pinBox1,
                binding.pinBox2,
                binding.pinBox3
            )
        } else if (intent.getIntExtra("length", 4) == 5) {
            binding.pinBox4.visibility = View.VISIBLE
            binding.pinBox5.visibility = View.GONE
            pinBoxes = arrayOf(
                binding.pinBox0,
                binding.pinBox1,
                binding.pinBox2,
                binding.pinBox3,
                binding.pinBox4
            )
        } else if (intent.getIntExtra("length", 4) == 6) {
            binding.pinBox4.visibility = View.VISIBLE
            binding.pinBox5.visibility = View.VISIBLE
            pinBoxes = arrayOf(
                binding.pinBox0,
                binding.pinBox1,
                binding.pinBox2,
                binding.pinBox3,
                binding.pinBox4,
                binding.pinBox5
            )
        } else {
            // Any extra other than 4, 5 or 6 falls back to the stored length, so pinBoxes always
            // holds between four and six dots.
            setupPinBoxesForLength()
        }
    }

    private fun setupPinBoxesForLength() {
        // Default 4. Any stored value other than 5 or 6, including 4 and out-of-range numbers,
        // takes the four-dot branch.
        val pinLength = AppPrefs.getInt(this,"Password_length", 4)
        if (pinLength == 5) {
            binding.pinBox4.visibility = View.VISIBLE
            binding.pinBox5.visibility = View.GONE
            pinBoxes = arrayOf(
                binding.pinBox0,
                binding.pinBox1,
                binding.pinBox2,
                binding.pinBox3,
                binding.pinBox4
            )
        } else if (pinLength == 6) {
            binding.pinBox4.visibility = View.VISIBLE
            binding.pinBox5.visibility = View.VISIBLE
            pinBoxes = arrayOf(
                binding.pinBox0,
                binding.pinBox1,
                binding.pinBox2,
                binding.pinBox3,
                binding.pinBox4,
                binding.pinBox5
            )
        } else {
            binding.pinBox4.visibility = View.GONE
            binding.pinBox5.visibility = View.GONE
            pinBoxes = arrayOf(
                binding.pinBox0,
                binding.pinBox1,
                binding.pinBox2,
                binding.pinBox3
            )
        }
    }

    /**
     * Routes one digit to processPinEntry with the expected length. The verify-extra branches come
     * first, then the new-PIN phase, then the stored length.
     */
    private fun handlePinInput(view: View, value: String) {
        // Sound defaults to off and vibration to on. Both run before the busy check, so taps
        // during the clear delay still give feedback.
        if (AppPrefs.getBoolean(this,"sound", false)) {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
        }
        if (AppPrefs.getBoolean(this,"Vibration", true)) {
            vibrator.vibrate(10)
        }

        // Drops digits while the shake and clear delay is running, so nothing is added to an entry
        // that ClearPinTask is about to wipe.
        if (isBusy) return


        // With the Verify_pin_lock extra set, the stored length decides every entry. This check
        // comes before isNewPinPhase, so it also wins after the old PIN has been accepted.
        if (intent.getBooleanExtra("Verify_pin_lock",false) && AppPrefs.getInt(this,"Password_length", 4) == 4) {
            // An entry that is already full is not extended. All dots are emptied and this digit
            // starts a new entry as dot 0.
            if (pinInput.length >= 4) {
                pinBoxes[0].setImageResource(R.drawable.empty_dot)
                pinBoxes[1].setImageResource(R.drawable.empty_dot)
                pinBoxes[2].setImageResource(R.drawable.empty_dot)
                pinBoxes[3].setImageResource(R.drawable.empty_dot)
                pinInput = ""
                pinInput += value
                // pinInput now has length 1, so this fills pinBoxes[0].
                pinBoxes[pinInput.length - 1].setImageResource(R.drawable.filled_dot)
                return
            }
            processPinEntry(4, value)
            return
        } else if (intent.getBooleanExtra("Verify_pin_lock",false) && AppPrefs.getInt(this,"Password_length", 4) == 5) {
            if (pinInput.length >= 5) {
                pinBoxes[0].setImageResource(R.drawable.empty_dot)
                pinBoxes[1].setImageResource(R.drawable.empty_dot)
                pinBoxes[2].setImageResource(R.drawable.empty_dot)
                pinBoxes[3].setImageResource(R.drawable.empty_dot)
                pinBoxes[4].setImageResource(R.drawable.empty_dot)
                pinInput = ""
                pinInput += value
                pinBoxes[pinInput.length - 1].setImageResource(R.drawable.filled_dot)
                return
            }
            processPinEntry(5, value)
            return
        } else if (intent.getBooleanExtra("Verify_pin_lock",false) && AppPrefs.getInt(this,"Password_length", 4) == 6) {
            if (pinInput.length >= 6) {
                pinBoxes[0].setImageResource(R.drawable.empty_dot)
                pinBoxes[1].setImageResource(R.drawable.empty_dot)
                pinBoxes[2].setImageResource(R.drawable.empty_dot)
                pinBoxes[3].setImageResource(R.drawable.empty_dot)
                pinBoxes[4].setImageResource(R.drawable.empty_dot)
                pinBoxes[5].setImageResource(R.drawable.empty_dot)
                pinInput = ""
                pinInput += value
                pinBoxes[pinInput.length - 1].setImageResource(R.drawable.filled_dot)
                return
            }
            processPinEntry(6, value)
            return
        }


        // The empty branches below let an incomplete entry fall through to the processPinEntry
        // calls at the end of this method.
        if (isNewPinPhase) {
            // A PIN that is not yet complete is extended below; a complete one starts over
            if (pinInput.length < 4 && intent.getIntExtra("length", 4) == 4) {

            } else if (pinInput.length < 5 && intent.getIntExtra("length", 4) == 5) {

            } else if (pinInput.length < 6 && intent.getIntExtra("length", 4) == 6) {

            } else if (pinBoxes.size == 5) {
                // Reached only when the entry is already full. The reset empties as many boxes as
                // setupPinBoxes built for the new PIN.
                pinBoxes[0].setImageResource(R.drawable.empty_dot)
                pinBoxes[1].setImageResource(R.drawable.empty_dot)
                pinBoxes[2].setImageResource(R.drawable.empty_dot)
                pinBoxes[3].setImageResource(R.drawable.empty_dot)
                pinBoxes[4].setImageResource(R.drawable.empty_dot)
                pinInput = ""
                pinInput += value
                pinBoxes[pinInput.length - 1].setImageResource(R.drawable.filled_dot)
                return
            } else if (pinBoxes.size == 6) {
                pinBoxes[0].setImageResource(R.drawable.empty_dot)
                pinBoxes[1].setImageResource(R.drawable.empty_dot)
                pinBoxes[2].setImageResource(R.drawable.empty_dot)
                pinBoxes[3].setImageResource(R.drawable.empty_dot)
                pinBoxes[4].setImageResource(R.drawable.empty_dot)
                pinBoxes[5].setImageResource(R.drawable.empty_dot)
                pinInput = ""
                pinInput += value
                pinBoxes[pinInput.length - 1].setImageResource(R.drawable.filled_dot)
                return

            } else {
                pinBoxes[0].setImageResource(R.drawable.empty_dot)
                pinBoxes[1].setImageResource(R.drawable.empty_dot)
                pinBoxes[2].setImageResource(R.drawable.empty_dot)
                pinBoxes[3].setImageResource(R.drawable.empty_dot)

                pinInput = ""
                pinInput += value
                pinBoxes[pinInput.length - 1].setImageResource(R.drawable.filled_dot)
                return
            }
        }
        // Read here because the old-PIN and first-time entries are sized by the saved length, not
        // by the intent extra.
        val lengths = AppPrefs.getInt(this,"Password_length", 4)
        // Before the old PIN is verified, a stored length outside 4 to 6 matches no branch, so the
        // digit is not recorded.
        if (!isNewPinPhase) {
            if (lengths == 4) {
                processPinEntry(4, value)
            } else if (lengths == 5) {
                processPinEntry(5, value)
            } else if (lengths == 6) {
                processPinEntry(6, value)
            }
            return
        }
        // In the new-PIN phase, the length comes from the same extra that setupPinBoxes used, so
        // the entry length and the dot count agree.
        if (intent.getIntExtra("length", 4) == 4) {
            processPinEntry(4, value)
        } else if (intent.getIntExtra("length", 4) == 5) {
            processPinEntry(5, value)
        } else if (intent.getIntExtra("length", 4) == 6) {
            processPinEntry(6, value)
        }
    }

    /**
     * An inner class keeps a reference to the activity, which lint flags. The task needs that
     * reference to reach pinBoxes.
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class ClearPinTask :
        AsyncTask<String, Void, String>() {
        override fun onPreExecute() {}
        /**
         * Runs off the main thread only to wait. Two 100 ms sleeps give about 200 ms, which keeps
         * the last dot and any shake visible before the reset.
         */
        override fun doInBackground(vararg params: String): String {
            for (i in 0..1) {
                try {
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            // The result value is not read by onPostExecute.
            return "Executed"
        }



        /**
         * Runs on the main thread. Empties every box on screen, as many as pinBoxes holds.
         */
        override fun onPostExecute(result: String) {
            for (box in pinBoxes) box.setImageResource(R.drawable.empty_dot)
            setPinInput("")
            setBusy(false)
        }
    }

    /**
     * Frees the key sound once the screen is gone.
     */
    override fun onDestroy() {
        soundPool.release()
        super.onDestroy()
    }

    /**
     * Back is treated like the exit key: nothing is saved and the caller gets RESULT_CANCELED.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Maps a tapped key to its digit character. Delete and exit are handled here and return early,
     * so only digit keys reach handlePinInput.
     */
    override fun onClick(v: View) {
        var value: String? = null
        if (v === binding.button0) {
            // The animation is loaded from resources again on each tap of each key.
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "0"
        } else if (v === binding.button1) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "1"
        } else if (v === binding.button2) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "2"
        } else if (v === binding.button3) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "3"
        } else if (v === binding.button4) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "4"
        } else if (v === binding.button5) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "5"
        } else if (v === binding.button6) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "6"
        } else if (v === binding.button7) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "7"
        } else if (v === binding.button8) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "8"
        } else if (v === binding.button9) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            value = "9"
        } else if (v === binding.buttonDeleteBack) {
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_larger))
            // Delete is ignored while busy, so it cannot change an entry that is waiting to be
            // cleared, and it does nothing on an empty entry.
            if (!isBusy && pinInput.isNotEmpty()) {
                pinInput = pinInput.substring(0, pinInput.length - 1)
                // After trimming, the new length is the index of the removed digit's dot. For
                // example, "123" becomes "12" and pinBoxes[2] is emptied.
                pinBoxes[pinInput.length].setImageResource(R.drawable.empty_dot)
            }
            return
        } else if (v === binding.buttonExit) {
            setResult(RESULT_CANCELED)
            finish()
            return
        } else {
            // A view that is not one of the twelve keys is ignored.
            return
        }
        // value is always non-null here, because every branch that leaves it null has already
        // returned.
        handlePinInput(v, value!!)
    }

    /**
     * Appends one digit and fills its dot. When the entry reaches num digits, it decides between
     * verifying the old PIN, capturing the first new PIN, or confirming.
     */
    private fun processPinEntry(num: Int, value: String) {

        // For example, with pinInput "12" and value "3", pinInput becomes "123" and pinBoxes[2] is
        // filled.
        pinInput += value
        pinBoxes[pinInput.length - 1].setImageResource(R.drawable.filled_dot)

        // Nothing more happens until the entry has exactly num digits.
        if (pinInput.length == num) {

            // firstPin is shorter than num until the first new PIN is captured, so this branch
            // handles old-PIN checks and first entries.
            if (firstPin.length != num) {
                if (binding.ivPasswordTxt.getTag() == "Yes") {
                    // Compares with the saved "pin" value. On a mismatch, the dots shake and are
                    // cleared, and the prompt stays on the old PIN.
                    if (pinInput != AppPrefs.getString(this, "pin")) {
                        binding.dotLayout.startAnimation(shakeAnimation)
                        isBusy = true
                        ClearPinTask().execute("")
                        return
                    }
                    // Switching the tag to "No" makes the next full entry count as the first entry
                    // of the new PIN.
                    binding.ivPasswordTxt.setTag("No")
                    binding.ivPasswordTxt.setText("Enter New Password")

                    // ClearPinTask is started before setupPinBoxes. Its onPostExecute runs later
                    // on the main thread, so it empties the rebuilt set of dots.
                    isBusy = true
                    isNewPinPhase = true
                    ClearPinTask().execute("")
                    // Resizes the dots to the new PIN length taken from the intent.
                    setupPinBoxes()

                } else if (binding.ivPasswordTxt.getTag() == "No") {
                    // The next full entry will be checked against the PIN captured here.
                    binding.ivPasswordTxt.setText("Enter re-enter Password")
                    isBusy = true
                    ClearPinTask().execute("")
                    // Safe to copy after starting the task, because onPostExecute cannot clear
                    // pinInput until this method returns to the main looper.
                    firstPin = pinInput
                }

            } else if (pinInput == firstPin) {
                // Confirmation matched: the PIN, the PinSet flag and its length are saved
                // together, so the next visit starts by checking this PIN with the right dot
                // count.
                AppPrefs.putString(this,"pin", firstPin)
                AppPrefs.putBoolean(this,"PinSet", true)
                AppPrefs.putInt(this,"Password_length", num)
                setResult(RESULT_OK)
                finish()
            } else {
                // A confirmation mismatch keeps firstPin. For example, "1234" followed by "1243"
                // shakes, clears, and asks for the confirmation again.
                binding.dotLayout.startAnimation(shakeAnimation)
                isBusy = true
                ClearPinTask().execute("")
            }
        }
    }

    /**
     * Called from ClearPinTask.onPostExecute to reset the entry after the delay.
     */
    fun setPinInput(pinInput: String) {
        this.pinInput = pinInput
    }

    /**
     * Cleared by ClearPinTask once the dots are reset, which lets digit and delete input through
     * again.
     */
    fun setBusy(busy: Boolean) {
        isBusy = busy
    }
}
