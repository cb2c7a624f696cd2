/*
 * Static screen helpers: a size-and-density label with a scale number, the whole display's pixel
 * width and height, and the theme's action bar height. getScreenSizeKey combines the
 * configuration's screen-size bucket with the exact density constant. RateDialogs.getScreenScale
 * later matches only the bucket words in that label, and its dialogs multiply getScreenWidth by
 * the result.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class ScreenUtils {

    // Returns the screen size bucket and density, followed by a scale value, e.g. "normal-xhdpi 90".
    public static String getScreenSizeKey(Context context) {
        // An unmatched size bucket returns these starting values: with an undefined bucket, no
        // case runs and the result is " 20", an empty label followed by the scale.
        int screenScale = 20;
        String screenSize = "";
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // Only the listed density constants match. A device at another density, such as
                // 420 or 640 dpi, falls to the default branch and gets an "-unknown" label.
                switch (context.getResources().getDisplayMetrics().densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        // Small screens get scale 20 at every density.
                        screenScale = 20;
                        screenSize = "small-ldpi";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        screenScale = 20;
                        screenSize = "small-mdpi";
                        break;
                    case DisplayMetrics.DENSITY_TV:
                        screenScale = 20;
                        screenSize = "small-tvdpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        screenScale = 20;
                        screenSize = "small-hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        screenScale = 20;
                        screenSize = "small-xhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        screenScale = 20;
                        screenSize = "small-xxhdpi";
                        break;
                    default:
                        screenScale = 20;
                        screenSize = "small-unknown";
                        break;
                }
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                switch (context.getResources().getDisplayMetrics().densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        // Normal screens use 82, except tvdpi and xxhdpi at 96 and xhdpi at 90.
                        screenScale = 82;
                        screenSize = "normal-ldpi";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        screenScale = 82;
                        screenSize = "normal-mdpi";
                        break;
                    case DisplayMetrics.DENSITY_TV:
                        screenScale = 96;
                        screenSize = "normal-tvdpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        screenScale = 82;
                        screenSize = "normal-hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        screenScale = 90;
                        screenSize = "normal-xhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        screenScale = 96;
                        screenSize = "normal-xxhdpi";
                        break;
                    default:
                        screenScale = 82;
                        screenSize = "normal-unknown";
                        break;
                }
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                switch (context.getResources().getDisplayMetrics().densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        // Large screens use 78, except tvdpi, xhdpi and xxhdpi at 125; e.g. a
                        // large tvdpi screen returns "large-tvdpi 125".
                        screenScale = 78;
                        screenSize = "large-ldpi";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        screenScale = 78;
                        screenSize = "large-mdpi";
                        break;
                    case DisplayMetrics.DENSITY_TV:
                        screenScale = 125;
                        screenSize = "large-tvdpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        screenScale = 78;
                        screenSize = "large-hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        screenScale = 125;
                        screenSize = "large-xhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        screenScale = 125;
                        screenSize = "large-xxhdpi";
                        break;
                    default:
                        screenScale = 78;
                        screenSize = "large-unknown";
                        break;
                }
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                switch (context.getResources().getDisplayMetrics().densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        // Extra-large screens get 125 at every density.
                        screenScale = 125;
                        screenSize = "xlarge-ldpi";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        screenScale = 125;
                        screenSize = "xlarge-mdpi";
                        break;
                    case DisplayMetrics.DENSITY_TV:
                        screenScale = 125;
                        screenSize = "xlarge-tvdpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        screenScale = 125;
                        screenSize = "xlarge-hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        screenScale = 125;
                        screenSize = "xlarge-xhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        screenScale = 125;
                        screenSize = "xlarge-xxhdpi";
                        break;
                    default:
                        screenScale = 125;
                        screenSize = "xlarge-unknown";
                        break;
                }
                break;
        }
        // One space separates label and scale; e.g. a normal screen with an unlisted density
        // returns "normal-unknown 82".
        return screenSize + " " + screenScale;
    }

    public static int getScreenHeight() {
        // Resources.getSystem() needs no context and reports the whole display in pixels, not the
        // size of any window or dialog.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels with the activity's
     * display metrics. If the theme does not define the attribute, a fixed 90 px is returned at
     * any density.
     */
    public static int getActionBarHeight(Activity activity) {
        int abHeight;
        final TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            abHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        } else {
            abHeight = 90;
        }
        return abHeight;
    }
}
