/*
 * Shows one drawn tarot card of a multi-step spread: onCreate reads tarot, spread and step from
 * the launching intent, picks the card index from preferences, sizes the views from the screen
 * width and fills the image, title, attribute icons and reading text. The Next control either
 * starts a fresh copy of this activity for the following step or, on the last step, opens the
 * ad-removal screen or a restart dialog, depending on the isp preference. readingText is the state
 * shared by the notification preview, which is saved every time the text loads, and by the share
 * buttons, which reload it before building their message. The ad state is settled before the views
 * are filled, and the share bar must be set up before its buttons because the buttons are found
 * through it.
 */
package com;

import app.promo.FontHolder;
import app.promo.GradientBackgrounds;
import app.promo.LocaleHelper;
import app.promo.RandomCards;
import app.promo.ScreenUtils;
import app.promo.SourceCache;
import app.promo.TarotDeck;
import app.promo.TextSizes;
import config.AppConstants;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import tarot.love.money.career.R;

public class ActReadCard extends ActBaseDrawer {

    /**
     * Found again in loadAd or hideAdLayout, whichever onCreate runs.
     */
    private AdView adView;

    /**
     * Reading source for the chosen card, built in onCreate from cardIndex; loadReadingText asks
     * it for the text of the current step.
     */
    TarotDeck card;

    ImageView cardImage;
    ScrollView sv;
    LinearLayout shareBar;

    /**
     * Card image size in pixels, set by computeSizes before setupViews reads them.
     */
    int cardWidth;
    int cardHeight;

    /**
     * Defaults used when the activity starts without extras; currentStep is 1-based and counts up
     * to spreadId.
     */
    int tarotId = 1;
    int spreadId = 5;
    int currentStep = 1;
    /**
     * Last loaded reading, shared by saveNotificationBody and buildShareText; it may hold the
     * not-ready placeholder.
     */
    String readingText;

    /**
     * Card number, kept at most 22 by onCreate, used to build resource names such as cardname
     * followed by the index.
     */
    int cardIndex = 0;
    /**
     * Own package name, cached in onCreate and needed by buildShareText to resolve the card name
     * resource.
     */
    String packageName;

    /**
     * Side length of the four square attribute icons, derived in computeSizes from the width left
     * beside the card.
     */
    int iconSize;

