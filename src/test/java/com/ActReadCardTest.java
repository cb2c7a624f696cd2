/*
 * Tests the card reading screen, ActReadCard. It covers the text shown for a drawn card when the
 * reading sources are fetched or unavailable, the step titles and buttons, the share intents, and
 * the text-shortening helpers. Readings come from the static SourceCache fields, which persist
 * across tests. Each test therefore sets them itself, either through fetchSources, which clears
 * them before fetching, or by assigning a source directly. Cards are drawn through AppDriver, and
 * the drawn card index is read back from the "lc1" preference.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.promo.SourceCache;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.ContentServer;
import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActReadCardTest {

    @Test
    public void oneCardReadingShowsTheServedTextOfTheDrawnCard() throws Exception {
        // The server only needs to run while the sources are fetched; the readings below are built
        // from the cached copies after it has stopped.
        ContentServer server = ContentServer.fromSettings();
        server.start();
        try {
            fetchSources();
            AppDriver.waitForSources();
        } finally {
            server.stop();
        }
        // Deck 1 reads from the "love" source and deck 3 from the "ctr" source, each checked
        // against the served file for English.
        assertReadingIsServed(1, "love");
        assertReadingIsServed(3, "ctr");
    }

    @Test
    public void withTheServerDownTheReadingIsNotReady() throws Exception {
        // No server is started here, so the fetch fails and every source stays null.
        fetchSources();
        // This gives the background fetch time to fail before the card is drawn, so the screen
        // sees an empty cache rather than a fetch still in progress.
        Thread.sleep(1000);
        assertEquals("Your reading is not ready yet. Check your connection and come back in a moment.", readOneCard(2).getText().toString());
    }

    @Test
    public void stepsShowTheirCardsAndTheLastLeadsToPremiumOrTheRestartDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // "lc1" is the newest draw and "lc2" the one before it, so with spread 2, step 1 shows
        // card 9 (The Hermit) and step 2 shows card 5 (The Hierophant).
        prefs.edit().putInt("lc2", 9).putInt("lc1", 5).putInt("numsessions", 3).commit();
        ActReadCard first = openStep(1);
        assertEquals("The obstacle", first.getSupportActionBar().getTitle().toString());
        assertEquals("The Hermit", ((TextView) first.findViewById(R.id.card_title)).getText().toString());
        assertEquals("Solitude, reflection, guidance", ((TextView) first.findViewById(R.id.card_keywords)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.card_planet_icon)).getDrawable());
        assertEquals(View.VISIBLE, first.findViewById(R.id.adView).getVisibility());
        first.findViewById(R.id.nextstep).performClick();
        // Next on step 1 opens the same screen with currentstep 2.
        assertEquals(2, shadowOf(first).getNextStartedActivity().getIntExtra("currentstep", 0));

        ActReadCard last = openStep(2);
        assertEquals("The Hierophant", ((TextView) last.findViewById(R.id.card_title)).getText().toString());
        last.findViewById(R.id.nextstep).performClick();
        // Without "isp", the last step's Next leads to ActRemoveAds instead of ending the reading.
        assertEquals(ActRemoveAds.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());

        // Setting "isp" hides the ad view and turns the last step's Next into the restart dialog.
        prefs.edit().putBoolean("isp", true).commit();
        ActReadCard premium = openStep(2);
        assertEquals(View.GONE, premium.findViewById(R.id.adView).getVisibility());
        premium.findViewById(R.id.nextstep).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.restartbutton).performClick();
        Intent restart = shadowOf(premium).getNextStartedActivity();
        assertEquals(ActSelectTarot.class.getName(), restart.getComponent().getClassName());
        assertTrue(premium.isFinishing());
    }

    @Test
    public void shareButtonsSendTheReadingAndLogTheEvent() {
        // Each package is registered as a handler of plain-text ACTION_SEND, so the share buttons
        // find a target for every app.
        for (String app : new String[] {"com.facebook.katana", "com.twitter.android", "com.whatsapp", "org.mail"}) {
            ResolveInfo target = new ResolveInfo();
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        }
        // Card 6 supplies the #TheLovers tag in the shared text.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("lc1", 6).commit();
        // Setting the source directly gives a known reading body without a server; its text
        // appears at the end of the WhatsApp message.
        SourceCache.firstSource = "[{\"id\": 4007, \"body\": \"Love is a choice.\"}]";
        ActReadCard read = openStep(2);
        String link = "https://play.google.com/store/apps/details?id=tarot.love.money.career";

        read.findViewById(R.id.sharefacebook).performClick();
        Intent facebook = shadowOf(read).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        // The Facebook share carries only the store link as its text.
        assertEquals(link, facebook.getStringExtra(Intent.EXTRA_TEXT));

        read.findViewById(R.id.sharewhatsapp).performClick();
        Intent whatsapp = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("\uD83C\uDF20 #Tarot Love Money Career #TheLovers Love is a choice.\nDraw your own cards: " + link, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        read.findViewById(R.id.shareany).performClick();
        Intent chooser = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("org.mail", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        // The chooser targets "org.mail" and carries three further intents as initial choices.
        assertEquals(3, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        // Only the first click has been logged under this tag by this point, so it must name the
        // facebook medium.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("medium=facebook"));
    }

    @Test
    public void sharedTextsAreCutAtAWordOrAtTheirLimit() {
        // truncateAtWord cuts at the last space within the limit: "The Star shines" at 10 gives
        // "The Star". A word with no space inside the limit is cut hard at the limit, and a text
        // of exactly the limit is returned whole.
        assertEquals("The Star", ActReadCard.truncateAtWord("The Star shines", 10));
        assertEquals("Temperanc", ActReadCard.truncateAtWord("Temperance", 9));
        assertEquals("Death", ActReadCard.truncateAtWord("Death", 5));
        // truncate keeps the first limit characters and adds "..." only when the text is longer:
        // "The Sun" at 5 gives "The S...", and at 7 it is unchanged.
        assertEquals("The S...", ActReadCard.truncate("The Sun", 5));
        assertEquals("The Sun", ActReadCard.truncate("The Sun", 7));
    }

    /**
     * The screen always opens on deck 1 with spread 2, which holds two cards, so step 2 is the
     * last step.
     */
    private static ActReadCard openStep(int step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActReadCard.class)
                .putExtra("tarotid", 1).putExtra("spreadid", 2).putExtra("currentstep", step);
        return Robolectric.buildActivity(ActReadCard.class, intent).setup().get();
    }

    private static void fetchSources() {
        // Clearing all three fields first stops an earlier test's cache from satisfying
        // waitForSources or hiding a failed fetch.
        SourceCache.firstSource = SourceCache.secondSource = SourceCache.thirdSource = null;
        SourceCache.fetchAll("en");
    }

    private static void assertReadingIsServed(int tarotId, String source) throws Exception {
        TextView reading = readOneCard(tarotId);
        // "lc1" holds the index of the card just drawn, which selects the element of the served
        // JSON array whose body must be shown.
        int card = PreferenceManager.getDefaultSharedPreferences(reading.getContext()).getInt("lc1", -1);
        JSONArray served = new JSONArray(Files.readString(Path.of(System.getProperty("stub.content"), "src", source, "source_en.txt")));
        assertEquals(served.getJSONObject(card).getString("body"), reading.getText().toString());
    }

    /**
     * Draws a one-card spread in a deck and opens its reading; returns the reading's text view.
     */
    private static TextView readOneCard(int tarotId) {
        // With spread 1 a single tap on the pile draws the card, after which the instruction text
        // opens the reading.
        ActSelectCards cards = AppDriver.drawCards(tarotId, 1);
        cards.findViewById(R.id.txtinstruction).performClick();
        // The reading screen is built from the intent that the instruction tap started, so it
        // receives the same deck, spread and step extras the app sends.
        ActReadCard read = Robolectric.buildActivity(ActReadCard.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        return read.findViewById(R.id.readingtext);
    }
}
