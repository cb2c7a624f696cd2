/*
 * Checks that ReminderDialog.refreshReminder schedules one alarm when the reminder setting is
 * absent and cancels it once the setting is false.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderDialogTest {

    @Test
    public void refreshSchedulesByDefaultAndCancelsWhenSwitchedOff() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ReminderDialog.refreshReminder(context, prefs);
        // The first refresh treats the missing setting as on, schedules one alarm and stores the
        // "notification" key.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(prefs.contains("notification"));

        prefs.edit().putBoolean("notification", false).commit();
        // The same call removes the pending alarm when the stored setting is off, so one method
        // serves both switching on and switching off.
        ReminderDialog.refreshReminder(context, prefs);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
