/*
 * Decides when to ask for an app rating and shows two chained dialogs built from the same
 * dialog_rating layout. shouldShowRateDialog reads a session count and two flags from preferences.
 * showRateDialog offers a rate button, which opens showRatingPrompt, and a feedback button that
 * starts a send intent addressed by email. The prompt's rate button sets the rated flag through
 * markRated and opens the store listing. Both dialog builders size their views from the full
 * screen width in pixels.
 */
package app.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import config.AppConstants;
import tarot.love.money.career.R;

public abstract class RateDialogs {

    /**
     * The first matching test decides, in this order: the global switch, a session count of
     * exactly 1, then the shown and rated flags. Counts of 0 or 2 and above pass the session test;
     * e.g. 3 sessions with neither flag set returns true.
     */
    public static Boolean shouldShowRateDialog(SharedPreferences prefs) {
        Boolean shouldShow;
        int sessions = prefs.getInt("numsessions", 0);
        if (AppConstants.RATE_DISABLED) {
            shouldShow = false;
        } else if (sessions == 1) {
            shouldShow = false;
        } else if (prefs.getBoolean("popratealreadyshown", false)) {
            shouldShow = false;
        } else if (prefs.getBoolean("alreadyrated", false)) {
            shouldShow = false;
        } else {
            shouldShow = true;
        }
        return shouldShow;
    }

    /**
     * The tests run in order, and each later match overrides the earlier one. This matters because
     * "xlarge" also contains "large": "xlarge-hdpi 125" first gets 0.68, then 0.63. A key with
     * none of the words, such as "small-ldpi 20", keeps 0.75.
     */
    public static float getScreenScale(String screenSize) {
        float scale = 0.75f;
        if (screenSize.contains("normal")) {
            scale = 0.78f;
        }
        if (screenSize.contains("large")) {
            scale = 0.68f;
        }
        if (screenSize.contains("xlarge")) {
            scale = 0.63f;
        }
        return scale;
    }

    public static void showRateDialog(final Context c, final SharedPreferences.Editor editor) {
        int screenWidth = ScreenUtils.getScreenWidth();
        final Dialog dialog = new Dialog(c, R.style.Base_Theme_CustomRatingDialog);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        TextView txtMessage = dialog.findViewById(R.id.txt_message);
        TextView txtFeedback = dialog.findViewById(R.id.txt_feedback);

        LinearLayout layout_container = dialog.findViewById(R.id.layout_container);

        // The container width is a fraction of the screen width; e.g. 1080 px on a normal screen
        // gives (int)(1080 × 0.78) = 842 px.
        int dialogWidth = (int) (screenWidth * getScreenScale(ScreenUtils.getScreenSizeKey(c)));
        ViewGroup.LayoutParams layoutParams = layout_container.getLayoutParams();
        layoutParams.width = dialogWidth;
        layout_container.setLayoutParams(layoutParams);

        // Both buttons get half the screen width, 540 px on a 1080 px screen.
        int buttonWidth = (int) (screenWidth * (0.5f));
        LinearLayout layout_rate = dialog.findViewById(R.id.layout_rate);
        ViewGroup.LayoutParams availableOptionYes = layout_rate.getLayoutParams();
        availableOptionYes.width = buttonWidth;
        layout_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The prompt is a separate Dialog, so dismissing this one afterwards leaves the
                // prompt showing.
                showRatingPrompt(c, editor);
                dialog.dismiss();
            }
        });

        LinearLayout layout_feedback = dialog.findViewById(R.id.layout_feedback);
        ViewGroup.LayoutParams availableOptionNo = layout_feedback.getLayoutParams();
        availableOptionNo.width = buttonWidth;
        layout_feedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds a send intent with a fixed recipient address and the app name as subject.
                // This dialog stays open after the intent starts.
                Uri uri = Uri.parse("smsto:");
                Intent emailIntent = new Intent(Intent.ACTION_SEND, uri);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "hello@mail.example" });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, c.getString(R.string.app_name));
                c.startActivity(emailIntent);
            }
        });

        dialog.show();
    }

    public static void showRatingPrompt(final Context c, final SharedPreferences.Editor editor) {
        // This width is a float, so the products below are computed in float before truncation;
        // e.g. 1080 × 0.7 gives a 756 px container.
        float screenWidth = ScreenUtils.getScreenWidth();
        final Dialog dialog = new Dialog(c, R.style.Base_Theme_CustomRatingDialog);
        dialog.setContentView(R.layout.dialog_rating);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        // Replaces the layout's texts with the rating strings, whereas showRateDialog keeps the
        // layout's own texts.
        txtTitle.setText(c.getString(R.string.rate_dialog_title));

        TextView txtMessage = dialog.findViewById(R.id.txt_message);
        txtMessage.setText(c.getString(R.string.rate_dialog_message));

        TextView txtFeedback = dialog.findViewById(R.id.txt_feedback);
        txtFeedback.setText(c.getString(R.string.rate_dialog_feedback));

        LinearLayout layout_container = dialog.findViewById(R.id.layout_container);
        int dynamicDimension = (int) (screenWidth * (0.7f));
        ViewGroup.LayoutParams dynamicLayoutParams = layout_container.getLayoutParams();
        dynamicLayoutParams.width = dynamicDimension;
        layout_container.setLayoutParams(dynamicLayoutParams);

        int buttonWidth = (int) (screenWidth * (0.5f));
        LinearLayout layout_rate = dialog.findViewById(R.id.layout_rate);
        ViewGroup.LayoutParams dynamicLayoutParams2 = layout_rate.getLayoutParams();
        dynamicLayoutParams2.width = buttonWidth;
        layout_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rated flag is committed before the store opens. From then on
                // shouldShowRateDialog returns false, whatever the user does in the store.
                markRated(editor);
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=tarot.love.money.career"));
                c.startActivity(i);
            }
        });

        LinearLayout layout_feedback = dialog.findViewById(R.id.layout_feedback);
        ViewGroup.LayoutParams dynamicLayoutParams3 = layout_feedback.getLayoutParams();
        dynamicLayoutParams3.width = buttonWidth;
        layout_feedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * While this flag stays set, shouldShowRateDialog returns false.
     */
    public static void markRated(final SharedPreferences.Editor editor) {
        editor.putBoolean("alreadyrated", true);
        editor.commit();
    }

    /**
     * true suppresses the rating dialog just as markRated does. false allows it again unless the
     * rated flag is set. Like markRated, this commits synchronously.
     */
    public static void setPopRateShown(Boolean shown, final SharedPreferences.Editor editor) {
        editor.putBoolean("popratealreadyshown", shown);
        editor.commit();
    }
}
