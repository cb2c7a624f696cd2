/*
 * Tests the spread list, ActSelectSpread, for deck 2. The list must hold five rows, carry the
 * deck's title, and have each row open ActSelectCards with the same deck id. Row 2 yields spread
 * id 3, so spread ids are the row index plus one.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActSelectSpreadTest {

    @Test
    public void listsFiveSpreadsAndATapOpensTheCardsOfThatSpread() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSelectSpread.class).putExtra("tarotid", 2);
        ActSelectSpread spreads = Robolectric.buildActivity(ActSelectSpread.class, intent).setup().get();
        LinearLayout rows = spreads.findViewById(R.id.containerspread);
        assertEquals(5, rows.getChildCount());
        // Row 3 is the four-card spread.
        assertEquals("Four cards", ((TextView) rows.getChildAt(3).findViewById(R.id.spreadtitle)).getText().toString());
        assertEquals("Money Tarot", spreads.getSupportActionBar().getTitle().toString());

        rows.getChildAt(2).performClick();
        Intent next = shadowOf(spreads).getNextStartedActivity();
        assertEquals(ActSelectCards.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tarotid", 0));
        // The tapped row's index 2 becomes spread id 3.
        assertEquals(3, next.getIntExtra("spreadid", 0));
    }
}
