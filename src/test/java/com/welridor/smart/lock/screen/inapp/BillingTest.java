/*
 * Robolectric tests for the remove-ads purchase flow as seen from MainActivity. They feed
 * hand-built billing results and Purchase objects to the BillingManager singleton's
 * onPurchasesUpdated. A granted purchase is judged by three effects: a dialog whose message is the
 * remove_ads string, the drawer's remove-ads entry gone, and AdDisplayGate.shouldShow returning
 * false. startMain leaves ads on, since turning them off is what is being tested.
 */
package com.welridor.smart.lock.screen.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.welridor.smart.lock.screen.MainActivity;
import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.Screens;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        Screens.passTapGuard();
        return main;
    }

    private static View removeAdsEntry(MainActivity main) {
        return main.findViewById(R.id.iv_remove_ads);
    }

    /** Lets the purchase coroutine (off the main thread, then back on it) run its course. */
    private static void settle() {
        // Waits a fixed half second of real time and idles the looper throughout, because the
        // condition becomes true only when the time is up.
        long end = System.currentTimeMillis() + 500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static List<Purchase> purchase(int state) throws JSONException {
        // purchaseState is spliced into the JSON; the tests use 0 for a completed purchase and 4
        // for a pending one.
        String json = "{\"orderId\":\"1\",\"packageName\":\"com.welridor.smart.lock.screen\","
                + "\"productId\":\"com.signature.lock.purchase\",\"purchaseTime\":1,\"purchaseState\":"
                + state + ",\"purchaseToken\":\"t\",\"acknowledged\":true}";
        // ArrayList wraps the single purchase so the listener receives a modifiable list.
        return new ArrayList<>(Collections.singletonList(new Purchase(json, "sig")));
    }

    private static BillingResult result(int code) {
        // In the billing library, response code 0 is OK and 1 is user-cancelled.
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void removeAdsWithTheStoreUnavailableLeavesAdsOn() {
        MainActivity main = startMain();
        removeAdsEntry(main).performClick();
        Screens.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming starts the purchase, which cannot complete without the store.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // assertSame proves that no newer dialog, such as a success message, was shown over the
        // confirmation.
        assertSame("no success dialog", ask, ShadowDialog.getLatestDialog());
        assertTrue(new AdDisplayGate(main).shouldShow());
        assertEquals(View.VISIBLE, removeAdsEntry(main).getVisibility());
    }

    @Test
    public void aCompletedPurchaseHidesTheEntryAndTurnsAdsOff() throws JSONException {
        MainActivity main = startMain();
        // Calling the listener directly skips the store: an OK result with a completed purchase.
        BillingManager.getInstance().onPurchasesUpdated(result(0), purchase(0));
        Screens.idle();
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.remove_ads),
                ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, removeAdsEntry(main).getVisibility());
        assertFalse(new AdDisplayGate(main).shouldShow());
    }

    @Test
    public void aPendingPurchaseOrACancelledResultChangesNothing() throws JSONException {
        MainActivity main = startMain();
        // OK with a pending purchase, cancelled with a completed one, and cancelled with a null
        // list: none of these may turn ads off.
        BillingManager.getInstance().onPurchasesUpdated(result(0), purchase(4));
        BillingManager.getInstance().onPurchasesUpdated(result(1), purchase(0));
        BillingManager.getInstance().onPurchasesUpdated(result(1), null);
        Screens.idle();
        // Not even an error dialog appears for these three updates.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, removeAdsEntry(main).getVisibility());
        assertTrue(new AdDisplayGate(main).shouldShow());
    }
}
