/*
 * Checks SourceCache.lookupEntry against the static source strings. Tests set these fields
 * directly and share them, so each case sets them before asserting.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceCacheTest {

    @Test
    public void onlyALoadedValidSourceGivesItsEntries() {
        SourceCache.secondSource = null;
        // Null, blank and cut-off sources all give the caller's fallback instead of failing.
        assertEquals("not ready", SourceCache.lookupEntry(2, 1001, "not ready"));
        SourceCache.secondSource = "  ";
        assertEquals("not ready", SourceCache.lookupEntry(2, 1001, "not ready"));
        SourceCache.secondSource = "[{\"id\": 1001, \"body\": ";
        assertEquals("not ready", SourceCache.lookupEntry(2, 1001, "not ready"));

        SourceCache.secondSource = "[{\"id\": 1001, \"body\": \"money\"}]";
        SourceCache.thirdSource = "[{\"id\": 1001, \"body\": \"work\"}]";
        assertEquals("money", SourceCache.lookupEntry(2, 1001, "not ready"));
        assertEquals("work", SourceCache.lookupEntry(3, 1001, "not ready"));
        // A loaded source without the id gives null, not the fallback, so the fallback only marks
        // a source that is not ready.
        assertNull(SourceCache.lookupEntry(2, 1002, "not ready"));
        // Number 4 gives the fallback here, even with sources 2 and 3 loaded.
        assertEquals("not ready", SourceCache.lookupEntry(4, 1001, "not ready"));

        // Text before the array is skipped; a source with no array at all is not ready.
        SourceCache.secondSource = "{\"entries\": [{\"id\": 1001, \"body\": \"money\"}]}";
        assertEquals("money", SourceCache.lookupEntry(2, 1001, "not ready"));
        SourceCache.secondSource = "{\"id\": 1001}";
        assertEquals("not ready", SourceCache.lookupEntry(2, 1001, "not ready"));
    }
}
