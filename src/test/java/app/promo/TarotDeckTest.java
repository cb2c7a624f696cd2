/*
 * Checks which section of SourceCache's first source each spread type and stage reads for card 6,
 * and how card numbers map to drawables.
 */
package app.promo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TarotDeckTest {

    @Test
    public void eachSpreadStepReadsItsSection() {
        // Card 6 has an entry in each section n (id n006 + 1); 3008 is the fallback's id.
        SourceCache.firstSource = "[{\"id\": 1007, \"body\": \"s1\"}, {\"id\": 2007, \"body\": \"s2\"}, {\"id\": 3007, \"body\": \"s3\"},"
                + " {\"id\": 4007, \"body\": \"s4\"}, {\"id\": 5007, \"body\": \"s5\"}, {\"id\": 3008, \"body\": \"fallback\"}]";
        // Row t holds spread type t's stages in order. Types 1 and 2 have three stages, then four,
        // five and six, and every type but 1 ends on the fallback entry.
        String[][] sections = {
                {"s1", "s1", "s1"},
                {"s3", "s4", "fallback"},
                {"s4", "s1", "s5", "fallback"},
                {"s2", "s4", "s1", "s3", "fallback"},
                {"s1", "s2", "s3", "s4", "s5", "fallback"}};
        TarotDeck deck = new TarotDeck(6);
        for (int type = 1; type <= 5; type++) {
            for (int stage = 1; stage <= sections[type - 1].length; stage++) {
                // Type 1 reads section 1 at every stage, while type 5 walks sections 1 to 5 in
                // order.
                assertEquals("type " + type + " stage " + stage, sections[type - 1][stage - 1], deck.getReadingText(1, type, stage, 6, "none"));
            }
        }
        // The unknown type 7 also lands on the fallback.
        assertEquals("fallback", deck.getReadingText(1, 7, 1, 6, "none"));
    }

    @Test
    public void cardDrawablesAreClampedToTheTwentyTwoCards() {
        Context context = RuntimeEnvironment.getApplication();
        int fool = context.getResources().getIdentifier("the_fool", "drawable", context.getPackageName());
        int world = context.getResources().getIdentifier("the_world", "drawable", context.getPackageName());
        // Out-of-range numbers are clamped: -3 gives the first card and 40 the last, while 13 maps
        // directly.
        assertEquals(fool, TarotDeck.getCardDrawableId(context, -3, ""));
        assertEquals(world, TarotDeck.getCardDrawableId(context, 40, ""));
        assertEquals(context.getResources().getIdentifier("death", "drawable", context.getPackageName()), TarotDeck.getCardDrawableId(context, 13, ""));
    }
}
