/*
 * Fetches a JSON config describing six promoted-app slots and serves them to the UI from the
 * default shared preferences. Each slot has an icon name, a title, a link and a font name.
 * fetchMoreApps runs fetchConfig on a background thread, copies the 24 values into the slot fields
 * and has saveSlots commit them under keys such as moreappstitle3. The per-slot getters read only
 * those preference keys, never the fields, and fall back to bundled resources while a value
 * contains "none". A constructor must run before any static method, because the static icon
 * loaders get resources through the shared static context.
 */
package app.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import config.AppConstants;
import tarot.love.money.career.R;

public class MoreApps {

    /**
     * Static, so every instance shares it. Each constructor call replaces it, and the static icon
     * methods use whichever context was stored last.
     */
    static Context appContext;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String appId;
    /**
     * Read once in the constructor, so a later change to the stored languagelocale only affects
     * instances built afterwards.
     */
    String locale;

    public MoreApps(Context context) {
        MoreApps.appContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(MoreApps.appContext);
        editor = prefs.edit();
        appId = MoreApps.appContext.getResources().getString(R.string.appId);
        locale = prefs.getString("languagelocale", LocaleHelper.getLanguageOrDefault());
    }

    /**
     * Slot fields, where "none" marks an unfilled value. Only the fetch thread writes them and
     * only saveSlots reads them.
     */
    private String icon0 = "none";
    private String title0 = "none";
    private String uri0 = "none";
    private String font0 = "none";

    private String icon1 = "none";
    private String title1 = "none";
    private String uri1 = "none";
    private String font1 = "none";

    private String icon2 = "none";
    private String title2 = "none";
    private String uri2 = "none";
    private String font2 = "none";

    private String icon3 = "none";
    private String title3 = "none";
    private String uri3 = "none";
    private String font3 = "none";

    private String icon4 = "none";
    private String title4 = "none";
    private String uri4 = "none";
    private String font4 = "none";

    private String icon5 = "none";
    private String title5 = "none";
    private String uri5 = "none";
    private String font5 = "none";

    /**
     * Never returns the result of a failed download. Any exception from downloadIconDrawable is
     * logged and replaced by the bundled icon_more drawable. The download itself runs on the
     * calling thread.
     */
    public static Drawable loadIconDrawable(String icon) {

        Drawable drawableImage;
        try {
            drawableImage = downloadIconDrawable(icon);
        } catch (Exception e) {
            Log.i(AppConstants.LOG_TAG, "MoreApps.loadIconDrawable() error: " + e);
            drawableImage = appContext.getResources().getDrawable(R.drawable.icon_more);
        }

        return drawableImage;
    }

    public static String buildIconUrl(String icon) {
        // The icon name becomes a PNG file name under a fixed icons path; e.g. "tarot2" gives a
        // path ending in /_icons/tarot2.png. The name is inserted as is, so it must already be
        // usable in a URL path.
        return "https://ads.example/ads/_icons/" + icon + ".png";
    }

    private JSONObject fetchConfig() {
        try {
            StringBuilder result = new StringBuilder();
            // The path puts appId on both sides of the locale; e.g. appId "abc" with locale "fr"
            // requests abc/fr/abc.txt, so each language has its own config file.
            URL url = new URL("https://ads.example/ads/" + appId + "/" + locale + "/" + appId + ".txt");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");

            // Lines are appended without their line breaks before parsing, which JSON accepts
            // because breaks between tokens are only whitespace.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            rd.close();
            return new JSONObject(result.toString());
        } catch (Exception e) {
            System.out.println("Error:" + e);
            return null;
        }
    }

    /**
     * Propagates IOException to its caller, unlike loadIconDrawable, which catches it and
     * substitutes the bundled icon.
     */
    public static Drawable downloadIconDrawable(String icon) throws IOException {
        String url = buildIconUrl(icon);
        HttpURLConnection httpcon = (HttpURLConnection) new URL(url).openConnection();
        httpcon.connect();
        InputStream inputStream = httpcon.getInputStream();
        Bitmap b = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        return new BitmapDrawable(appContext.getResources(), b);
    }

    /**
     * Returns "astro" when the slot's font is unset or contains "none", so getTypeface then picks
     * the body font.
     */
    public String getFontName(int slot) {
        if (prefs.getString("moreappsfont" + slot, "none").contains("none")) {
            return "astro";
        } else {
            return prefs.getString("moreappsfont" + slot, "none");
        }
    }

    /**
     * Matching is by substring, and "astro" is tested first. A name containing "meta" but not
     * "astro" gets the title font; every other name, unknown ones included, gets the body font.
     */
    public Typeface getTypeface(int slot) {
        Typeface face;
        if (getFontName(slot).contains("astro")) {
            face = FontHolder.bodyFont;
        } else if (getFontName(slot).contains("meta")) {
            face = FontHolder.titleFont;
        } else {
            face = FontHolder.bodyFont;
        }
        return face;
    }

