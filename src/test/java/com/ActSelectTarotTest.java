/*
 * Tests the deck list, ActSelectTarot. It covers when the rate dialog appears and where its
 * buttons lead, where the back button goes for premium and non-premium users, and when the
 * notifications permission is requested and what granting or denying it schedules. All of it is
 * driven through the default shared preferences, using keys such as "numsessions",
 * "oppforpleaserate", "popratealreadyshown", "isp" and the "moreapps" slot keys. Each test opens
 * fresh activities on preferences it sets first.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActSelectTarotTest {
    /**
     * Robolectric gives each test a fresh application, so the preferences fetched here belong only
     * to the current test.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private ActSelectTarot open() {
        return Robolectric.buildActivity(ActSelectTarot.class).setup().get();
    }

    @Test
    public void rateDialogLeadsToThePromptAndTheStoreOrToFeedback() {
        // Three sessions and a counter of 2 make the rate dialog show as soon as the screen opens,
        // and showing it records "popratealreadyshown".
        prefs.edit().putInt("numsessions", 3).putInt("oppforpleaserate", 2).commit();
        ActSelectTarot decks = open();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(prefs.getBoolean("popratealreadyshown", false));

        rate.findViewById(R.id.layout_feedback).performClick();
        Intent mail = shadowOf(decks).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"hello@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Rate does not open the store directly; it opens a second "Thank you!" dialog, and that
        // dialog's rate button marks "alreadyrated" and opens the store page.
        rate.findViewById(R.id.layout_rate).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Thank you!", ((TextView) prompt.findViewById(R.id.txt_title)).getText().toString());
        prompt.findViewById(R.id.layout_rate).performClick();
        assertTrue(prefs.getBoolean("alreadyrated", false));
        Intent store = shadowOf(decks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=tarot.love.money.career", store.getDataString());
    }

    @Test
    public void rateShowsOnItsThresholdsOnlyForNonPremiumUsers() {
        prefs.edit().putInt("numsessions", 3).commit();
        ActSelectTarot decks = open();
        // The counter and the shown flag are reset after opening, so the calls below start from a
        // known state.
        prefs.edit().putInt("oppforpleaserate", 0).putBoolean("popratealreadyshown", false).commit();
        StringBuilder shown = new StringBuilder();
        for (int call = 0; call <= 12; call++) {
            shown.append(decks.shouldShowRate() ? "R" : ".");
        }
        // Of 13 calls, the dialog shows on the 3rd, 6th, 9th and 13th.
        assertEquals("..R..R..R...R", shown.toString());

        prefs.edit().putInt("oppforpleaserate", 2).putBoolean("isp", true).commit();
        assertFalse(decks.shouldShowRate());
        // For a premium user the answer is false and the counter stays at 2, so the premium check
        // comes before the counter is changed.
        assertEquals(2, prefs.getInt("oppforpleaserate", 0));
    }

    @Test
    public void backGoesToMoreAppsOnceTheFirstSlotIsSetAndWithoutPremium() {
        // All four keys of slot 0 are set, so the more-apps screen counts as available.
        prefs.edit().putString("moreappsicon0", "moon").putString("moreappstitle0", "Moon").putString("moreappsuri0", "https://a.example")
                .putString("moreappsfont0", "meta").commit();
        ActSelectTarot decks = open();
        decks.onBackPressed();
        assertEquals(ActMoreApps.class.getName(), shadowOf(decks).getNextStartedActivity().getComponent().getClassName());
        assertTrue(decks.isFinishing());

        prefs.edit().putBoolean("isp", true).commit();
        ActSelectTarot premium = open();
        premium.onBackPressed();
        // With "isp" set, back starts no activity and shows an exit dialog instead.
        assertNull(shadowOf(premium).getNextStartedActivity());
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.yesbutton).performClick();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void notificationsPermissionIsAskedFromTheSecondVisitAndGrantingSchedulesTheReminder() {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are reported as disabled, so the permission is worth asking for.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActSelectTarot first = open();
        // The first visit must not request the permission.
        assertNull(shadowOf(first).getLastRequestedPermission());

        ActSelectTarot second = open();
        // The request is made with request code 22.
        assertEquals(22, shadowOf(second).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(second).getLastRequestedPermission().requestedPermissions[0]);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // This takes the next scheduled alarm off the shadow's list, so the counts below only see
        // what the permission answers schedule.
        alarms.getNextScheduledAlarm();
        second.onRequestPermissionsResult(22, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial schedules no reminder.
        assertEquals(0, alarms.getScheduledAlarms().size());
        second.onRequestPermissionsResult(22, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
