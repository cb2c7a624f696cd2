/*
 * Lists five tarot spreads for the deck passed in the "tarotid" extra and opens card selection for
 * the one tapped. onCreate reads the deck id, sets the title, computes spreadIcons and builds one
 * row per spread. Each row's click handler sends the deck and spread numbers to ActSelectCards and
 * finishes this screen. onResume clears the stored draw history and scrolls back to the top each
 * time the screen returns.
 */
package com;

import app.promo.FontHolder;
import app.promo.GradientBackgrounds;
import app.promo.LocaleHelper;
import app.promo.RandomCards;
import app.promo.SourceCache;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

import tarot.love.money.career.R;

public class ActSelectSpread extends com.ActBaseDrawer {
    LinearLayout container;
    LayoutInflater inflater;
    int tarotId = 1;
    ScrollView scrollView;
    int[] spreadIcons;

    /**
     * Inflates one row and fills it from resources looked up by name. For spreadNumber 3 it reads
     * the strings spread3title and spread3body and the drawable named icon_spread plus
     * spreadIcons[2]. spreadNumber must be at least 1 and within spreadIcons. A missing string
     * name gives identifier 0, which getString rejects with Resources.NotFoundException.
     */
    private void addSpread(final int spreadNumber) {
        View view = inflater.inflate(R.layout.row_spread, null);
        container.addView(view);
        TextView title = (TextView) view.findViewById(R.id.spreadtitle);
        title.setText(this.getString(this.getResources().getIdentifier("spread"+spreadNumber+"title", "string", this.getPackageName())));
        title.setTypeface(FontHolder.bodyFont);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setBackgroundResource(this.getResources().getIdentifier("icon_spread"+spreadIcons[spreadNumber-1], "drawable", this.getPackageName()));
        image.requestLayout();
        TextView text = (TextView) view.findViewById(R.id.spreadbody);
        text.setText(this.getString(this.getResources().getIdentifier("spread"+spreadNumber+"body", "string", this.getPackageName())));

        TextView but = (TextView) view.findViewById(R.id.secondbutt);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActSelectSpread.this, com.ActSelectCards.class);
                intent.putExtra("tarotid", tarotId);
                intent.putExtra("spreadid", spreadNumber);
                startActivity(intent);
                // Finishing removes this list from the back stack, so backing out of card
                // selection skips it.
                finish();

            }
        });

    }

    // Empties the draw history lc1 to lc5, so the next spread may draw any card.
    private void resetCardHistory() {
        editor.putInt ("lc5", RandomCards.noCard);
        editor.putInt ("lc4", RandomCards.noCard);
        editor.putInt ("lc3", RandomCards.noCard);
        editor.putInt ("lc2", RandomCards.noCard);
        editor.putInt ("lc1", RandomCards.noCard);
        // commit writes synchronously, so the cleared history is stored before onResume returns.
        editor.commit();
    }

    private void scrollToTop() {
        scrollView = (ScrollView) this.findViewById(R.id.scrollerspread);
        // Posted rather than run directly so the scroll happens after the pending layout pass,
        // when the content height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }


    private void addSpreads()
    {

        // Spread numbers 1 to 5 read spreadIcons entries 0 to 4, so spreadIcons must hold at least
        // five values.
        addSpread(1);
        addSpread(2);
        addSpread(3);
        addSpread(4);
        addSpread(5);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.screen_select_spread, contentFrame);

        RelativeLayout allLayout = (RelativeLayout) this.findViewById(R.id.allscreenlayoutspread);
        GradientBackgrounds.setGradientBackground(allLayout, getResources().getColor(R.color.colorHaloGradientTop), getResources().getColor(R.color.colorHaloGradientMiddle), getResources().getColor(R.color.colorHaloGradientBottom));
        // The altbackground string must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        GradientBackgrounds.startImageScroll(allLayout, Integer.valueOf(getString(R.string.altbackground)));

        navigationView.getMenu().findItem(R.id.nav_decks).setChecked(true);


        // retrieve data from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the bundle lacks the key, and the switch below maps 0 to an
            // empty title. Only a missing bundle keeps the default of 1.
            tarotId = extras.getInt("tarotid");
        }
        String s = "";


        switch (tarotId) {
            case 1:
                s = this.getString(R.string.deck1name);
                break;
            case 2:
                s = this.getString(R.string.deck2name);
                break;
            case 3:
                s = this.getString(R.string.deck3name);
                break;
            default:
                s = "";
        }
        getSupportActionBar().setTitle(s);

        inflater = LayoutInflater.from(this);

        container = (LinearLayout) ActSelectSpread.this.findViewById(R.id.containerspread);

        // Must run before addSpreads, which indexes this array; the day of year is the only input
        // passed.
        spreadIcons = RandomCards.randomDistinctSigns(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        addSpreads();
}





    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, not only on creation, so the history is cleared whenever the list
        // comes back into view.
        resetCardHistory();

        scrollToTop();
        SourceCache.ensureLoaded(prefs.getString("languagelocale", LocaleHelper.getLanguageOrDefault()));

    }


}
