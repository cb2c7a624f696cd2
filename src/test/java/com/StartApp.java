/*
 * Runs the whole app as one Robolectric test and saves a PNG of each screen. Every screen is built
 * from the intent that the previous screen started, so the extras travel as they would on a
 * device. The content server runs for the whole walk and is stopped in finally. Native graphics
 * mode makes the views draw real pixels into the saved bitmaps.
 */
package com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.ContentServer;
import tarot.love.money.career.R;

/**
 * Starts the app under Robolectric, its host here, as README says, with the content stand-in
 * serving stubs/content: the splash until its continue button shows, the deck list, a one-card
 * reading in each deck, then back on the deck list to the more-apps screen. Each screen is written
 * to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.fromSettings();
        server.start();
        try {
            Activity splash = Robolectric.buildActivity(ActSplash.class).setup().get();
            // Ten seconds of looper time let the splash reach its continue button before the
            // screenshot.
            AppDriver.idle(10);
            screenshot(splash, "1-splash");
            splash.findViewById(R.id.contbutton).performClick();

            ActSelectTarot decks = Robolectric.buildActivity(ActSelectTarot.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            // The deck list is only captured after the three reading sources are cached, so the
            // readings later in the walk can use them.
            AppDriver.waitForSources();
            screenshot(decks, "2-decks");

            // The names only label the screenshots and console lines, in the order of the deck
            // rows.
            String[] deckNames = {"love", "money", "work"};
            for (int deck = 0; deck < 3; deck++) {
                ((LinearLayout) decks.findViewById(R.id.containertarot)).getChildAt(deck).performClick();
                Activity spreads = Robolectric.buildActivity(ActSelectSpread.class, shadowOf(decks).getNextStartedActivity()).setup().get();
                screenshot(spreads, "3-spreads-" + deckNames[deck]);
                ((LinearLayout) spreads.findViewById(R.id.containerspread)).getChildAt(0).performClick();

                // Row 0 of the spread list gives spread 1, so a single tap on the pile draws the
                // whole spread.
                Activity cards = Robolectric.buildActivity(ActSelectCards.class, shadowOf(spreads).getNextStartedActivity()).setup().get();
                cards.findViewById(R.id.imagecarddeck).performClick();
                AppDriver.idle(3);
                screenshot(cards, "4-cards-" + deckNames[deck]);
                // With every card of the spread drawn, the instruction text starts the reading.
                cards.findViewById(R.id.txtinstruction).performClick();

                Activity reading = Robolectric.buildActivity(ActReadCard.class, shadowOf(cards).getNextStartedActivity()).setup().get();
                screenshot(reading, "5-reading-" + deckNames[deck]);
                System.out.println("reading " + deckNames[deck] + ": "
                        + ((TextView) reading.findViewById(R.id.readingtext)).getText());
            }

            decks.onBackPressed();
            // Back on the deck list leads to ActMoreApps once a more-apps slot is cached and the
            // user is not premium.
            Activity moreApps = Robolectric.buildActivity(ActMoreApps.class, shadowOf(decks).getNextStartedActivity()).setup().get();
            TextView lastSlot = (TextView) ((LinearLayout) moreApps.findViewById(R.id.containermoreapps)).getChildAt(5);
            // Waiting for the last slot's icon means the screenshot shows the served icons.
            AppDriver.waitFor(() -> lastSlot.getCompoundDrawables()[0] != null);
            screenshot(moreApps, "6-more-apps");
        } finally {
            server.stop();
        }
    }

    static void screenshot(Activity activity, String name) throws IOException {
        // One second of looper time lets pending layout and animation work run before drawing.
        AppDriver.idle(1);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // This creates target/screens on first use, since FileOutputStream does not create missing
        // folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
