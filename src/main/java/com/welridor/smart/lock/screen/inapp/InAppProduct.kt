package com.welridor.smart.lock.screen.inapp

import com.android.billingclient.api.SkuDetails

/**
 * A product the store offers, kept with the details that a purchase flow needs.
 */
data class InAppProduct(val productId: String, val skuDetails: SkuDetails)
