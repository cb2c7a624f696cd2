/*
 * Launch screen that counts sessions, refreshes cached sources, starts reminders and analytics,
 * then shows a continue button leading to ActSelectTarot. When shouldShowAd allows it, onCreate
 * first runs requestConsent, whose callbacks may call initAds to load the interstitial.
 * onConsentFormDismissed and onConsentError then call scheduleNextCheck; without ads it starts
 * directly. scheduleNextCheck polls until the ad is loaded or retries run out, then enables the
 * button. A tap shows the ad when it is ready, and the ad's callback b opens deck selection;
 * otherwise the tap opens deck selection at once.
 */
package com;

import M0.g_2;
import M0.l_2;

import Z0.a_2;
import Z0.b_2;

import config.AppConstants;

import app.promo.FontHolder;
import app.promo.GradientBackgrounds;
import app.promo.LocaleHelper;
import app.promo.MoreApps;
import app.promo.RateDialogs;
import app.promo.ReminderDialog;
import app.promo.SourceCache;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.splashscreen.SplashScreen;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import h2.c_2;
import h2.e_2;

import java.util.concurrent.atomic.AtomicBoolean;

import o1.f_2;
import o1.j_2;
import o1.k_2;

import tarot.love.money.career.R;

public class ActSplash extends Activity {

    SharedPreferences prefs;

    ImageView logo;
    TextView continueButton;

    SharedPreferences.Editor editor;


    private c_2 consentManager;
    f_2 apiClient;
    /**
     * Set only by the load callbacks, and checked together with a non-null interstitialAd before
     * the ad is shown.
     */
    private boolean adLoaded = false;
    /**
     * Counts rescheduled polls in scheduleNextCheck. It is never reset, so the limit of three
     * applies per activity instance.
     */
    int retryCount = 0;
    /**
     * Guards initAds so its body runs at most once per activity instance, even if consent is
     * reported more than once.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);


    a_2 interstitialAd;

    private FirebaseAnalytics analytics;

    /**
     * Returns false when ads are disabled, during the first session (numsessions at most 1) or
     * when isp is set; here isp is read with a default of false.
     */
    private Boolean shouldShowAd() {
        if (AppConstants.ADS_DISABLED) {
            return false;
        }
        if (prefs.getInt("numsessions",0) <= 1) {
            return false;
        }
        if (prefs.getBoolean("isp", false)) {
            return false;
        }
        return true;
    }

    /**
     * Called from onCreate, so apiClient exists by the first onStart, which calls apiClient.d().
     * The result callback forwards info.f() to j1.d_2.a only when info.d().y() is true.
     */
    private void checkInvitation() {
        apiClient = new f_2.a_2(this)
                .a(j1.a_2.c).b();

        j1.a_2.d.a(apiClient, this, false).b(
                new k_2() {
                    @Override
                    public void a(j_2 result) {
                        handleInfo((j1.c_2) result);
                    }

                    public void handleInfo(j1.c_2 info) {
                        if (info.d().y()) {
                            j1.d_2.a(info.f());
                        }
                    }
                });
    }


    /**
     * The manager's success path goes to loadConsentForm. Its error path goes to onConsentError,
     * which skips ad setup but still schedules the continue check.
     */
    private void requestConsent() {
        h2.d_2 request = new h2.d_2.a_2()
                .b(false)
                .a();

        consentManager = h2.f_2.a(this);

        consentManager.a(this, request,
                this::loadConsentForm,
                this::onConsentError
        );
    }

    private void openTarotSelect() {
        Intent intent = new Intent(this, com.ActSelectTarot.class);
        // finish removes the splash, so back from deck selection does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    private void initAds() {
        // getAndSet returns the previous value, so only the first call sees false and continues.
        if (initStarted.getAndSet(true)) {
            return;
        }
        MobileAds.a(this);
        loadInterstitial();
    }

    private void onConsentFormDismissed(e_2 formError) {
        // Ads start only when consentManager.b() is true, but scheduleNextCheck runs either way.
        if (consentManager.b()) {
            initAds();
        }

        scheduleNextCheck();
    }

    private void loadConsentForm() {
        h2.f_2.b(this, this::onConsentFormDismissed);
    }

    private void onConsentError(e_2 error) {
        scheduleNextCheck();
    }


