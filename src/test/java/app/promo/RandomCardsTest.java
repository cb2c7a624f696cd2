/*
 * Checks RandomCards' draw with excluded cards and its per-day sign picks.
 */
package app.promo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RandomCardsTest {

    @Test
    public void drawsNoneOfTheFiveExcludedCards() {
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            // With 5 of 22 cards excluded, 17 remain possible. 500 draws are expected to hit all
            // of them, so a card that is never drawn shrinks the set and fails the test.
            drawn.add(RandomCards.randomCardExcluding(0, 21, 7, 8, 9));
        }
        assertEquals(17, drawn.size());
        for (int card : new int[] {0, 21, 7, 8, 9}) {
            assertTrue(!drawn.contains(card));
        }
    }

    @Test
    public void signsOfADayAreFiveDistinctAndTheSameForTheSameSeed() {
        for (int day = 1; day <= 366; day++) {
            int[] signs = RandomCards.randomDistinctSigns(day);
            Set<Integer> distinct = new HashSet<>();
            for (int sign : signs) {
                assertTrue(sign >= 0 && sign < 12);
                distinct.add(sign);
            }
            assertEquals(5, distinct.size());
            // A second call with the same day must return the same array, so the picks depend only
            // on the day given.
            assertArrayEquals(signs, RandomCards.randomDistinctSigns(day));
        }
    }
}
