/*
 * Home screen that lists three tarot decks and starts ActSelectSpread with the tapped deck's id,
 * keeping itself on the back stack. onCreate builds the deck rows, then either shows the rate
 * dialog when shouldShowRate allows it or, from the second creation on, asks for the notification
 * permission. A grant arrives in onRequestPermissionsResult and schedules the reminder. Back shows
 * an exit confirmation or moves to ActMoreApps, depending on premium status and moreApps' first
 * slot. onResume rescrolls, reloads sources, retries the more-apps fetch and refreshes the
 * reminder.
 */
package com;

import config.AppConstants;

import app.promo.FontHolder;
import app.promo.GradientBackgrounds;
import app.promo.LocaleHelper;
import app.promo.MoreApps;
import app.promo.RateDialogs;
import app.promo.ReminderDialog;
import app.promo.SourceCache;
import app.promo.TextSizes;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import tarot.love.money.career.R;

public class ActSelectTarot extends com.ActBaseDrawer {


    LinearLayout container;
    LayoutInflater inflater;
    ScrollView scrollView;
    /**
     * Created in onCreate; onBackPressed and onResume read it to choose the exit path and to retry
     * fetching.
     */
    MoreApps moreApps;


    /**
     * Deck ids 1, 2 and 3 select the name and the image suffix love, money or work. Any other id
     * keeps deck 1's name and the love image, because both are preset before the switch.
     */
    private void addDeck(final int deckId) {
        View view = inflater.inflate(R.layout.row_tarotdeck, null);
        container.addView(view);
        String s = this.getString(R.string.deck1name);
        String imagePart = "love";
        switch (deckId) {
            case 1:
                s = this.getString(R.string.deck1name);
                break;
            case 2:
                s = this.getString(R.string.deck2name);
                imagePart = "money";
                break;
            case 3:
                s = this.getString(R.string.deck3name);
                imagePart = "work";
                break;
        }
        TextView title = (TextView) view.findViewById(R.id.deckname);
        title.setText(s);
        title.setTypeface(FontHolder.bodyFont);
        ImageView image = (ImageView) view.findViewById(R.id.cardimage);
        String imageName = "carddeck" + imagePart;
        image.setBackgroundResource(this.getResources().getIdentifier(imageName, "drawable", this.getPackageName()));

        // Width is 22% of screenWidth, and height keeps a 55.76 to 100 ratio. On a 1080 pixel wide
        // screen, width is (int) 237.6 = 237 and height is (int) (23700 / 55.76) = 425.
        image.getLayoutParams().width = (int) (screenWidth * 0.22f);
        image.getLayoutParams().height = (int) ((image.getLayoutParams().width * 100.0f / 55.76f));


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActSelectTarot.this, com.ActSelectSpread.class);
                intent.putExtra("tarotid", deckId);
                // This screen is not finished, so back from the spread list returns here.
                startActivity(intent);

            }
        });


    }

    private void addAllDecks() {

        addDeck(1);
        addDeck(2);
        addDeck(3);

    }

    private void scrollToTop() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Asks only on API 33 and above, where POST_NOTIFICATIONS is a runtime permission, and only
     * while notifications are off. Request code 22 must match the check in
     * onRequestPermissionsResult.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        22);
            }
        }
    }

    /**
     * Counts each eligible call in oppforpleaserate and returns true when the count read before
     * this call equals a threshold. The first eligible call reads 0, so the third call reads 2 and
     * returns true, then the sixth (5), the ninth (8) and so on; once the count passes 100 it
     * never returns true again. Disabled rating, premium status or a false answer from
     * RateDialogs.shouldShowRateDialog return false without counting.
     */
    public Boolean shouldShowRate() {
        if (AppConstants.RATE_DISABLED) return false;
        if (prefs.getBoolean("isp", AppConstants.DEFAULT_IS_PREMIUM)) return false;
        if (! RateDialogs.shouldShowRateDialog(prefs)) return false;
        int counter =  prefs.getInt("oppforpleaserate",0);
        editor.putInt ("oppforpleaserate", counter + 1);
        editor.commit();

        for (int i = 0; i < rateThresholds.length; i++) {
            if (counter == rateThresholds[i]) {
                return true;
            }
        }
        // Stores the same counter + 1 value as above, so a non-matching call still advances the
        // count by exactly one.
        editor.putInt ("oppforpleaserate", counter + 1);
        editor.commit();
        return false;
    }

    /**
     * Counter values, read before incrementing, at which the rate dialog shows. Matching uses
     * equality, so the order of the entries does not matter.
     */
    static int[] rateThresholds = {2, 5, 8, 12, 17, 26, 37, 45, 60, 70, 80, 90, 100};

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Only request code 22 is handled. An empty results array, as Android gives when the
        // request is interrupted, schedules nothing.
        if (requestCode == 22) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ReminderDialog.scheduleReminder(this, prefs);
            }
        }
    }




    @Override
    public void onBackPressed() {
        // The exit dialog appears for premium users or when moreApps has no first slot. Otherwise
        // back moves to ActMoreApps and closes this screen.
        if (prefs.getBoolean("isp", AppConstants.DEFAULT_IS_PREMIUM) || ! moreApps.isFirstSlotSet()) {
            final Dialog dialog = new Dialog(ActSelectTarot.this, R.style.dialog_fullscreen);
            dialog.setContentView(R.layout.exit_dialog);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            Button nobutton = dialog.findViewById(R.id.nobutton);
            Button yesbutton = dialog.findViewById((R.id.yesbutton));
            LinearLayout linlay1 = dialog.findViewById(R.id.linlay1);

            // The panel width is screenWidth scaled by the factor TextSizes gives for
            // screenSizeKey.
            int dialogWidth = (int)((screenWidth) * TextSizes.getScaleFactor(screenSizeKey));


            ViewGroup.LayoutParams params = linlay1.getLayoutParams();
            params.width = dialogWidth;
            linlay1.setLayoutParams(params);

            nobutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            yesbutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Yes closes the dialog and finishes the activity; no, and touches outside the
                    // dialog, only dismiss it.
                    finish();
                }
            });

            TextView askTextView = dialog.findViewById(R.id.asktext);
            askTextView.setTextSize(TextSizes.getNonarySize(screenSizeKey));
            dialog.show();


        } else {
            Intent intent = new Intent(this, com.ActMoreApps.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing ActMoreApps in the task
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.screen_select_tarot, contentFrame);
        RelativeLayout allLayout = (RelativeLayout) this.findViewById(R.id.allscreenlayouttarot);
        GradientBackgrounds.setGradientBackground(allLayout, getResources().getColor(R.color.colorHaloGradientTop), getResources().getColor(R.color.colorHaloGradientMiddle), getResources().getColor(R.color.colorHaloGradientBottom));
        GradientBackgrounds.startImageScroll(allLayout, Integer.valueOf(getString(R.string.altbackground)));
        getSupportActionBar().setTitle(this.getString(R.string.select_deck));

        inflater = LayoutInflater.from(this);
        scrollView = (ScrollView) ActSelectTarot.this.findViewById(R.id.scrollertarot);
        container = (LinearLayout) ActSelectTarot.this.findViewById(R.id.containertarot);
        moreApps = new MoreApps(this);
        // Created before addAllDecks, which reads FontHolder.bodyFont when building each row.
        new FontHolder(this);
        addAllDecks();

        // The rate dialog and the permission request never both happen in one creation. The
        // request also needs the notification preference, which defaults to true, and an earlier
        // creation that set notTheFirstTarotDrawing.
        if (shouldShowRate()) {
            RateDialogs.setPopRateShown(true,editor);
            RateDialogs.showRateDialog(this, editor);
        }
        else if ((prefs.getBoolean ("notification", true)) && (prefs.getBoolean("notTheFirstTarotDrawing", false))) {
            requestNotificationPermission();
        }

        // Written after the check above, so the very first creation never asks for the permission.
        editor.putBoolean("notTheFirstTarotDrawing", true);
        editor.commit();

    }





    @Override
    public void onResume() {
        super.onResume();
        scrollToTop();
        SourceCache.ensureLoaded(prefs.getString("languagelocale", LocaleHelper.getLanguageOrDefault()));
        // moreApps is assigned in onCreate. Fetching repeats on each resume until the first slot
        // is filled.
        if ((moreApps != null) && (! moreApps.isFirstSlotSet())) moreApps.fetchMoreApps();
        navigationView.getMenu().findItem(R.id.nav_decks).setChecked(true);
        ReminderDialog.refreshReminder(this, prefs);
    }


}