    /**
     * Requests an interstitial with the interstitialAdID string. Failure callback a clears state
     * and calls loadInterstitial again at once, with no delay or limit. Success callback b stores
     * the ad and installs a callback whose b clears the field and opens deck selection, while its
     * c and e only clear the field.
     */
    private void loadInterstitial() {
        g_2 adRequest = new g_2.a_2().g();

        a_2.b(this,
                getString(R.string.interstitialAdID),
                adRequest,
                new b_2() {
                    @Override
                    public void a(l_2 loadAdError) {
                        adLoaded = false;
                        interstitialAd = null;
                        loadInterstitial();
                    }

                    @Override
                    public void b(Object ad) {
                        onAdLoaded((a_2) ad);
                    }

                    public void onAdLoaded(a_2 ad) {
                        adLoaded = true;
                        interstitialAd = ad;
                        interstitialAd.c(new M0.k_2() {
                            @Override
                            public void b() {
                                interstitialAd = null;
                                openTarotSelect();
                            }

                            @Override
                            public void c(M0.b_2 adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void e() {
                                interstitialAd = null;
                            }
                        });
                    }
                });
    }


    private void showContinueButton() {
        continueButton.setText(R.string.continue_text);
        continueButton.setTextColor(getResources().getColor(R.color.colorMenuNavigation));
        continueButton.setBackgroundResource(R.color.button_selector_continue);

        continueButton.setClickable(true);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are checked because the ad callbacks null interstitialAd without
                // resetting adLoaded.
                if (adLoaded && interstitialAd != null) {
                    interstitialAd.e(ActSplash.this);
                } else {
                    openTarotSelect();
                }
            }
        });
    }


    /**
     * Each run waits SPLASH_DELAY_MS. While ads apply and no ad is ready, it reschedules while
     * retryCount is below 3, so the button appears after at most four delays. Counts 0, 1 and 2
     * reschedule, and the run at 3 gives up and clears interstitialAd. When shouldShowAd is false,
     * the button appears after the first delay.
     */
    private void scheduleNextCheck() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shouldShowAd()) {
                    if (interstitialAd != null && adLoaded) {
                        showContinueButton();
                    } else if (retryCount < 3) {
                        scheduleNextCheck();
                        retryCount += 1;
                    } else {
                        interstitialAd = null;
                        showContinueButton();
                    }
                } else {
                    interstitialAd = null;
                    showContinueButton();
                }
            }
        }, AppConstants.SPLASH_DELAY_MS);
    }


    /**
     * Runs at most once per two days: twoDaysInMillis is 2 × 24 × 3600 × 1000 = 172800000. The
     * default of 100 makes the first launch stale, since any current time exceeds 100 + 172800000.
     * The three SourceCache fields are nulled before ensureLoaded is called with the stored or
     * default locale, and the attempt time is then saved.
     */
    public void refreshSourcesIfStale() {
        long now = System.currentTimeMillis();
        long lastTime = prefs.getLong("lastattempttogetsources", 100);
        long twoDaysInMillis = 172800000L;

        if (now > lastTime + twoDaysInMillis) {
            SourceCache.firstSource = null;
            SourceCache.secondSource = null;
            SourceCache.thirdSource = null;
            SourceCache.ensureLoaded(prefs.getString("languagelocale", LocaleHelper.getLanguageOrDefault()));
            editor.putLong("lastattempttogetsources", now);
            editor.commit();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // installSplashScreen is called before super.onCreate, as the AndroidX splash screen
        // library requires.
        SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.screen_splash);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        // The first launch stores 1, which shouldShowAd compares against 1.
        editor.putInt("numsessions", prefs.getInt("numsessions", 0) + 1);
        editor.commit();

        // Clears the rate-shown flag at every launch, before any rate check can run in this
        // session.
        RateDialogs.setPopRateShown(false, editor);

        refreshSourcesIfStale();

        RelativeLayout allLayout = (RelativeLayout) this.findViewById(R.id.allscreenlayoutsplash);

        GradientBackgrounds.setFlatGradientBackground(allLayout, getResources().getColor(R.color.colorHaloGradientTop), getResources().getColor(R.color.colorHaloGradientMiddle), getResources().getColor(R.color.colorHaloGradientBottom));
        GradientBackgrounds.startImageScroll(allLayout, 60000);


        new FontHolder(this);


        logo = (ImageView) findViewById(R.id.cardimage);
        continueButton = (TextView) findViewById(R.id.contbutton);
        continueButton.setTypeface(FontHolder.bodyFont);

        // With ads, the continue check starts only after the consent flow reports back; without
        // ads, it starts now.
        if (shouldShowAd()) {
            requestConsent();
        } else {
            scheduleNextCheck();
        }

        new MoreApps(this).fetchMoreApps();

        m2.f_2.q(this);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!AppConstants.DEBUG_BUILD);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(!AppConstants.DEBUG_BUILD);

        checkInvitation();

        // reset notifications on every launch
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // The reminder needs the notification preference, which defaults to true. On API 33 and
        // above it also needs notifications enabled; otherwise nothing is scheduled here.
        if (prefs.getBoolean("notification", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Only schedule when notifications are enabled
                boolean granted = NotificationManagerCompat
                        .from(this)
                        .areNotificationsEnabled();

                if (granted) {
                    ReminderDialog.scheduleReminder(this, prefs);
                }

            } else {
                // Android versions below 13 do not require this check
                ReminderDialog.scheduleReminder(this, prefs);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        SourceCache.ensureLoaded(prefs.getString("languagelocale", LocaleHelper.getLanguageOrDefault()));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (apiClient != null) apiClient.d();
    }

    @Override
    public void onStop() {
        super.onStop();
        // e() runs only when j() reports true, while onStart calls d() whenever apiClient exists.
        if (apiClient != null && apiClient.j()) apiClient.e();
    }


    /**
     * Back is ignored, so the splash is left only through openTarotSelect.
     */
    @Override
    public void onBackPressed() {
        // Do Nothing
    }
}