    /**
     * An unset slot gives the bundled icon_more with no network access. A set slot is downloaded
     * on the calling thread through loadIconDrawable.
     */
    public Drawable getIconDrawable(int slot) {
        Drawable drawableImage;
        String icon = prefs.getString("moreappsicon" + slot, "none");
        if (icon.contains("none")) {
            drawableImage = appContext.getResources().getDrawable(R.drawable.icon_more);
        } else {
            drawableImage = loadIconDrawable(icon);
        }
        return drawableImage;
    }

    // Loads the slot data on a background thread and stores it in the preferences.
    public void fetchMoreApps() {
        new Thread(new Runnable() {
            public void run() {
                // fetchConfig blocks on the network, hence the separate thread. fetchMoreApps
                // returns before the preferences change, so getters keep serving the old or
                // default values until the commit.
                JSONObject parsedConfig = fetchConfig();
                if (parsedConfig != null) {
                    try {

                        // get() throws on a missing key, and then nothing is saved.
                        icon0 = parsedConfig.get("icon0").toString();
                        title0 = parsedConfig.get("title0").toString();
                        uri0 = parsedConfig.get("uri0").toString();
                        font0 = parsedConfig.get("font0").toString();

                        icon1 = parsedConfig.get("icon1").toString();
                        title1 = parsedConfig.get("title1").toString();
                        uri1 = parsedConfig.get("uri1").toString();
                        font1 = parsedConfig.get("font1").toString();

                        icon2 = parsedConfig.get("icon2").toString();
                        title2 = parsedConfig.get("title2").toString();
                        uri2 = parsedConfig.get("uri2").toString();
                        font2 = parsedConfig.get("font2").toString();

                        icon3 = parsedConfig.get("icon3").toString();
                        title3 = parsedConfig.get("title3").toString();
                        uri3 = parsedConfig.get("uri3").toString();
                        font3 = parsedConfig.get("font3").toString();

                        icon4 = parsedConfig.get("icon4").toString();
                        title4 = parsedConfig.get("title4").toString();
                        uri4 = parsedConfig.get("uri4").toString();
                        font4 = parsedConfig.get("font4").toString();

                        icon5 = parsedConfig.get("icon5").toString();
                        title5 = parsedConfig.get("title5").toString();
                        uri5 = parsedConfig.get("uri5").toString();
                        font5 = parsedConfig.get("font5").toString();
                        // Only a complete config replaces the stored slots; a failed fetch or
                        // parse keeps them.
                        saveSlots();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the stored title, or the moreapps_default_title string when the slot was never saved
     * or holds "none".
     */
    public String getTitle(int slot) {
        String titleSlot;
        titleSlot = prefs.getString("moreappstitle" + slot, "none");
        if (titleSlot.contains("none")) {
            titleSlot = appContext.getString(R.string.moreapps_default_title);
        }
        return titleSlot;
    }

    /**
     * Uses the same fallback as getTitle, with moreapps_default_uri as the default link.
     */
    public String getUri(int slot) {
        if (prefs.getString("moreappsuri" + slot, "none").contains("none")) {
            return appContext.getString(R.string.moreapps_default_uri);
        } else {
            return prefs.getString("moreappsuri" + slot, "none");
        }
    }

    /**
     * True only when all four slot-0 values are stored and none of them contains "none". For
     * example, a stored icon and title with an unset font still gives false. Slots 1 to 5 are not
     * checked.
     */
    public Boolean isFirstSlotSet() {
        Boolean firstSlotIsSet;
        if (prefs.getString("moreappsicon" + 0, "none").contains("none") || prefs.getString("moreappstitle" + 0, "none").contains("none")
                || prefs.getString("moreappsuri" + 0, "none").contains("none") || prefs.getString("moreappsfont" + 0, "none").contains("none")) {
            firstSlotIsSet = false;
        } else {
            firstSlotIsSet = true;
        }
        return firstSlotIsSet;
    }

    /**
     * Writes all 24 fields, including any still holding "none", so calling this before a
     * successful fetch resets every slot to its defaults. commit() writes synchronously;
     * fetchMoreApps calls it on its background thread.
     */
    public void saveSlots() {
        editor.putString("moreappsicon0", icon0);
        editor.putString("moreappstitle0", title0);
        editor.putString("moreappsuri0", uri0);
        editor.putString("moreappsfont0", font0);

        editor.putString("moreappsicon1", icon1);
        editor.putString("moreappstitle1", title1);
        editor.putString("moreappsuri1", uri1);
        editor.putString("moreappsfont1", font1);

        editor.putString("moreappsicon2", icon2);
        editor.putString("moreappstitle2", title2);
        editor.putString("moreappsuri2", uri2);
        editor.putString("moreappsfont2", font2);

        editor.putString("moreappsicon3", icon3);
        editor.putString("moreappstitle3", title3);
        editor.putString("moreappsuri3", uri3);
        editor.putString("moreappsfont3", font3);

        editor.putString("moreappsicon4", icon4);
        editor.putString("moreappstitle4", title4);
        editor.putString("moreappsuri4", uri4);
        editor.putString("moreappsfont4", font4);

        editor.putString("moreappsicon5", icon5);
        editor.putString("moreappstitle5", title5);
        editor.putString("moreappsuri5", uri5);
        editor.putString("moreappsfont5", font5);
        editor.commit();
    }
}
