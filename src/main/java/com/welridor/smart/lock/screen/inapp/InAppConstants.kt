/*
 * Holds in-app purchase data and the dialogs around buying. The purchases and products lists are
 * mutable and shared by every caller for the life of the process, while productIds is fixed.
 * showPurchaseAlert asks the user to confirm, and a yes in PurchaseAlertListener starts the
 * purchase through BillingManager; showPurchaseSuccess only informs.
 */
package com.welridor.smart.lock.screen.inapp

import android.content.Context
import com.android.billingclient.api.Purchase
import com.welridor.smart.lock.screen.R
import com.welridor.smart.lock.screen.prefs.DialogListener
import com.welridor.smart.lock.screen.prefs.DialogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object InAppConstants {

val purchases= ArrayList<Purchase>()

val products= ArrayList<InAppProduct>()

val productIds= listOf<String>("com.signature.lock.purchase",
                                "com.signature.lock.purchase",
                                "com.signature.lock.purchase",
                                "com.signature.lock.purchase")

fun showPurchaseAlert(context: Context, productId:String,onPurchaseHit:Boolean){
    val appName = context.getString(R.string.app_name)
    val message = context.getString(R.string.ask_remove_ads)
    val yes = context.resources.getString(R.string.dialog_yes)
    val no = context.resources.getString(R.string.dialog_no)
    DialogUtils.showDialog(context, appName, message, yes, no, "fonts/bauhaus_std_medium.otf", PurchaseAlertListener(productId, onPurchaseHit))
}

fun showPurchaseSuccess(context: Context){
    val appName = context.getString(R.string.app_name)
    val message = context.resources.getString(R.string.remove_ads)
    val ok = context.resources.getString(R.string.dialog_ok)

    // Both callbacks do nothing beyond their defaults, so closing this dialog has no further
    // effect.
    DialogUtils.showDialog(context, appName, message, ok, null, "fonts/bauhaus_std_medium.otf", object : DialogListener {
        override fun onNo() {
            super.onNo()
        }

        override fun onYes() {
        }
    })
}

/**
 * Passes the product ID and the onPurchaseHit flag from showPurchaseAlert to startPurchase
 * unchanged.
 */
class PurchaseAlertListener(private val productId: String, private val onPurchaseHit:Boolean) : DialogListener {
    override fun onNo() {
        super.onNo()
    }

    override fun onYes() {
       // GlobalScope ties the purchase to no lifecycle, so it keeps running if the calling screen
       // closes. The !! throws inside the coroutine if getInstance returns null.
       GlobalScope.launch {
           BillingManager.getInstance()!!.startPurchase(productId,onPurchaseHit)
       }
    }
}
}
