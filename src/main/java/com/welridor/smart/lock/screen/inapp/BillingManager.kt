/*
 * Owns one BillingClient at a time and sends its results to the listener of whichever screen
 * connected last. Each connect creates a fresh client and a fresh setup deferred. Once the store
 * answers, the deferred is completed; on success, product details are fetched into
 * InAppConstants.products and owned purchases are granted again. New purchases arrive through
 * onPurchasesUpdated, and both paths go through grant, which records the purchase, calls
 * AdDisplayGate and acknowledges it. startPurchase needs a ready client, a stored activity and the
 * product's details from that earlier query.
 */
package com.welridor.smart.lock.screen.inapp

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.welridor.smart.lock.screen.ads.AdDisplayGate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The one connection to the store. A purchased or restored remove-ads product turns ads off
 * through AdDisplayGate.markShown(); nothing else changes that.
 */
class BillingManager private constructor() : PurchasesUpdatedListener {

    /**
     * The store's answers, split between the screens: SplashActivity waits for the set-up,
     * MainActivity shows purchases. Each screen overrides the half it needs.
     */
    interface BillingListener {
        fun onBillingSetupFinished(result: BillingResult) {}
        fun onBillingSetupError() {}
        fun onBillingDisconnected() {}
        fun onBillingInitialized() {}
        fun onBillingError(billingResult: BillingResult) {}
        fun onProductPurchased(productId: String) {}
        fun onPurchasesUpdated(purchase: Purchase) {}
        fun onPurchased(purchase: Purchase) {}
        fun onPurchaseRestored() {}
        fun onPurchaseFailed(productId: String) {}
    }

    /**
     * Replaced on each connect; startPurchase and grant always use whichever client is current.
     */
    private var billingClient: BillingClient? = null
    /**
     * The activity from the last connect. grant needs it to build AdDisplayGate and skips that
     * step while it is null; startPurchase fails instead.
     */
    private var activity: Activity? = null
    private var listener: BillingListener? = null
    /**
     * connect replaces this deferred with a new one. The store callback reads the field when it
     * fires, so it completes whichever deferred is current at that moment, and further complete
     * calls on it have no effect.
     */
    private var setup = CompletableDeferred<BillingResult>()

    /**
     * Connects for the splash screen: the listener hears whether the set-up finished or failed.
     */
    fun startConnection(activity: Activity, listener: BillingListener) {
        connect(activity, listener, false)
    }

    /**
     * Connects for the main screen: the listener hears onBillingInitialized or onBillingError,
     * and then the purchases.
     */
    fun initBilling(activity: Activity, listener: BillingListener) {
        connect(activity, listener, true)
    }

    private fun connect(activity: Activity, listener: BillingListener, main: Boolean) {
        this.activity = activity
        this.listener = listener
        setup = CompletableDeferred()
        // The billing library requires enablePendingPurchases for build to succeed. Pending
        // purchases still grant nothing until grant sees them as PURCHASED.
        val client = BillingClient.newBuilder(activity.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Completed before the listener runs, so a coroutine in awaitSetup resumes with
                // the same result the listener sees, success or failure.
                setup.complete(result)
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (main) listener.onBillingInitialized() else listener.onBillingSetupFinished(result)
                    // Both queries start only after a successful set-up; after a failure the
                    // product list keeps whatever it held before.
                    queryProducts(client)
                    restorePurchases(client)
                } else {
                    if (main) listener.onBillingError(result) else listener.onBillingSetupError()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Nothing reconnects here; only a later startConnection or initBilling call opens
                // a new connection.
                listener.onBillingDisconnected()
            }
        })
    }

    /**
     * Suspends until the store has answered the current connection, with whatever code.
     */
    suspend fun awaitSetup(): BillingResult = setup.await()

    private fun queryProducts(client: BillingClient) {
        // distinct() drops repeated ids before the query is sent.
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(InAppConstants.productIds.distinct())
            .setType(BillingClient.SkuType.INAPP)
            .build()
        client.querySkuDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                // The list is replaced only on OK with non-null details, so a failed query leaves
                // the old list in place.
                InAppConstants.products.clear()
                details.forEach { InAppConstants.products.add(InAppProduct(it.sku, it)) }
            }
        }
    }

    private fun restorePurchases(client: BillingClient) {
        // count runs grant on every purchase, so all qualifying ones are recorded and
        // acknowledged, and onPurchaseRestored fires once if at least one qualified. Example: one
        // PURCHASED remove-ads purchase plus one PENDING purchase gives a count of 1 and a single
        // call.
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK &&
                purchases.count { grant(it) } > 0
            ) {
                listener?.onPurchaseRestored()
            }
        }
    }

    /**
     * Starts the store's purchase flow for productId. Without a connection or without the
     * product's details the purchase fails at once.
     */
    suspend fun startPurchase(productId: String, onPurchaseHit: Boolean) = withContext(Dispatchers.Main) {
        // Switched to the main thread because launchBillingFlow is called with the activity on the
        // UI thread.
        val client = billingClient
        val product = InAppConstants.products.firstOrNull { it.productId == productId }
        val current = activity
        // Also fails when the client exists but is not ready yet, or when no activity has
        // connected.
        if (client == null || !client.isReady || product == null || current == null) {
            listener?.onPurchaseFailed(productId)
            return@withContext
        }
        val flow = BillingFlowParams.newBuilder().setSkuDetails(product.skuDetails).build()
        val result = client.launchBillingFlow(current, flow)
        // OK only means the flow opened; the purchase itself arrives later in onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            listener?.onPurchaseFailed(productId)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            // The failure carries no product id, so the first configured id is reported. A
            // cancelled flow takes this path too, and an empty productIds list reports nothing.
            InAppConstants.productIds.firstOrNull()?.let { listener?.onPurchaseFailed(it) }
            return
        }
        for (purchase in purchases) {
            // Only purchases that grant accepts reach the listener, each with three calls; a
            // pending purchase in the same list is passed over silently.
            if (grant(purchase)) {
                listener?.onPurchased(purchase)
                listener?.onPurchasesUpdated(purchase)
                purchase.skus.forEach { listener?.onProductPurchased(it) }
            }
        }
    }

    /**
     * A purchased remove-ads product turns ads off and is acknowledged once. Pending or other
     * purchases change nothing.
     */
    private fun grant(purchase: Purchase): Boolean {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED ||
            purchase.skus.none { it in InAppConstants.productIds }
        ) {
            return false
        }
        // Added each time grant accepts a purchase, so a restore after a purchase can add the same
        // purchase again.
        InAppConstants.purchases.add(purchase)
        activity?.let { AdDisplayGate(it).markShown() }
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // The empty lambda drops the result. If the acknowledgement fails, isAcknowledged
            // stays false and the next grant of that purchase tries again.
            billingClient?.acknowledgePurchase(params) { }
        }
        return true
    }

    companion object {
        private var instance: BillingManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): BillingManager? {
            // Synchronized, so concurrent first calls share one instance, and the shown code never
            // returns null despite the nullable type.
            if (instance == null) {
                instance = BillingManager()
            }
            return instance
        }
    }
}
