/*
 * Serves as the app's home screen. Its buttons open the wallpaper, sign, PIN lock, settings and
 * lock preview screens, and a navigation drawer holds the share, rate, about, DMCA and remove-ads
 * actions. A switch stores the "LockEnable" flag, and ScreenLockService is started if it is not
 * already running. When AdDisplayGate allows ads, onCreate creates the InterstitialAdManager,
 * preloads one ad into the interstitialAd field and starts billing. Each ad-gated click then
 * either opens its screen directly, shows the preloaded ad and opens the screen afterwards, or
 * loads an ad and shows it at once with a redirection code that picks the screen to open. The
 * cached ad is cleared once it shows or fails, and a new one is preloaded after each show.
 */
package com.welridor.smart.lock.screen

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.welridor.smart.lock.screen.R
import com.welridor.smart.lock.screen.activity.ChangePinLockActivity
import com.welridor.smart.lock.screen.activity.ChangeSignActivity
import com.welridor.smart.lock.screen.activity.ChangeWallpaperActivity
import com.welridor.smart.lock.screen.activity.DmcaActivity
import com.welridor.smart.lock.screen.activity.ScreenLockActivity
import com.welridor.smart.lock.screen.activity.SettingActivity
import com.welridor.smart.lock.screen.ads.AdDisplayGate
import com.welridor.smart.lock.screen.ads.InterstitialAdManager
import com.welridor.smart.lock.screen.binding.MainBinding
import com.welridor.smart.lock.screen.inapp.BillingManager
import com.welridor.smart.lock.screen.inapp.InAppConstants
import com.welridor.smart.lock.screen.prefs.AppPrefs
import com.welridor.smart.lock.screen.prefs.AppUtils
import com.welridor.smart.lock.screen.service.ScreenLockService
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Handles every button except the lock switch through the single onClick method, and receives
 * purchase results from BillingManager to hide the remove-ads entry.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener,
    BillingManager.BillingListener {

    /**
     * Inflated in onCreate before any click listener or callback can run, so every later use of
     * the views relies on that order.
     */
    private lateinit var binding: MainBinding
    /**
     * Stays null when ads were not allowed in onCreate; while it is null, showInterstitialAd does
     * nothing at all and none of its callbacks fire.
     */
    private var interstitialManager: InterstitialAdManager? = null
    /**
     * Holds an ad that was loaded without being shown; it is set only by onAdLoaded when showAd is
     * false, and it is set back to null once that ad shows or fails to show.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Holds the elapsedRealtime of the last accepted click; starting at 0 lets the first click
     * through once the device has been up for more than 3 seconds.
     */
    private var lastClickTime: Long = 0

    /**
     * Registers this activity for the buttons, then draws the lock switch from the stored flag.
     * The tag "Yes"/"No" mirrors the preference, so the toggle reads the tag instead of reading
     * the preference again.
     */
    private fun bindClickListeners() {
        binding.backgroundButton.setOnClickListener(this)
        binding.changeSignButton.setOnClickListener(this)
        binding.menuButton.setOnClickListener(this)
        binding.previewButton.setOnClickListener(this)
        binding.changeTimeButton.setOnClickListener(this)
        binding.settingButton.setOnClickListener(this)
        binding.shareButton.setOnClickListener(this)
        binding.navigationDrawer.dmcaButton.setOnClickListener(this)
        binding.navigationDrawer.rateButton.setOnClickListener(this)
        binding.navigationDrawer.aboutButton.setOnClickListener(this)
        binding.navigationDrawer.removeAdsButton.setOnClickListener(this)

        // With no stored value the flag counts as true, so the switch first appears on.
        if (AppPrefs.getBoolean(
                this@MainActivity,
                "LockEnable",
                true
            )
        ) {
            binding.lockSwitch.tag = "Yes"
            binding.lockSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_switch_on))
        } else {
            binding.lockSwitch.tag = "No"
            binding.lockSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_switch_off))
        }

        // This listener bypasses onClick and so is not limited by the 3-second window. Each tap
        // changes the preference, the tag and the image together, which keeps all three in step.
        binding.switchButton.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (binding.lockSwitch.tag == "Yes") {
                    AppPrefs.putBoolean(this@MainActivity, "LockEnable", false)
                    binding.lockSwitch.tag = "No"
                    binding.lockSwitch.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.ic_switch_off))
                } else {
                    AppPrefs.putBoolean(this@MainActivity, "LockEnable", true)
                    binding.lockSwitch.tag = "Yes"
                    binding.lockSwitch.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.ic_switch_on))
                }
            }

        })
    }

    /**
     * Compares the fully qualified class name with each running service entry; Integer.MAX_VALUE
     * puts no cap on how many entries are returned.
     */
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {

        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Finds the pressed view by reference identity. The four ad-gated buttons follow one pattern:
     * with ads off they open their screen; with no cached ad they call showInterstitialAd with
     * their redirection code; otherwise they show the cached ad and attach a callback that opens
     * the screen.
     */
    override fun onClick(v: View?) {
        // Ignore clicks that come within 3 seconds of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 3000) {
            return
        }
        // Only accepted clicks update the timestamp, so ignored taps do not extend the window. For
        // example, a click at 10000 ms is accepted, one at 12000 is ignored, and one at 13000 is
        // accepted because 3000 is not below 3000.
        lastClickTime = SystemClock.elapsedRealtime()
        if (v === binding.backgroundButton) {
            val interEnable = AdDisplayGate(this).shouldShow()
            if (!interEnable) {
                openWallpaper()
                return
            }
            if (interstitialAd == null) {
                // Code 1 makes the loader open the wallpaper screen after the ad is dismissed or
                // fails to load.
                showInterstitialAd(true, 1)
                return
            }
            // A preloaded ad is shown, and the callback attached here opens the target screen once
            // the ad is dismissed or fails to show; an ad that fails is dropped.
            interstitialAd!!.show(this)
            interstitialAd?.let {
                it.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        launchWallpaper(this@MainActivity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        setInterstitialAd(this@MainActivity, null)
                        launchWallpaper(this@MainActivity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        // After the ad appears, the cache is cleared and a default call preloads
                        // the next ad without showing it; its redirection of 0 matches no branch,
                        // so that load opens nothing.
                        setInterstitialAd(this@MainActivity, null)
                        showInterstitialAd()
                    }
                })
            }
        } else if (v === binding.changeSignButton) {
            val interEnable = AdDisplayGate(this).shouldShow()
            if (!interEnable) {
                openSign()
                return
            }
            if (interstitialAd == null) {
                // Code 2 sends the user to the sign screen after the loaded ad closes or fails to
                // load.
                showInterstitialAd(true, 2)
                return
            }
            interstitialAd!!.show(this)
            interstitialAd?.let {
                it.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        launchSign(this@MainActivity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        setInterstitialAd(this@MainActivity, null)
                        launchSign(this@MainActivity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        setInterstitialAd(this@MainActivity, null)
                        showInterstitialAd()
                    }
                })
            }
        } else if (v === binding.previewButton) {
            // The preview has an extra lock-enabled check, which lives in showScreenLockWithAd.
            showScreenLockWithAd()
        } else if (v === binding.menuButton) {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        } else if (v === binding.settingButton) {
            val interEnable = AdDisplayGate(this).shouldShow()
            if (!interEnable) {
                openSettings()
                return
            }
            if (interstitialAd == null) {
                // Code 4 sends the user to settings after the loaded ad closes or fails to load.
                showInterstitialAd(true, 4)
                return
            }
            interstitialAd!!.show(this)
            interstitialAd?.let {
                it.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        launchSettings(this@MainActivity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        setInterstitialAd(this@MainActivity, null)
                        launchSettings(this@MainActivity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        setInterstitialAd(this@MainActivity, null)
                        showInterstitialAd()
                    }
                })
            }
        } else if (v === binding.shareButton) {
            shareApp()
        } else if (v === binding.navigationDrawer.dmcaButton) {
            // Drawer entries close the drawer before acting and are never gated by an ad.
            binding.drawerLayout.closeDrawers()
            val intent = Intent(this, DmcaActivity::class.java)
            startActivity(intent)
        } else if (v === binding.navigationDrawer.aboutButton) {
            binding.drawerLayout.closeDrawers()
            CustomTabsIntent.Builder().build().launchUrl(
                this,
                "https://studio.example/about.html".toUri()
            )
        } else if (v === binding.navigationDrawer.rateButton) {
            binding.drawerLayout.closeDrawers()
            openMarketPage()
        } else if (v === binding.navigationDrawer.removeAdsButton) {
            binding.drawerLayout.closeDrawers()
            // The result of this purchase prompt comes back through the BillingListener methods at
            // the end of the class.
            InAppConstants.showPurchaseAlert(
                this,
                "com.signature.lock.purchase",
                false
            )
        } else if (v === binding.changeTimeButton) {
            val interEnable = AdDisplayGate(this).shouldShow()
            if (!interEnable) {
                openPinLock()
                return
            }
            if (interstitialAd == null) {
                // Code 5 sends the user to the PIN lock screen after the loaded ad closes or fails
                // to load.
                showInterstitialAd(true, 5)
                return
            }
            interstitialAd!!.show(this)
            interstitialAd?.let {
                it.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        launchPinLock(this@MainActivity)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        setInterstitialAd(this@MainActivity, null)
                        launchPinLock(this@MainActivity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        setInterstitialAd(this@MainActivity, null)
                        showInterstitialAd()
                    }
                })
            }
        }
    }

    // redirection: 1 wallpaper, 2 sign, 3 screen lock, 4 settings, 5 pin lock
    private fun showInterstitialAd(showAd: Boolean = false, redirection: Int = 0) {
        // Requests a fresh ad. With showAd true it is shown at once and never cached; with false
        // it is stored in interstitialAd for the next gated click. The redirection value picks the
        // screen opened afterwards, and 0 opens none.
        interstitialManager?.loadAd(
            this,
            object : InterstitialAdManager.InterstitialAdCallback {
                override fun onAdLoaded(mInterstitialAd: InterstitialAd) {
                    // An ad shown here bypasses the cache, so its navigation comes from this
                    // callback object's onAdDismissed rather than from a callback attached in
                    // onClick.
                    if (showAd) {
                        mInterstitialAd.show(this@MainActivity)
                    } else {
                        interstitialAd = mInterstitialAd
                    }
                }

                // Opens the chosen screen and then preloads the next ad into the cache.
                override fun onAdDismissed() {
                    when (redirection) {
                        1 -> launchWallpaper(this@MainActivity)
                        2 -> launchSign(this@MainActivity)
                        3 -> launchScreenLock(this@MainActivity)
                        4 -> launchSettings(this@MainActivity)
                        5 -> launchPinLock(this@MainActivity)
                    }
                    showInterstitialAd()
                }

                // The chosen screen still opens when loading fails, so the user is not stuck; no
                // new preload is requested on this path.
                override fun onAdFailedToLoad() {
                    when (redirection) {
                        1 -> launchWallpaper(this@MainActivity)
                        2 -> launchSign(this@MainActivity)
                        3 -> launchScreenLock(this@MainActivity)
                        4 -> launchSettings(this@MainActivity)
                        5 -> launchPinLock(this@MainActivity)
                    }
                }
            })
    }

    /**
     * Tries the store app's market link first; if no activity handles it, the
     * ActivityNotFoundException triggers the same request as a web link to the store page.
     */
    private fun openMarketPage() {
        val appPackageName = packageName
        try {
            this.startActivity(
                Intent(
                    Intent.ACTION_VIEW, "market://details?id=$appPackageName".toUri()
                ))
        } catch (anfe: ActivityNotFoundException) {
            this.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
                ))
        }
    }

    /**
     * Sends a plain-text ACTION_SEND whose text contains a store link built from this app's
     * packageName; it is started directly, without a chooser.
     */
    private fun shareApp() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share With")
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Create Social Media Post With https://play.google.com/store/apps/details?id=$packageName"
        )
        shareIntent.type = "text/plain"
        startActivity(shareIntent)
    }

    /**
     * The back press closes an open drawer first; otherwise it shows the exit dialog instead of
     * finishing the activity.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        } else {
            AppUtils.showExitDialog(this, "")
        }
    }

    private fun openPinLock() {
        val intent = Intent(this, ChangePinLockActivity::class.java)
        startActivity(intent)
    }

    /**
     * The launch helpers take the activity explicitly and call its open method; the ad callbacks
     * pass this@MainActivity to them.
     */
    private fun launchPinLock(context: MainActivity) {
        context.openPinLock()
    }

    private fun openSign() {
        val intent = Intent(this, ChangeSignActivity::class.java)
        startActivity(intent)
    }

    private fun launchSign(context: MainActivity) {
        context.openSign()
    }

    private fun openWallpaper() {
        val intent = Intent(this, ChangeWallpaperActivity::class.java)
        startActivity(intent)
    }

    private fun launchWallpaper(context: MainActivity) {
        context.openWallpaper()
    }

    /**
     * Same flow as the other gated buttons, plus one earlier step: if the flag is false, or unset
     * (the default here is false), the preview opens with no ad.
     */
    private fun showScreenLockWithAd() {
        if (!AppPrefs.getBoolean(this, "LockEnable", false)) {
            openScreenLock()
            return
        }
        val interEnable = AdDisplayGate(this).shouldShow()
        if (!interEnable) {
            openScreenLock()
            return
        }
        if (interstitialAd == null) {
            showInterstitialAd(true, 3)
            return
        }
        interstitialAd!!.show(this)
        interstitialAd?.let {
            it.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    launchScreenLock(this@MainActivity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    setInterstitialAd(this@MainActivity, null)
                    launchScreenLock(this@MainActivity)
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    setInterstitialAd(this@MainActivity, null)
                    showInterstitialAd()
                }
            })
        }
    }

    private fun openScreenLock() {
        val intent = Intent(this, ScreenLockActivity::class.java)
        startActivity(intent)
    }

    private fun launchScreenLock(context: MainActivity) {
        context.openScreenLock()
    }

    /**
     * Writes the cache field of the given activity; the callbacks pass null to it so that a shown
     * or failed ad is not reused.
     */
    private fun setInterstitialAd(context: MainActivity, interstitial: InterstitialAd?) {
        context.interstitialAd = interstitial
    }

    private fun openSettings() {
        val intent = Intent(this, SettingActivity::class.java)
        startActivity(intent)
    }

    private fun launchSettings(context: MainActivity) {
        context.openSettings()
    }

    /**
     * The binding is inflated first because everything after it touches views. The ad gate alone
     * decides whether the remove-ads entry is visible, whether the ad manager exists, whether an
     * ad is preloaded and whether billing starts; listeners are bound after that, and the lock
     * service is started last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (AdDisplayGate(this).shouldShow()) {
            binding.navigationDrawer.removeAdsButton.visibility = View.VISIBLE
            interstitialManager = InterstitialAdManager()
            showInterstitialAd()
            // Passes this activity as both the context and the BillingListener that receives
            // purchase callbacks.
            BillingManager.getInstance()!!.initBilling(this, this)
        } else {
            binding.navigationDrawer.removeAdsButton.visibility = View.GONE
        }
        bindClickListeners()
        // Starts the service only when no running entry has its class name, which avoids a second
        // start request.
        if (!isServiceRunning(ScreenLockService::class.java)) {
            startLockService()
        }
    }

    /**
     * From Android O onward a service started from the app needs startForegroundService, and that
     * service must then call startForeground promptly; older versions use a plain startService.
     */
    private fun startLockService() {
        val intent = Intent(this, ScreenLockService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    /**
     * Left empty, so a failed purchase changes nothing on this screen.
     */
    override fun onPurchaseFailed(productId: String) {
    }

    /**
     * Shows the success message and hides the remove-ads entry; the ad manager and any cached ad
     * stay as they are.
     */
    override fun onPurchased(purchase: Purchase) {
        InAppConstants.showPurchaseSuccess(this)
        binding.navigationDrawer.removeAdsButton.visibility = View.GONE
    }

    override fun onBillingInitialized() {
    }

    /**
     * A restored purchase gets the same treatment as a new one: a success message and a hidden
     * remove-ads entry.
     */
    override fun onPurchaseRestored() {
        InAppConstants.showPurchaseSuccess(this)
        binding.navigationDrawer.removeAdsButton.visibility = View.GONE
    }

    override fun onBillingError(billingResult: BillingResult) {
    }

}
