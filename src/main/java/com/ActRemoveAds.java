/*
 * Offers the ad-free upgrade: onCreate reads the product id, creates billingClient with its
 * callback and then wires the buy control. A click with a network present calls showPremiumDialog
 * directly when AppConstants.skipBilling is set, and otherwise hands the product id to
 * billingClient. The callback routes its b result, and an ITEM_ALREADY_OWNED error, to the same
 * dialog. showPremiumDialog commits the isp flag, which ActReadCard reads to hide ads, then
 * restarts at ActSplash.
 */
package com;

import app.promo.GradientBackgrounds;
import app.promo.TextSizes;
import config.AppConstants;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import f3.M_2;
import f3.N_2;

import g3.b_2;

import h3.a_2;
import h3.f_2;

import java.util.ArrayList;
import java.util.List;

import tarot.love.money.career.R;

public class ActRemoveAds extends ActBaseDrawer {

    M_2 billingClient;
    private String productId;

    /**
     * This class's own handle on the default shared preferences, assigned in onCreate before any
     * click or callback can use it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * runOnUiThread lets this be called from the callback as well as from a click. isp is
     * committed before the dialog is built, so it is recorded even if the dialog cannot be shown.
     */
    private void showPremiumDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /// show dialog
                prefsEditor.putBoolean("isp", true);
                prefsEditor.commit();
                final Dialog dialog = new Dialog(ActRemoveAds.this, R.style.AppCompatAlertDialogStyleNoTitle);
                dialog.setContentView(R.layout.fragment_adsummary);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable: OK is the only way out, clearing cardstylehaschanged and
                // restarting at ActSplash with CLEAR_TOP.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.summarylayout);
                int dialogWidth = (int) (screenWidth * TextSizes.getScaleFactor(screenSizeKey));
                ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
                params.width = dialogWidth;
                dialogLayout.setLayoutParams(params);

                TextView dialoglabel = (TextView) dialog.findViewById(R.id.head);
                dialoglabel.setTextSize(TextSizes.getNonarySize(screenSizeKey));
                TextView dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
                dialogtext.setTextSize(TextSizes.getOctonarySize(screenSizeKey));

                Button okButton = (Button) dialog.findViewById(R.id.okbutton);
                okButton.setTextSize(TextSizes.getOctonarySize(screenSizeKey));
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        prefsEditor.putBoolean("cardstylehaschanged", false);
                        prefsEditor.commit();
                        Intent intent = new Intent(ActRemoveAds.this, ActSplash.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });

                // BadTokenException is thrown when the activity's window is no longer valid; the
                // toast is shown in place of the dialog.
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    Toast.makeText(ActRemoveAds.this, ActRemoveAds.this.getString(R.string.network_connectivity_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sizes the content from the screen: a 1080-pixel width gives a 918-pixel layout and a
     * 648-pixel button, whose height is 10% of screenHeight.
     */
    private void setupViews() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
        TextView head = (TextView) findViewById(R.id.head);
        TextView threeLine = (TextView) findViewById(R.id.threelines);
        TextView secondline = (TextView) findViewById(R.id.secondline);
        // The purchase control is the view with id notnowbutton.
        TextView buyButton = (TextView) findViewById(R.id.notnowbutton);

        layout.getLayoutParams().width = (int) (screenWidth * 0.85F);

        head.setTextSize(TextSizes.getUndenarySize(screenSizeKey));
        threeLine.setTextSize(TextSizes.getDenarySize(screenSizeKey));
        secondline.setTextSize(TextSizes.getDenarySize(screenSizeKey));

        buyButton.getLayoutParams().width = (int) (screenWidth * 0.6F);
        buyButton.getLayoutParams().height = (int) (screenHeight * 0.1F);

        buyButton.setTextSize(TextSizes.getUndenarySize(screenSizeKey));

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Any non-null active network counts as connected; without one only a toast is
                // shown.
                boolean isConnected = activeNetwork != null;
                if (isConnected) {
                    if (AppConstants.skipBilling) {
                        showPremiumDialog();
                    } else {
                        billingClient.J0(ActRemoveAds.this, productId);
                    }
                }
                else {
                    Toast.makeText(ActRemoveAds.this, ActRemoveAds.this.getString(R.string.network_connectivity_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Creates billingClient from this activity and the other_lk string, with a one-element list
     * holding productId, then registers the callback. onCreate calls this before setupViews, so
     * billingClient exists before the button can be clicked.
     */
    private void startPurchase() {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        billingClient = new M_2(this, getResources().getString(R.string.other_lk))
                .O0(skuList)
                .Q()
                .U()
                .S();
        billingClient.N0(new N_2() {
            @Override
            public void a(f_2 item) {
            }

            @Override
            public void b(List items) {
                showPremiumDialog();
            }

            @Override
            public void c(M_2 billing, a_2 error) {
                Toast.makeText(ActRemoveAds.this, ActRemoveAds.this.getString(R.string.network_connectivity_failed), Toast.LENGTH_SHORT).show();
                switch (error.a()) {
                    case ITEM_ALREADY_OWNED:
                        showPremiumDialog();
                        break;
                }
            }

            @Override
            public void d(List items) {
            }

            @Override
            public void e(f_2 item) {
            }

            @Override
            public void f(b_2 type, List items) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.act_remove_ads, contentFrame);
        ViewGroup relativeLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        GradientBackgrounds.setGradientBackground(relativeLayout, getResources().getColor(R.color.colorMainBackground1), getResources().getColor(R.color.colorMainBackground2), getResources().getColor(R.color.colorMainBackground3));
        relativeLayout.removeView(contentFrame);
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.navigationmenu_premium);
        item.setChecked(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        getSupportActionBar().setTitle(getString(R.string.navigationmenu_premium));

        // productId must be set before startPurchase puts it into its list.
        productId =  getString(R.string.productids_simplekey);
        startPurchase();

        setupViews();
    }
}
