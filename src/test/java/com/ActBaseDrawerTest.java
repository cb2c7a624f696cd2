/*
 * Drives the drawer entries through a real ActSelectTarot under Robolectric and checks their
 * effects. These are the language change refetching content from a local ContentServer, the
 * reminder dialog scheduling alarms, the alarm receiver's notification and the share chooser. The
 * tests share the app's default preferences and SourceCache's static fields, so each sets what it
 * reads before acting.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.promo.SourceCache;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import tarot.love.money.career.R;

@RunWith(RobolectricTestRunner.class)
public class ActBaseDrawerTest {

    /**
     * setup takes the screen through create, start and resume. performIdentifierAction then goes
     * through the navigation view's listener, onNavigationItemSelected, as a real tap would.
     */
    private static ActSelectTarot openDrawerEntry(int entry) {
        ActSelectTarot decks = Robolectric.buildActivity(ActSelectTarot.class).setup().get();
        decks.navigationView.getMenu().performIdentifierAction(entry, 0);
        return decks;
    }

    @Test
    public void languageChoiceRefetchesTheSourcesInItAndRestartsFromTheSplash() throws Exception {
        // Each source is written as src/<name>/source_fr.txt in a temporary folder that the server
        // serves. The keystore path and password come from system properties.
        Path folder = Files.createTempDirectory("content");
        for (String source : new String[] {"love", "money", "ctr"}) {
            Files.createDirectories(folder.resolve("src/" + source));
            Files.writeString(folder.resolve("src/" + source + "/source_fr.txt"), "[{\"id\": 1001, \"body\": \"" + source + " fr\"}]");
        }
        ContentServer server = new ContentServer(folder, Path.of(System.getProperty("stub.keystore")),
                System.getProperty("stub.password").toCharArray());
        server.start();
        try {
            ActSelectTarot decks = openDrawerEntry(R.id.nav_language);
            Dialog languages = ShadowDialog.getLatestDialog();
            assertEquals("Italiano", ((TextView) languages.findViewById(R.id.txtLanguageItalianName)).getText().toString());
            // Clearing two sources first lets the wait below tell a fresh fetch from values left
            // by earlier tests.
            SourceCache.firstSource = SourceCache.thirdSource = null;
            languages.findViewById(R.id.languageFrench).performClick();
            AppDriver.waitFor(() -> SourceCache.firstSource != null && SourceCache.thirdSource != null);

            // The third source holds the raw ctr file, and a lookup in source 1 returns the love
            // entry, so love feeds the first source and ctr the third.
            assertEquals("[{\"id\": 1001, \"body\": \"ctr fr\"}]", SourceCache.thirdSource);
            assertEquals("love fr", SourceCache.lookupEntry(1, 1001, "none"));
            // The choice is stored and applied to the configuration. The app then restarts from
            // the splash with CLEAR_TOP, announced by a toast.
            assertEquals("fr", decks.prefs.getString("languagelocale", ""));
            assertEquals("fr", decks.getResources().getConfiguration().locale.getLanguage());
            Intent restart = shadowOf(decks).getNextStartedActivity();
            assertEquals(ActSplash.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertEquals("The app restarts in the new language.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void reminderToggleAndTimeScheduleTheAlarm() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("notifhour", 8).putInt("notifmin", 5).commit();
        ActSelectTarot decks = openDrawerEntry(R.id.nav_reminder);
        Dialog reminder = ShadowDialog.getLatestDialog();
        TextView time = reminder.findViewById(R.id.txt_time);
        // The stored hour 8 and minute 5 show as "8:05", with the minute padded to two digits.
        assertEquals("8:05", time.getText().toString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) decks.getSystemService(Context.ALARM_SERVICE));

        // Switching off hides the time and cancels the alarm; switching on shows the time and
        // schedules exactly one alarm.
        reminder.findViewById(R.id.toggle).performClick();
        assertEquals(View.INVISIBLE, time.getVisibility());
        assertEquals(0, alarms.getScheduledAlarms().size());
        reminder.findViewById(R.id.toggle).performClick();
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(1, alarms.getScheduledAlarms().size());

        reminder.findViewById(R.id.btn_setTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 7:03 and confirming updates the text and the stored hour, and the next alarm
        // falls at 7:03 within the coming 24 hours.
        picker.updateTime(7, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7:03", time.getText().toString());
        assertEquals(7, decks.prefs.getInt("notifhour", 0));
        Calendar at = Calendar.getInstance();
        long now = at.getTimeInMillis();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(3, at.get(Calendar.MINUTE));
        // The window (now, now + 24 h] accepts both today's 7:03, if it is still ahead, and
        // tomorrow's.
        assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() <= now + 24 * 3600 * 1000);
    }

    @Test
    public void theAlarmPostsTheLastReadingAndArmsTheNextOne() {
        ActSelectTarot decks = Robolectric.buildActivity(ActSelectTarot.class).setup().get();
        decks.prefs.edit().putString("bodynotif", "The Star shines on you...").commit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) decks.getSystemService(Context.ALARM_SERVICE));
        // An alarm is already pending after setup. Firing it delivers the broadcast to the
        // receiver, and idle runs the queued main-thread work.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppDriver.idle(0);

        NotificationManager notifications = (NotificationManager) decks.getSystemService(Context.NOTIFICATION_SERVICE);
        // The text is read from the notification extras under the key of Notification.EXTRA_TEXT.
        // One alarm is pending again after the receiver re-arms.
        assertEquals("The Star shines on you...", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void shareTheAppOffersTheStoredTextAndTheStoreLink() {
        // A package that handles plain-text sends is registered, so the send intent resolves in
        // the shadow package manager.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("bodynotif", "The Sun brings joy...").commit();
        ActSelectTarot decks = openDrawerEntry(R.id.nav_share);

        Intent chooser = shadowOf(decks).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the stored reading, a newline, then a fixed line with the store link,
        // carried inside the chooser's EXTRA_INTENT.
        assertEquals("The Sun brings joy...\nDraw your own cards: https://play.google.com/store/apps/details?id=tarot.love.money.career",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
