/*
 * Sets up the shared drawer and toolbar for subclass screens, and routes each drawer entry to a
 * screen, a dialog or a share. onCreate must run before a subclass inflates into contentFrame,
 * because it sets the layout and looks the frame up. The static screen fields are shared by all
 * instances, and every screen created refills them.
 */
package com;

import app.promo.LocaleHelper;
import app.promo.ReminderDialog;
import app.promo.ScreenUtils;
import app.promo.ShareIntents;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import tarot.love.money.career.R;

/**
 * Base of every screen but the splash: a drawer whose toolbar is the action bar, and the frame
 * below it that the screens inflate into.
 */
public class ActBaseDrawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The substrings "normal", "large" and "xlarge" in this key select the values in TextSizes.
     */
    public static String screenSizeKey;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_drawer);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        screenSizeKey = ScreenUtils.getScreenSizeKey(this);
        contentFrame = findViewById(R.id.flContent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer. As a drawer listener it
        // follows the drawer's slide, and syncState sets its icon to match the drawer's current
        // open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * The screens check their own entry, so no selection is kept here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes first, whatever the entry, so it is not left open over a started
        // screen or a dialog. An id that matches no branch only closes it.
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_decks) {
            Intent intent = new Intent(this, ActSelectTarot.class);
            // CLEAR_TOP brings back an existing deck list and finishes the screens above it,
            // instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.navigationmenu_premium) {
            startActivity(new Intent(this, ActRemoveAds.class));
        } else if (id == R.id.nav_language) {
            LocaleHelper.showLanguageDialog(this, prefs);
        } else if (id == R.id.nav_reminder) {
            new ReminderDialog(this, prefs).showReminderDialog();
        } else if (id == R.id.nav_share) {
            Intent share = ShareIntents.createShareIntent(this, prefs);
            // createShareIntent can return null, and then the tap only closes the drawer.
            if (share != null) {
                startActivity(share);
            }
        }
        return false;
    }
}
