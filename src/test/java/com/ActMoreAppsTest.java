/*
 * Tests the more-apps screen against content served by ContentServer, which is started before and
 * stopped after each test. The test fetches the six promoted slots into the default shared
 * preferences and checks that ActMoreApps shows their titles, icons and links. It then makes the
 * fetch fail and checks that the cached slots survive.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.promo.MoreApps;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActMoreAppsTest {
    ContentServer server;

    @Before
    public void startServer() throws Exception {
        // The server is built from settings for each test, so every test gets a fresh instance
        // that @After can stop.
        server = ContentServer.fromSettings();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheServedTitlesAndIcons() throws Exception {
        // The fetch runs off the main thread, so the test polls the preferences instead of
        // asserting at once.
        new MoreApps(RuntimeEnvironment.getApplication()).fetchMoreApps();
        // Slots are numbered 0 to 5, so a cached title in slot 5 means the whole fetch has been
        // written; "none" is only the default used while the key is missing.
        AppDriver.waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("moreappstitle5", "none").equals("none"));

        ActMoreApps screen = Robolectric.buildActivity(ActMoreApps.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.containermoreapps);
        // The expected values come from the same file the server serves, found under the
        // stub.content system property, so the test follows the stub data rather than fixed
        // strings.
        JSONObject served = new JSONObject(Files.readString(Path.of(System.getProperty("stub.content"),
                "ads", "tarotlovemoneycareer", "en", "tarotlovemoneycareer.txt")));
        assertEquals(6, rows.getChildCount());
        for (int slot = 0; slot < 6; slot++) {
            assertEquals(served.getString("title" + slot), ((TextView) rows.getChildAt(slot)).getText().toString());
        }
        // The served icons are 64 px wide, the bundled icon_more 48.
        TextView last = (TextView) rows.getChildAt(5);
        // Icons arrive asynchronously, so the test waits for the last row's left drawable before
        // measuring it.
        AppDriver.waitFor(() -> last.getCompoundDrawables()[0] != null);
        assertEquals(64, last.getCompoundDrawables()[0].getIntrinsicWidth());

        // Row 1 must open its own "uri1" link, which shows that clicks map to the matching slot
        // index.
        rows.getChildAt(1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(served.getString("uri1"), open.getDataString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // A fetch that fails (no slot file for this language) keeps the slots already cached.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("languagelocale", "fr").commit();
        new MoreApps(RuntimeEnvironment.getApplication()).fetchMoreApps();
        // A failed fetch changes no preference, so there is nothing to poll for and a fixed pause
        // stands in for completion.
        Thread.sleep(2000);
        assertEquals(served.getString("title0"), new MoreApps(RuntimeEnvironment.getApplication()).getTitle(0));
    }
}
