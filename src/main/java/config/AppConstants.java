/*
 * Compile-time flags and values read across the app: the log tag, the splash delay in
 * milliseconds, and switches for debug, ads, rating and billing.
 */
package config;

public abstract class AppConstants {
    public static final String LOG_TAG = "tarot";
    public static final long SPLASH_DELAY_MS = 2000;
    public static final boolean DEBUG_BUILD = false;
    public static final boolean ADS_DISABLED = false;
    public static final boolean RATE_DISABLED = false;
    // Both stay false: true would pass the purchase.
    public static final boolean skipBilling = false;
    public static final boolean DEFAULT_IS_PREMIUM = false;
}
