/*
 * Provides the steps the Robolectric tests share, all built on the main looper. idle advances the
 * looper's clock and runs whatever falls due. waitFor polls a condition while the app's background
 * threads post results to the looper. openCards and drawCards build ActSelectCards from the deck
 * and spread extras and tap the pile.
 */
package com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.promo.SourceCache;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tarot.love.money.career.R;

/**
 * Steps the tests share: waiting for the app's background threads, and drawing a spread's cards.
 */
class AppDriver {
    /**
     * This advances the looper clock by the given seconds and runs every task that falls due; with
     * 0 it only runs what is already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Waits up to ten seconds, running what the app's threads post to the main looper meanwhile.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of a 50 ms sleep bound the wait at about ten seconds. On timeout the method
        // returns without error, and the caller's next assertion reports the failure.
        for (int i = 0; i < 200; i++) {
            // Each round first runs what background threads have posted, since their results only
            // land in views and preferences through the main looper.
            idle(0);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Waits until the three reading sources are fetched.
     */
    static void waitForSources() throws InterruptedException {
        waitFor(() -> SourceCache.firstSource != null && SourceCache.secondSource != null && SourceCache.thirdSource != null);
    }

    /**
     * The deck and spread ids travel as "tarotid" and "spreadid" extras, which ActSelectCards
     * reads when it starts.
     */
    static ActSelectCards openCards(int tarotId, int spreadId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSelectCards.class);
        intent.putExtra("tarotid", tarotId);
        intent.putExtra("spreadid", spreadId);
        return Robolectric.buildActivity(ActSelectCards.class, intent).setup().get();
    }

    /**
     * Opens ActSelectCards for a deck and spread and taps the pile until every card lies face up.
     */
    static ActSelectCards drawCards(int tarotId, int spreadId) {
        ActSelectCards cards = openCards(tarotId, spreadId);
        // The pile is tapped as many times as the spread id, which holds because spread n draws n
        // cards, as the spread 1, 2 and 3 cases in the tests show.
        for (int i = 0; i < spreadId; i++) {
            cards.findViewById(R.id.imagecarddeck).performClick();
            // Three seconds of looper time let each draw settle before the next tap.
            idle(3);
        }
        return cards;
    }
}
