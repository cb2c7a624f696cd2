/*
 * Tests the card-drawing screen, ActSelectCards. Each tap on the pile draws a card through the
 * five-entry history "lc1" to "lc5", which shifts by one on every draw. The tests also check that
 * the shuffle animation adds and removes the card backs, and that a confirmed back press returns
 * to the deck list. AppDriver opens the screen and advances the main looper so that delayed work
 * can finish.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActSelectCardsTest {

    @Test
    public void eachDrawSkipsTheLastFiveCardsAndTheLastOneOpensTheReading() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The history starts as cards 0 to 4, newest in "lc1", so every new draw must avoid all
        // five.
        prefs.edit().putInt("lc1", 0).putInt("lc2", 1).putInt("lc3", 2).putInt("lc4", 3).putInt("lc5", 4).commit();

        ActSelectCards cards = AppDriver.openCards(3, 3);
        for (int draw = 0; draw < 3; draw++) {
            List<Integer> lastFive = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                lastFive.add(prefs.getInt("lc" + i, -1));
            }
            cards.findViewById(R.id.imagecarddeck).performClick();
            // The history is only written after this delay, so it must pass before the preferences
            // are read.
            AppDriver.idle(3);
            int card = prefs.getInt("lc1", -1);
            // There are 22 cards, numbered 0 to 21.
            assertTrue(card >= 0 && card < 22 && !lastFive.contains(card));
            // The previous newest card moves to "lc2".
            assertEquals(lastFive.get(0).intValue(), prefs.getInt("lc2", -1));
        }
        // After three draws the starting "lc1" value 0 has moved down to "lc4": from lc1 to lc2 to
        // lc3 to lc4.
        assertEquals(0, prefs.getInt("lc4", -1));
        assertEquals("Tap here to read your cards", ((TextView) cards.findViewById(R.id.txtinstruction)).getText().toString());

        // With every card of spread 3 drawn, a further tap on the pile opens the reading instead
        // of drawing again.
        cards.findViewById(R.id.imagecarddeck).performClick();
        Intent reading = shadowOf(cards).getNextStartedActivity();
        assertEquals(ActReadCard.class.getName(), reading.getComponent().getClassName());
        assertEquals(3, reading.getIntExtra("tarotid", 0));
        assertEquals(3, reading.getIntExtra("spreadid", 0));
    }

    @Test
    public void shuffleDealsTheTwentyTwoBacksOutAndBack() {
        ActSelectCards cards = AppDriver.openCards(1, 2);
        ViewGroup canvas = cards.findViewById(R.id.canvas1);
        int before = canvas.getChildCount();
        cards.findViewById(R.id.button_shuffle).performClick();
        // Shuffling adds one view for each of the 22 card backs to the canvas.
        assertEquals(before + 22, canvas.getChildCount());
        AppDriver.idle(6);
        // Six seconds of looper time are enough for the backs to be removed again.
        assertEquals(before, canvas.getChildCount());
        cards.findViewById(R.id.imagecarddeck).performClick();
        // A shuffle draws nothing, so the next tap draws the first card and the instruction moves
        // on to the second.
        assertEquals("Tap the pile to draw your second card", ((TextView) cards.findViewById(R.id.txtinstruction)).getText().toString());
    }

    @Test
    public void backAsksToConfirmAndReturnsToTheDecks() {
        ActSelectCards cards = AppDriver.drawCards(1, 1);
        cards.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming dismisses the dialog and goes back to ActSelectTarot.
        confirm.findViewById(R.id.buttondialogok).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(ActSelectTarot.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cards.isFinishing());
    }
}
