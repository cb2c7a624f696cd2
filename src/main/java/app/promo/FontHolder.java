/*
 * Loads two typefaces from the app assets into static fields. Every new instance reloads them and
 * overwrites the fonts shared by all callers.
 */
package app.promo;

import android.content.Context;
import android.graphics.Typeface;

public class FontHolder {
	public static Typeface titleFont;
	public static Typeface bodyFont;

	public FontHolder(Context activity) {
		// Initialize fonts
		titleFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Metamorphous-Regular.otf");
		bodyFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Trajan-Pro-Bold.ttf");
	}
}
