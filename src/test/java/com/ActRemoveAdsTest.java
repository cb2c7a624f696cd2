/*
 * Tests the purchase screen, ActRemoveAds. It checks the toast shown when the network is missing,
 * the asynchronous answer when a purchase comes back unpaid, and that only a delivered purchase,
 * passed through billingClient.deliverPurchase, sets the "isp" premium flag. It also checks that
 * the premium dialog then restarts at ActSplash.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import h3.f_2;
import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActRemoveAdsTest {
    /**
     * The same text is expected both when there is no network and when a purchase comes back
     * unpaid.
     */
    static final String FAILED = "The purchase could not be made. Check your connection and try again.";

    @Test
    public void buyingAnswersUnpaidAndOnlyADeliveredPurchaseMakesThePremium() {
        ActRemoveAds screen = Robolectric.buildActivity(ActRemoveAds.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is kept so it can be restored after the offline check.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        screen.findViewById(R.id.notnowbutton).performClick();
        // With no active network, the failure toast appears at once, without waiting on the main
        // looper.
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        shadowOf(network).setActiveNetworkInfo(connected);
        screen.findViewById(R.id.notnowbutton).performClick();
        // With a network, no toast appears at the moment of the click; the unpaid answer only
        // arrives once the main looper runs its posted work.
        assertEquals(1, ShadowToast.shownToastCount());
        AppDriver.idle(0);
        assertEquals(2, ShadowToast.shownToastCount());
        // An unpaid answer must leave "isp" unset.
        assertFalse(prefs.getBoolean("isp", false));

        // Delivering a purchase sets "isp" synchronously and opens the dialog whose OK button
        // restarts at ActSplash.
        screen.billingClient.deliverPurchase(new f_2());
        assertTrue(prefs.getBoolean("isp", false));
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        assertEquals(ActSplash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
