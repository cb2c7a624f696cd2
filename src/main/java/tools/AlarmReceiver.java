/*
 * Each broadcast makes sure the channel exists and posts a single notification that opens the
 * splash screen. It then hands the same preferences to ReminderDialog.refreshReminder, after which
 * one alarm is pending again.
 */
package tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.ActSplash;

import app.promo.ReminderDialog;
import tarot.love.money.career.R;

/**
 * Receives ReminderDialog's daily alarm: posts the reminder with the last reading's text, then arms
 * the next day's alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26, and there a notification posted without its channel is not
        // shown. Creating the channel again on each alarm keeps the channel that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Newer Android versions require PendingIntents to declare mutability, and this intent
        // needs nothing filled in by the notification.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, ActSplash.class),
                PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each day's reminder replace the previous one instead of piling up.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif_on)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(prefs.getString("bodynotif", context.getString(R.string.notification_default_text)))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
        ReminderDialog.refreshReminder(context, prefs);
    }
}
