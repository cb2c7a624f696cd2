package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActSplashTest {

    @Test
    public void continueLeadsToTheThreeDecks() {
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TextView continueButton = splash.findViewById(R.id.contbutton);
        assertEquals("Continue", continueButton.getText().toString());
        continueButton.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActSelectTarot.class.getName(), next.getComponent().getClassName());
        ActSelectTarot decks = Robolectric.buildActivity(ActSelectTarot.class, next).setup().get();
        LinearLayout rows = decks.findViewById(R.id.containertarot);
        assertEquals(3, rows.getChildCount());
        assertEquals("Money Tarot", ((TextView) rows.getChildAt(1).findViewById(R.id.deckname)).getText().toString());
        assertEquals("Choose a deck", decks.getSupportActionBar().getTitle().toString());
        assertTrue(splash.isFinishing());
    }
}
