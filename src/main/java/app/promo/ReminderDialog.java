/*
 * Manages one daily reminder alarm and the dialog that controls it. Three preference keys hold the
 * state: notification (on by default), notifhour and notifmin. The hour and minute default to
 * integers read from string resources. Every schedule or cancel path builds the same broadcast
 * PendingIntent for AlarmReceiver with request code 0, so a new alarm replaces the previous one
 * and a cancel reaches the one scheduled. The dialog's toggle writes the flag and then cancels or
 * schedules. The time-picker listener stores the new time and reschedules.
 */
package app.promo;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ActBaseDrawer;

import java.util.Calendar;

import tarot.love.money.career.R;
import tools.AlarmReceiver;

public class ReminderDialog {
    SharedPreferences prefs;
    androidx.appcompat.app.AppCompatActivity activity;

    private TextView timeView;
    private TextView hintView;
    private Button setTimeButton;

    /**
     * Created on each set-time click. ReminderTimeListener hides the picker through this field, so
     * the field is assigned before the picker can report a time.
     */
    private TimePickerDialog timePicker = null;

    public ReminderDialog(androidx.appcompat.app.AppCompatActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    /**
     * Can be called repeatedly. Scheduling cancels any earlier alarm first, and a disabled flag
     * leads to a cancel instead of a schedule.
     */
    public static void refreshReminder(Context context, SharedPreferences prefs) {
        if (applyNotificationState(context, prefs)) {
            scheduleReminder(context, prefs);
        }
    }

    /**
     * When the flag is stored as false, cancels the alarm and returns false. Otherwise writes true
     * back, so a missing key becomes an explicit stored true, and returns true.
     */
    private static Boolean applyNotificationState(Context context, SharedPreferences prefs) {
        Boolean result;
        if (!prefs.getBoolean("notification", true)) {
            result = false;
            AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    notificationIntent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            alarmMgr.cancel(pendingIntent);
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("notification", true);
            editor.commit();
            result = true;
        }
        return result;
    }

    public static void scheduleReminder(Context context, SharedPreferences prefs) {
        Calendar calendar = Calendar.getInstance();
        // The default argument is evaluated before getInt runs. Integer.valueOf therefore throws
        // NumberFormatException whenever the default hour or minute resource is not a plain
        // integer, even if a time is stored.
        calendar.set(Calendar.HOUR_OF_DAY, prefs.getInt("notifhour", Integer.valueOf(context.getString(R.string.pref_time_default_hour))));
        calendar.set(Calendar.MINUTE, prefs.getInt("notifmin", Integer.valueOf(context.getString(R.string.pref_time_default_minute))));
        calendar.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        // Cancelling first removes any alarm set with the same intent, so repeated calls leave a
        // single pending alarm.
        alarmManager.cancel(pi);

        // A time already passed today is moved to tomorrow.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }

        // From Android 12, exact alarms require canScheduleExactAlarms to return true; otherwise
        // the code falls back to an inexact alarm that the system may delay. Every branch sets one
        // alarm, not a repeating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            } else {
                alarmManager.set(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), pi);
            }
        } else {
            alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), pi);
        }
    }

    public void showReminderDialog() {
        final SharedPreferences.Editor editor = prefs.edit();
        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomReminderDialog);
        dialog.setContentView(R.layout.dialog_reminder);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout container = dialog.findViewById(R.id.container);
        int dynamicDimension = (int) (ActBaseDrawer.screenWidth * TextSizes.getScaleFactor(ActBaseDrawer.screenSizeKey));
        ViewGroup.LayoutParams dynamicLayoutParams = container.getLayoutParams();
        dynamicLayoutParams.width = dynamicDimension;
        container.setLayoutParams(dynamicLayoutParams);

        TextView headerText = dialog.findViewById(R.id.txt_title);
        hintView = dialog.findViewById(R.id.txt_hint);
        timeView = dialog.findViewById(R.id.txt_time);
        setTimeButton = dialog.findViewById(R.id.btn_setTime);

        headerText.setTextSize(TextSizes.getNonarySize(ActBaseDrawer.screenSizeKey));
        hintView.setTextSize(TextSizes.getNonarySize(ActBaseDrawer.screenSizeKey));
        timeView.setTextSize(TextSizes.getNonarySize(ActBaseDrawer.screenSizeKey) + 10f);
        setTimeButton.setTextSize(TextSizes.getOctonarySize(ActBaseDrawer.screenSizeKey));

        final Button toggleButton = dialog.findViewById(R.id.toggle);

        // The initial state mirrors the stored flag, which defaults to on. When the flag is off,
        // the time, the hint and the set-time button start hidden, so no time can be chosen.
        if (prefs.getBoolean("notification", true)) {
            toggleButton.setBackgroundResource(R.drawable.ic_notif_on);
        } else {
            toggleButton.setBackgroundResource(R.drawable.ic_notif_off);
            timeView.setVisibility(View.INVISIBLE);
            setTimeButton.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.INVISIBLE);
        }
        toggleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is read again on each click rather than cached, so every click flips
                // the stored value.
                if (prefs.getBoolean("notification", true)) {
                    editor.putBoolean("notification", false);
                    editor.commit();
                    toggleButton.setBackgroundResource(R.drawable.ic_notif_off);
                    timeView.setVisibility(View.INVISIBLE);
                    setTimeButton.setVisibility(View.INVISIBLE);
                    hintView.setVisibility(View.INVISIBLE);

                    // From Android 8 this also removes notifications the app is already showing;
                    // below that, only the alarm is cancelled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                    }
                    AlarmManager alarmMgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
                    Intent notificationIntent = new Intent(activity, AlarmReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0,
                        notificationIntent,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
                    // Uses the same intent and request code as scheduleReminder, so this cancels
                    // that alarm.
                    alarmMgr.cancel(pendingIntent);
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.notif_disabled), Toast.LENGTH_SHORT).show();
                } else {
                    editor.putBoolean("notification", true);
                    editor.commit();
                    toggleButton.setBackgroundResource(R.drawable.ic_notif_on);
                    timeView.setVisibility(View.VISIBLE);
                    setTimeButton.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                    // Re-enabling schedules at once, with the stored time or the default.
                    scheduleReminder(activity, prefs);
                    Toast.makeText(activity, activity.getString(R.string.notif_enabled), Toast.LENGTH_SHORT).show();
                }
            }
        });

        final int defaultHour = Integer.valueOf(activity.getString(R.string.pref_time_default_hour));
        final int defaultMinute = Integer.valueOf(activity.getString(R.string.pref_time_default_minute));

        // Minutes 0 to 9 get a leading zero and hours never do: hour 7 with minute 5 shows 7:05,
        // and 14 with 30 shows 14:30.
        String minutez = "" + prefs.getInt("notifmin", defaultMinute);
        if (prefs.getInt("notifmin", defaultMinute) >= 0 && prefs.getInt("notifmin", defaultMinute) <= 9) {
            minutez = "0" + prefs.getInt("notifmin", defaultMinute);
        }
        timeView.setText("" + prefs.getInt("notifhour", defaultHour) + ":" + minutez);

        setTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens in 24-hour mode, preset to the stored time. Each click creates a new
                // picker and a new listener.
                timePicker = new TimePickerDialog(
                        view.getContext(),
                        R.style.TimePickerCustomStyle,
                        new ReminderTimeListener(activity, prefs),
                        prefs.getInt("notifhour", defaultHour),
                        prefs.getInt("notifmin", defaultMinute),
                        true);
                timePicker.show();
            }
        });

        Button closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setTextSize(TextSizes.getOctonarySize(ActBaseDrawer.screenSizeKey));

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {
        Context c;
        SharedPreferences prefs;

        public ReminderTimeListener(Context c, SharedPreferences prefs) {
            this.c = c;
            this.prefs = prefs;
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hrs, int mins) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("notifhour", hrs);
            editor.putInt("notifmin", mins);
            editor.commit();
            // As an inner class, the listener reaches the picker and the time label of the
            // ReminderDialog that created it.
            ReminderDialog.this.timePicker.hide();

            String minutez = "" + mins;
            if (mins >= 0 && mins <= 9) {
                minutez = "0" + mins;
            }
            ReminderDialog.this.timeView.setText("" + hrs + ":" + minutez);
            Toast.makeText(c, c.getString(R.string.notification_reminder_message_time) + " " + hrs + ":" + minutez, Toast.LENGTH_SHORT).show();
            // The notification flag is not checked here. The set-time button is hidden while the
            // flag is off, so this path is normally reached only when reminders are on.
            scheduleReminder(c, prefs);
        }
    }
}