    /**
     * True only when ads are not disabled by configuration, more than one session has been counted
     * and the isp flag is unset; numsessions 1 gives false, and 2 with isp false gives true.
     */
    private Boolean shouldShowAds() {
        if (!AppConstants.ADS_DISABLED) {
            if (prefs.getInt("numsessions", 0) > 1) {
                if (!prefs.getBoolean("isp", false)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * buildShareText passes this through Character.toChars; the value is above 65535, so it
     * becomes a two-char surrogate pair rather than a single char.
     */
    public static int getSymbolCodePoint() {
        return 127776; // shooting star emoji
    }

    /**
     * Before the last step, launches a new copy of this activity for step currentStep + 1 with the
     * same tarot and spread, without finishing this one, so Back returns to the earlier card; with
     * spreadId 5 and step 3 the new screen shows step 4. On the last step the isp flag decides:
     * unset opens ActRemoveAds, set shows the restart dialog. A step beyond spreadId does nothing.
     */
    private void goNextStep() {
        if (currentStep < spreadId) {
            Intent intent = new Intent(ActReadCard.this, ActReadCard.class);
            intent.putExtra("tarotid", tarotId);
            intent.putExtra("spreadid", spreadId);
            intent.putExtra("currentstep", currentStep + 1);
            startActivity(intent);
        }
        else if (currentStep == spreadId) {
            if (!prefs.getBoolean("isp", false)) {
                startActivity(new Intent(this, ActRemoveAds.class));
            }
        }
        if (currentStep == spreadId) {
            if (prefs.getBoolean("isp", false)) {
                showRestartDialog();
            }
        }
    }

    /**
     * Runs when shouldShowAds is false: GONE removes the ad view from layout entirely, then
     * ad_container is pinned to the parent's bottom and the next-step text is anchored above that
     * container.
     */
    private void hideAdLayout(){
        //Hiding adView
        adView = (AdView)findViewById(R.id.adView);
        adView.setVisibility(View.GONE);

        // repositioning the layout at the bottom
        View ad_container = findViewById(R.id.ad_container);
        RelativeLayout.LayoutParams layoutParams_ad_cards = (RelativeLayout.LayoutParams)ad_container.getLayoutParams();
        layoutParams_ad_cards.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ad_container.setLayoutParams(layoutParams_ad_cards);

        TextView nextstep = (TextView) findViewById(R.id.nextstep);
        RelativeLayout.LayoutParams layoutParams_nextstep = (RelativeLayout.LayoutParams)nextstep.getLayoutParams();
        layoutParams_nextstep.addRule(RelativeLayout.ABOVE, R.id.ad_container);
        nextstep.setLayoutParams(layoutParams_nextstep);
    }

    /**
     * Cancelable dialog whose width is screenWidth times the scale factor for this screen size;
     * Restart clears cardstylehaschanged through the shared editor and returns to ActSelectTarot
     * with CLEAR_TOP, finishing this screen, while Cancel only dismisses.
     */
    private void showRestartDialog() {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(R.layout.fragment_unlock_card_styles);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.dialoglayout);
        int dialogWidth = (int) (screenWidth * TextSizes.getScaleFactor(screenSizeKey));
        ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
        params.width = dialogWidth;
        dialogLayout.setLayoutParams(params);

        Button restartbutton = (Button) dialog.findViewById(R.id.restartbutton);
        restartbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                editor.putBoolean("cardstylehaschanged", false);
                Intent intent = new Intent(ActReadCard.this, ActSelectTarot.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        Button cancelbutton = (Button) dialog.findViewById(R.id.cancelbutton);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Label and button text sizes are applied after show, using the views already found in the
        // dialog's content.
        dialog.show();
        final TextView dialoglabel = (TextView) dialog.findViewById(R.id.dialoglabel);
        dialoglabel.setTextSize(TextSizes.getNonarySize(screenSizeKey));
        restartbutton.setTextSize(TextSizes.getNonarySize(screenSizeKey));
        cancelbutton.setTextSize(TextSizes.getNonarySize(screenSizeKey));
    }

    /**
     * Stores a preview under bodynotif: the welcome text when the reading is null or still
     * contains the not-ready marker, otherwise the reading cut at a word boundary to at most 50
     * characters plus an ellipsis. commit writes synchronously before returning.
     */
    private void saveNotificationBody() {
        String bodynotif;
        if (readingText != null) {
            if (readingText.contains(getString(R.string.reading_not_ready))) {
                bodynotif = getString(R.string.welcome_content_2);
            }
            else {
                bodynotif = truncateAtWord(readingText, 50) + "...";
            }
        }
        else {
            bodynotif = getString(R.string.welcome_content_2);
        }
        editor.putString("bodynotif", bodynotif);
        editor.commit();
    }

    /**
     * Posting defers fullScroll until the queued layout work has run, so the view is measured when
     * told to jump to the top; onResume calls this on every return to the screen.
     */
    private void scrollToTop() {
        sv = (ScrollView) findViewById(R.id.sv);
        sv.post(new Runnable() {
            public void run() {
                sv.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Anchors the next-step text directly above the ad view. setupShareBar later adds an ABOVE
     * rule for ad_container, and addRule replaces the anchor stored for the same verb, so the
     * container rule is the one left in force.
     */
    private void loadAd() {
        adView = (AdView) findViewById(R.id.adView);
        M0.g_2 adRequest = new M0.g_2.a_2().g();
        adView.b(adRequest);

        TextView nextstep = (TextView) findViewById(R.id.nextstep);
        RelativeLayout.LayoutParams layoutParams_nextstep = (RelativeLayout.LayoutParams)nextstep.getLayoutParams();
        layoutParams_nextstep.addRule(RelativeLayout.ABOVE, R.id.adView);
        nextstep.setLayoutParams(layoutParams_nextstep);

    }

    /**
     * Resolves the drawable named hhd_sign_ plus the lowercased zodiac entry for cardIndex, so
     * every entry in TarotDeck.zodiacSigns needs a matching drawable; getIdentifier returns 0 when
     * none exists. The icon is forced square at iconSize, and requestLayout applies the new size.
     */
    private void showSign() {
        TextView card_sign_label = (TextView) findViewById(R.id.card_sign_label);
        card_sign_label.setTextSize(TextSizes.getQuaternarySize(screenSizeKey));
        card_sign_label.setTypeface(FontHolder.bodyFont);
        ImageView card_sign_icon = (ImageView) findViewById(R.id.card_sign_icon);
        int sign_icon = getResources().getIdentifier("hhd_sign_"+TarotDeck.zodiacSigns[cardIndex].toLowerCase(),
            "drawable", getPackageName());
        card_sign_icon.setImageResource(sign_icon);
        card_sign_icon.getLayoutParams().width = iconSize;
        card_sign_icon.getLayoutParams().height = iconSize;
        card_sign_icon.requestLayout();
    }

    /**
     * Starts from the not-ready placeholder and also passes it to getReadingText as the fallback,
     * so other methods recognise an unavailable reading by that text. Any exception is rethrown
     * unchecked and propagates out of onCreate or the share click. Each call also refreshes the
     * stored notification body.
     */
    private void loadReadingText() {
        TextView readingView = (TextView) findViewById(R.id.readingtext);
        readingText = getString(R.string.reading_not_ready);

        try {
            readingText = (card.getReadingText(tarotId, spreadId, currentStep, cardIndex, getString(R.string.reading_not_ready)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        readingView.setText(readingText);

        // Size depends on both the screen size bucket and the pixel height of the screen.
        readingView.setTextSize(TextSizes.getDensitySize(screenSizeKey, screenHeight));
        saveNotificationBody();
    }

    /**
     * Title and keywords come from string resources named cardname and keywords followed by
     * cardIndex; the four attribute rows filled afterwards all use iconSize, so computeSizes must
     * already have run.
     */
    private void showCardTitle() {
        TextView cardName = (TextView) findViewById(R.id.card_title);
        cardName.setText(getString(getResources().getIdentifier("cardname"+String.valueOf(cardIndex), "string", getPackageName())));
        cardName.setTextSize(TextSizes.getSecondarySize(screenSizeKey));
        cardName.setTypeface(FontHolder.bodyFont);

        TextView keywords = (TextView) findViewById(R.id.card_keywords);
        keywords.setText(getString(getResources().getIdentifier("keywords"+cardIndex, "string", getPackageName())));
        keywords.setTextSize(TextSizes.getQuinarySize(screenSizeKey));

        showSign();
        showElement();
        showGem();
        showPlanet();
    }

    /**
     * The deck style is the saved currentcardstyle preference, or the deck for tarotId when none
     * is saved; onResume repeats this lookup when the style has changed.
     */
    private void showCardImage() {
        cardImage = (ImageView) findViewById(R.id.cardimage);
        cardImage.setImageDrawable(getResources().getDrawable(TarotDeck.getCardDrawableId(this, cardIndex, prefs.getString("currentcardstyle", TarotDeck.getDeckName(tarotId)))));
        cardImage.getLayoutParams().width = cardWidth;
        cardImage.getLayoutParams().height = cardHeight;
    }

    private void setupViews() {
        showCardImage();
        showCardTitle();
        loadReadingText();
        setupNextButton();
    }

    /**
     * Card width is a fraction of the screen width chosen by width band, the height follows a
     * 53.125 to 100 aspect ratio, and the icons take 18% of the remaining width. For a 720-pixel
     * screen: 720*0.34 = 244, height 244*100/53.125 = 459, icons (720-244)*0.18 = 85, each
     * truncated to int.
     */
    private void computeSizes(){
        if (screenWidth <=600) {
            cardWidth = (int) (screenWidth * 0.31F);
        }
        else if (screenWidth <=800) {
            cardWidth = (int) (screenWidth * 0.34F);
        }
        else if (screenWidth <=1200) {
            cardWidth = (int) (screenWidth * 0.31F);
        }
        else if (screenWidth <=2000) {
            cardWidth = (int) (screenWidth * 0.29F);
        }
        else {
            cardWidth = (int) (screenWidth * 0.37F);
        }
        // cardWidth * 100 is computed in int arithmetic before the float division.
        cardHeight = (int) (cardWidth * 100 / 53.125F);
        iconSize = (int) ((screenWidth - cardWidth)*0.18F);
    }

    /**
     * Same pattern as showSign, using element_ plus the lowercased TarotDeck.elements entry.
     */
    private void showElement() {
        TextView card_element_label = (TextView) findViewById(R.id.card_element_label);
        card_element_label.setTextSize(TextSizes.getQuaternarySize(screenSizeKey));
        card_element_label.setTypeface(FontHolder.bodyFont);
        ImageView card_element_icon = (ImageView) findViewById(R.id.card_element_icon);
        int element_icon = getResources().getIdentifier("element_"+TarotDeck.elements[cardIndex].toLowerCase(),
                        "drawable", getPackageName());
        card_element_icon.setImageResource(element_icon);
        card_element_icon.getLayoutParams().width = iconSize;
        card_element_icon.getLayoutParams().height = iconSize;
        card_element_icon.requestLayout();
    }

    /**
     * The gem icon name comes from TarotDeck.colors, prefixed with gem_.
     */
    private void showGem() {
        TextView card_gem_label = (TextView) findViewById(R.id.card_gem_label);
        card_gem_label.setTextSize(TextSizes.getQuaternarySize(screenSizeKey));
        card_gem_label.setTypeface(FontHolder.bodyFont);
        ImageView card_gem_icon = (ImageView) findViewById(R.id.card_gem_icon);
        int gem_icon = getResources().getIdentifier("gem_"+TarotDeck.colors[cardIndex].toLowerCase(),
                "drawable", getPackageName());
        card_gem_icon.setImageResource(gem_icon);
        card_gem_icon.getLayoutParams().width = iconSize;
        card_gem_icon.getLayoutParams().height = iconSize;
        card_gem_icon.requestLayout();
    }

    /**
     * The Next text uses the same height-dependent size as the reading, and clicks go to
     * goNextStep.
     */
    private void setupNextButton() {
        TextView nextstep = (TextView)findViewById(R.id.nextstep);
        nextstep.setTextSize(TextSizes.getDensitySize(screenSizeKey, screenHeight));
        nextstep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goNextStep();
            }
        });
    }

    /**
     * The planet icon comes from planet_ plus the lowercased TarotDeck.planets entry.
     */
    private void showPlanet() {
        TextView card_planet_label = (TextView) findViewById(R.id.card_planet_label);
        card_planet_label.setTextSize(TextSizes.getQuaternarySize(screenSizeKey));
        card_planet_label.setTypeface(FontHolder.bodyFont);
        ImageView card_planet_icon = (ImageView) findViewById(R.id.card_planet_icon);
        int planet_icon = getResources().getIdentifier("planet_"+TarotDeck.planets[cardIndex].toLowerCase(),
                "drawable", getPackageName());
        card_planet_icon.setImageResource(planet_icon);
        card_planet_icon.getLayoutParams().width = iconSize;
        card_planet_icon.getLayoutParams().height = iconSize;
        card_planet_icon.requestLayout();
    }

    /**
     * The share bar height is 8% of the screen height, e.g. 153 pixels on a 1920-pixel screen. The
     * next-step text is re-anchored above ad_container here, and this rule stays in effect after
     * loadAd or hideAdLayout.
     */
    private void setupShareBar() {
        shareBar = (LinearLayout) findViewById(R.id.sharebar);
        int height = (int) (ScreenUtils.getScreenHeight() * 0.08F);
        shareBar.getLayoutParams().height = height;

        TextView nextstep = (TextView) findViewById(R.id.nextstep);
        RelativeLayout.LayoutParams layoutParams_nextstep = (RelativeLayout.LayoutParams)nextstep.getLayoutParams();
        layoutParams_nextstep.addRule(RelativeLayout.ABOVE, R.id.ad_container);
        nextstep.setLayoutParams(layoutParams_nextstep);
    }

    /**
     * Each of the four buttons logs a share event with a fixed item id (0 facebook, 1 any, 2
     * twitter, 3 whatsapp) and a medium name before building its send intent. The targeted buttons
     * list all plain-text send handlers and pin the intent to the last one whose lowercased
     * package name contains the keyword; with no match the intent stays unpinned and the system
     * picks the handler.
     */
    private void setupShareButtons() {

        // facebook
        RelativeLayout sharefacebook = (RelativeLayout) shareBar.findViewById(R.id.sharefacebook);
        sharefacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics mfirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ReadCardContent");
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 0);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share ReadCardContent facebook");
                bundle.putString("medium", "facebook");
                mfirebaseAnalytics.logEvent("share", bundle);

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The facebook message carries only the fixed share text, never the reading.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content_facebook));
                shareIntent.setType("text/plain");
                PackageManager pm = getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                // There is no break, so when several packages match, the last one in query order
                // wins.
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName).toLowerCase().contains("facebook")) {
                        final String packageName = app.activityInfo.packageName;
                        shareIntent.setPackage(packageName);
                    }
                }
                startActivity(shareIntent);
            }
        });

