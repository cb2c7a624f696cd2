/*
 * Builds one text row per promo slot from MoreApps, each with its title, its font and a click that
 * opens the slot's link, then fills in the rows' icons from a background thread. The rows array is
 * filled on the main thread before the thread starts. The thread only reads it and hands each icon
 * back to the main thread to set.
 */
package com;

import app.promo.FontHolder;
import app.promo.MoreApps;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tarot.love.money.career.R;

/**
 * The six promo slots of MoreApps, where back on the deck list leads once the first slot is set.
 * A tap opens the slot's link; back leaves the app.
 */
public class ActMoreApps extends ActBaseDrawer {
    MoreApps moreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.screen_more_apps, contentFrame);
        getSupportActionBar().setTitle(getString(R.string.moreapps_default_title));
        LinearLayout container = findViewById(R.id.containermoreapps);
        moreApps = new MoreApps(this);
        // MoreApps.getTypeface returns FontHolder's static fonts (MoreAppsTest compares against
        // them), so FontHolder is built before the loop asks for any typeface.
        new FontHolder(this);

        final TextView[] rows = new TextView[6];
        for (int slot = 0; slot < rows.length; slot++) {
            // The Uri is parsed once per slot and held in a final local, so each listener opens
            // its own slot's link.
            final Uri uri = Uri.parse(moreApps.getUri(slot));
            rows[slot] = (TextView) getLayoutInflater().inflate(R.layout.row_moreapp, container, false);
            rows[slot].setText(moreApps.getTitle(slot));
            rows[slot].setTypeface(moreApps.getTypeface(slot));
            rows[slot].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });
            container.addView(rows[slot]);
        }

        // The icons are downloaded, so off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int slot = 0; slot < rows.length; slot++) {
                    final Drawable icon = moreApps.getIconDrawable(slot);
                    final TextView row = rows[slot];
                    // Views may be changed only on the main thread. Each icon is posted as soon as
                    // it is ready, so the rows fill in one by one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity ends this screen and those below it in the task, so back does not return
        // to the deck list.
        finishAffinity();
    }
}
