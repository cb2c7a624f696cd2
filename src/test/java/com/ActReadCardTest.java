package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import app.promo.SourceCache;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;
import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActReadCardTest {

    @Test
    public void oneCardReadingShowsTheServedTextOfTheDrawnCard() throws Exception {
        ContentServer server = ContentServer.fromSettings();
        server.start();
        try {
            fetchSources();
            AppDriver.waitFor(() -> SourceCache.firstSource != null && SourceCache.thirdSource != null);
        } finally {
            server.stop();
        }
        assertReadingIsServed(1, "love");
        assertReadingIsServed(3, "ctr");
    }

    @Test
    public void withTheServerDownTheReadingIsNotReady() throws Exception {
        fetchSources();
        Thread.sleep(1000);
        assertEquals("Your reading is not ready yet. Check your connection and come back in a moment.", readOneCard(2).getText().toString());
    }

    private static void fetchSources() {
        SourceCache.firstSource = SourceCache.secondSource = SourceCache.thirdSource = null;
        SourceCache.fetchAll("en");
    }

    private static void assertReadingIsServed(int tarotId, String source) throws Exception {
        TextView reading = readOneCard(tarotId);
        int card = PreferenceManager.getDefaultSharedPreferences(reading.getContext()).getInt("lc1", -1);
        JSONArray served = new JSONArray(Files.readString(Path.of(System.getProperty("stub.content"), "src", source, "source_en.txt")));
        assertEquals(served.getJSONObject(card).getString("body"), reading.getText().toString());
    }

    /**
     * Draws a one-card spread in a deck and opens its reading; returns the reading's text view.
     */
    private static TextView readOneCard(int tarotId) {
        ActSelectCards cards = AppDriver.drawCards(tarotId, 1);
        cards.findViewById(R.id.txtinstruction).performClick();
        ActReadCard read = Robolectric.buildActivity(ActReadCard.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        return read.findViewById(R.id.readingtext);
    }
}