        // twitter
        RelativeLayout sharetwitter = (RelativeLayout) shareBar.findViewById(R.id.sharetwitter);
        sharetwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics mfirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ReadCardContent");
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 2);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share ReadCardContent twitter");
                bundle.putString("medium", "twitter");
                mfirebaseAnalytics.logEvent("share", bundle);

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // buildShareText reloads the reading, so the message reflects the current card and
                // step.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildShareText() + "\n" + getString(R.string.share_content_text));
                shareIntent.setType("text/plain");
                PackageManager pm = getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName).toLowerCase().contains("twitter")) {
                        final String packageName = app.activityInfo.packageName;
                        shareIntent.setPackage(packageName);
                    }
                }
                startActivity(shareIntent);
            }
        });

        // whatsapp
        RelativeLayout sharewhatsapp = (RelativeLayout) shareBar.findViewById(R.id.sharewhatsapp);
        sharewhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics mfirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ReadCardContent");
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 3);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share ReadCardContent whatsapp");
                bundle.putString("medium", "whatsapp");
                mfirebaseAnalytics.logEvent("share", bundle);

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildShareText() + "\n" + getString(R.string.share_content_text));
                shareIntent.setType("text/plain");
                PackageManager pm = getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName).toLowerCase().contains("whatsapp")) {
                        final String packageName = app.activityInfo.packageName;
                        shareIntent.setPackage(packageName);
                    }
                }
                startActivity(shareIntent);
            }
        });

        // any other
        RelativeLayout shareany = (RelativeLayout) shareBar.findViewById(R.id.shareany);
        shareany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics mfirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ReadCardContent");
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "share ReadCardContent any");
                bundle.putString("medium", "any");
                mfirebaseAnalytics.logEvent("share", bundle);

                // Builds one pinned intent per handler, with the fixed facebook text for packages
                // containing facebook and the reading text for the rest; the last one becomes the
                // chooser's base intent and the others are offered as initial intents. The package
                // match is case-sensitive here, and with no handlers nothing is started.
                List<Intent> targetedShareIntents = new ArrayList<>();
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                PackageManager pm = getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                if (!activityList.isEmpty()) {
                    for (final ResolveInfo app : activityList) {
                        final String packageName = app.activityInfo.packageName;
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        if (packageName.contains("facebook")) {
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content_facebook));
                        }
                        else {
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildShareText() + "\n" + getString(R.string.share_content_text));
                        }
                        shareIntent.setPackage(packageName);
                        targetedShareIntents.add(shareIntent);
                    }
                    // remove takes the last intent out of the list so it is not offered twice.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), "");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
                    startActivity(chooserIntent);
                }
            }
        });

    }
    
    /**
     * A string no longer than max comes back unchanged; otherwise the cut drops the space itself,
     * so "hello world foo" with max 8 finds the space at index 5 and gives "hello".
     */
    public static String truncateAtWord(String string, int max) {
        if (string.length() <= max)
            return string;
        // cut at the last space, or at max when the text has no space
        int end = string.lastIndexOf(' ', max);
        return string.substring(0, end >= 0 ? end : max);
    }

    /**
     * The ellipsis is added only when cutting, so the result can be three characters longer than
     * max: 200 characters with max 180 give 183.
     */
    public static String truncate(String string, int max) {

        if (string.length() > max) {
            string = string.substring(0, max) + "...";
        }
        return string;
    }

    /**
     * Reloads the reading first, then builds the symbol, a space, and the app name and card name
     * as hashtags, with spaces removed so the card name forms one tag. The reading, cut to 180
     * characters, is appended unless it is null or still the not-ready placeholder. It relies on
     * packageName set in onCreate.
     */
    String buildShareText() {

        loadReadingText();
        String text = new String(Character.toChars((getSymbolCodePoint()))) + " ";
        int cheader = getResources().getIdentifier("cardname"+cardIndex, "string", packageName);
        String cardname = getString(cheader).replace(" ","");
        if (readingText != null) {
            if (readingText.contains(getString(R.string.reading_not_ready))) {
                text = text + "#" + getString(R.string.app_name) + " #" + cardname;
            }
            else {
                text = text + "#" + getString(R.string.app_name) + " #" + cardname + " " + truncate(readingText, 180);
            }
        }
        else {
            text = text + "#" + getString(R.string.app_name) + " #" + cardname;
        }

        return text;
    }

    /**
     * Order matters: the extras are read before the card is chosen, the card before its TarotDeck,
     * the sizes before setupViews, and shareBar before its buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.act_read_card, contentFrame);

        packageName = getPackageName();

        ViewGroup relativeLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        GradientBackgrounds.setGradientBackground(relativeLayout, getResources().getColor(R.color.colorMainBackground1), getResources().getColor(R.color.colorMainBackground2), getResources().getColor(R.color.colorMainBackground3));

        relativeLayout.removeView(contentFrame);

        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.navigationmenu_readcard);
        item.setChecked(true);

        // Bundle.getInt returns 0 for a missing key, so a bundle without tarotid or spreadid sets
        // them to 0; currentStep keeps 1 unless a positive step is passed.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            tarotId = bundle.getInt("tarotid");
            spreadId = bundle.getInt("spreadid");
            if (bundle.getInt("currentstep") > 0) {
                currentStep = bundle.getInt("currentstep");
            }
        }

        // Reads the card saved under lc plus the step counted from the end: with spreadId 5, step
        // 1 reads lc5 and step 5 reads lc1. A missing key yields a random card, and a stored value
        // above 22 is replaced by a fresh random card.
        if ((cardIndex = prefs.getInt("lc" + String.valueOf(spreadId - currentStep + 1), RandomCards.randomCard())) > 22) {
            cardIndex = RandomCards.randomCard();
        }

        card = new TarotDeck(cardIndex);

        if (shouldShowAds()) {
            loadAd();
        } else {
            hideAdLayout();
        }

        // The title resource name combines spread and step, e.g. cardholdertitle_spread5_step1, so
        // each step of each spread needs its own string.
        int identifier = getResources().getIdentifier("cardholdertitle"+"_spread"+spreadId+"_step"+currentStep, "string", getPackageName());
        String cardholdertitle = getString(identifier);
        getSupportActionBar().setTitle(cardholdertitle);

        computeSizes();
        setupViews();

        setupShareBar();
        setupShareButtons();
    }

    /**
     * On every return the screen scrolls to the top, and when cardstylehaschanged is set the card
     * image is reloaded in the saved style; the flag is not cleared here. The source cache is then
     * made ready for the saved languagelocale, or LocaleHelper's default when none is saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        scrollToTop();
        if (prefs.getBoolean("cardstylehaschanged", false)) {
            cardImage.setImageDrawable(getResources().getDrawable(TarotDeck.getCardDrawableId(this, cardIndex, prefs.getString("currentcardstyle", TarotDeck.getDeckName(tarotId)))));
        }
        SourceCache.ensureLoaded(prefs.getString("languagelocale", LocaleHelper.getLanguageOrDefault()));
    }
}
