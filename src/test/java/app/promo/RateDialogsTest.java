/*
 * Walks one preference store through the states that decide whether RateDialogs offers the rating
 * dialog.
 */
package app.promo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateDialogsTest {

    @Test
    public void neverInTheFirstSessionNorOnceShownOrRated() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // With no session count stored the dialog is offered. A count of 1 blocks it, and 4 allows
        // it again.
        assertTrue(RateDialogs.shouldShowRateDialog(prefs));
        prefs.edit().putInt("numsessions", 1).commit();
        assertFalse(RateDialogs.shouldShowRateDialog(prefs));
        prefs.edit().putInt("numsessions", 4).commit();
        assertTrue(RateDialogs.shouldShowRateDialog(prefs));
        // These calls get a fresh editor that the test never commits, so they must write the
        // change themselves. markRated blocks the dialog even after the shown flag is cleared.
        RateDialogs.setPopRateShown(true, prefs.edit());
        assertFalse(RateDialogs.shouldShowRateDialog(prefs));
        RateDialogs.setPopRateShown(false, prefs.edit());
        RateDialogs.markRated(prefs.edit());
        assertFalse(RateDialogs.shouldShowRateDialog(prefs));
    }
}
