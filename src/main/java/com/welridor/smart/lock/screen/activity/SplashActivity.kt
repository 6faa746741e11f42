/*
 * Shows a full-screen splash, starts the billing connection once, and waits for a BillingListener
 * callback before moving on. On setup success it suspends on awaitSetup in a main-thread
 * coroutine; on setup error it moves on immediately. Both paths then ask AdDisplayGate whether to
 * show an interstitial. Every outcome of the ad flow ends in opening PermissionActivity, but a
 * loaded ad first shows itself and waits to be dismissed.
 */
package com.welridor.smart.lock.screen.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.welridor.smart.lock.screen.ads.AdDisplayGate
import com.welridor.smart.lock.screen.ads.InterstitialAdManager
import com.welridor.smart.lock.screen.binding.SplashBinding
import com.welridor.smart.lock.screen.inapp.BillingManager
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity(),BillingManager.BillingListener {

    private lateinit var binding: SplashBinding
    /**
     * Created in onCreate. Because it is nullable, showInterstitialAd quietly does nothing while
     * it is unset.
     */
    private var interstitialAdManager: InterstitialAdManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Translucent status bar, drawn into the display cutout area
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            // SHORT_EDGES lets the splash draw into the cutout along the short edges, matching the
            // translucent status bar.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        interstitialAdManager = InterstitialAdManager()
        // The connection is started once, here, so coming back to the splash (after the
        // interstitial, for one) runs neither setup nor navigation again.
        connectBilling()
    }

    override fun onBillingDisconnected() {
        // No-op
    }

    override fun onBillingSetupFinished(result: BillingResult) {

        // Runs on Dispatchers.Main, so checkAdsAndProceed and its startActivity run on the UI
        // thread once awaitSetup resumes.
        GlobalScope.launch(Dispatchers.Main) {
            Log.e("TAG", "onBillingSetupFinished:====>11 ", )
            val billingManager = BillingManager.getInstance()!!
            billingManager.awaitSetup()
            Log.i("TAG", "IN_APP_BILLING | Done")
            checkAdsAndProceed()
        }
    }

    override fun onBillingSetupError() {
        Log.e("TAG", "onBillingSetupFinished:====>22 ", )
        // On billing setup error, proceed with normal flow
        checkAdsAndProceed()
    }

    override fun onProductPurchased(productId: String) {
    }

    override fun onPurchasesUpdated(purchase: Purchase) {
        // No-op
    }

    private fun checkAdsAndProceed() {
        val shouldShowAds = AdDisplayGate(this).shouldShow()
        if (shouldShowAds) {
            showInterstitialAd()
        } else {
            openPermissionActivity()
        }
    }

    private fun openPermissionActivity() {
        val intent = Intent(this@SplashActivity, PermissionActivity::class.java)
        // The splash is not finished here, so it stays under PermissionActivity in the back stack.
        startActivity(intent)
    }

    private fun connectBilling() {
        BillingManager.getInstance()!!.startConnection(this, this)
    }

    private fun showInterstitialAd() {
        interstitialAdManager?.loadAd(
            this,
            object : InterstitialAdManager.InterstitialAdCallback {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Navigation waits for onAdDismissed; a failed load skips the ad and opens
                    // PermissionActivity directly.
                    interstitialAd.show(this@SplashActivity)
                }

                override fun onAdFailedToLoad() {
                    openPermissionActivity()
                }

                override fun onAdDismissed() {
                    openPermissionActivity()
                }
            }
        )
    }

}
