/*
 * Checks MoreApps' bundled fallbacks for an unset slot, that it reads preference overrides on each
 * call, and when the first slot counts as set.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void unsetSlotsFallBackToTheBundledValues() {
        Context context = RuntimeEnvironment.getApplication();
        // FontHolder is built first because the typefaces compared below are its static fields.
        new FontHolder(context);
        MoreApps slots = new MoreApps(context);
        assertEquals("More apps", slots.getTitle(3));
        assertEquals("https://play.google.com/store/search?q=tarot&c=apps", slots.getUri(3));
        // The font name "astro" maps to the body font; "meta", set below, maps to the title font.
        assertEquals("astro", slots.getFontName(3));
        assertSame(FontHolder.bodyFont, slots.getTypeface(3));
        assertNotNull(slots.getIconDrawable(3));

        // The preferences change after the MoreApps object exists, and its next calls return the
        // new values, so it keeps no copy of them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("moreappsfont3", "meta")
                .putString("moreappstitle3", "Moon").commit();
        assertSame(FontHolder.titleFont, slots.getTypeface(3));
        assertEquals("Moon", slots.getTitle(3));
    }

    @Test
    public void theFirstSlotIsSetOnlyWithAllFourValues() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        MoreApps slots = new MoreApps(context);
        prefs.edit().putString("moreappsicon0", "moon").putString("moreappstitle0", "Moon").putString("moreappsuri0", "https://a.example").commit();
        assertFalse(slots.isFirstSlotSet());
        // Icon, title and link alone are not enough, and an unknown font name counts as unset.
        // Only the name "meta" completes the slot.
        prefs.edit().putString("moreappsfont0", "none-given").commit();
        assertFalse(slots.isFirstSlotSet());
        prefs.edit().putString("moreappsfont0", "meta").commit();
        assertTrue(slots.isFirstSlotSet());
    }
}
