/*
 * Tests the splash screen, ActSplash. It covers the continue button and the deck list it leads to,
 * when the interstitial ad is loaded, the continue button appearing after a failed consent
 * request, and the two-day refresh of the reading sources recorded in "lastattempttogetsources".
 * Each case idles the main looper for ten seconds so the splash can finish its delayed work.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.promo.SourceCache;

import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {

    @Test
    public void continueLeadsToTheThreeDecks() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // The continue button is only filled in after the splash's delayed work, which ten seconds
        // of looper time cover.
        AppDriver.idle(10);
        TextView continueButton = splash.findViewById(R.id.contbutton);
        assertEquals("Continue", continueButton.getText().toString());
        continueButton.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActSelectTarot.class.getName(), next.getComponent().getClassName());
        ActSelectTarot decks = Robolectric.buildActivity(ActSelectTarot.class, next).setup().get();
        LinearLayout rows = decks.findViewById(R.id.containertarot);
        assertEquals(3, rows.getChildCount());
        // Of the three deck rows, the middle row (index 1) is the money deck.
        assertEquals("Money Tarot", ((TextView) rows.getChildAt(1).findViewById(R.id.deckname)).getText().toString());
        assertEquals("Choose a deck", decks.getSupportActionBar().getTitle().toString());
        assertTrue(splash.isFinishing());
    }

    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * This reports whether the splash loaded an interstitial for the given session count and
     * premium flag.
     */
    private boolean adLoadedAfterSplash(int sessions, boolean premium) {
        prefs.edit().putInt("numsessions", sessions).putBoolean("isp", premium).commit();
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        AppDriver.idle(10);
        return splash.interstitialAd != null;
    }

    @Test
    public void theAdIsLoadedAfterTheFirstSessionForNonPremiumUsersOnly() {
        // On a first launch no preferences are set yet.
        ActSplash firstLaunch = Robolectric.buildActivity(ActSplash.class).setup().get();
        AppDriver.idle(10);
        assertNull(firstLaunch.interstitialAd);
        assertFalse(adLoadedAfterSplash(0, false));
        // Five sessions without premium load the ad, while zero sessions, or five with "isp", do
        // not.
        assertTrue(adLoadedAfterSplash(5, false));
        assertFalse(adLoadedAfterSplash(5, true));
    }

    @Test
    public void theContinueButtonShowsWhenTheConsentRequestFails() {
        // The flag is static, so it is reset in finally to keep the failed consent request out of
        // later tests.
        h2.c_2.offline = true;
        try {
            prefs.edit().putInt("numsessions", 5).commit();
            ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
            AppDriver.idle(10);
            assertEquals("Continue", ((TextView) splash.findViewById(R.id.contbutton)).getText().toString());
        } finally {
            h2.c_2.offline = false;
        }
    }

    @Test
    public void sourcesAreRefetchedOnlyOnceTwoDaysHavePassed() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        long now = System.currentTimeMillis();
        // Opening the splash records the attempt time, which must fall within the last minute.
        assertTrue(prefs.getLong("lastattempttogetsources", 0) > now - 60000);
        // The "[]" marker shows whether a refresh ran, because a refresh clears the field.
        SourceCache.firstSource = "[]";
        // 172800000 ms is two days; setting the time one minute short of that must leave the
        // sources alone.
        prefs.edit().putLong("lastattempttogetsources", now - 172800000L + 60000).commit();
        splash.refreshSourcesIfStale();
        assertEquals("[]", SourceCache.firstSource);

        // One minute past two days, the cache is cleared for refetching and the attempt time moves
        // to now.
        prefs.edit().putLong("lastattempttogetsources", now - 172800000L - 60000).commit();
        splash.refreshSourcesIfStale();
        assertNull(SourceCache.firstSource);
        assertTrue(prefs.getLong("lastattempttogetsources", 0) >= now);
    }
}
