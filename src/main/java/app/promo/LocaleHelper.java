/*
 * Chooses and switches the app's display language among five two-letter codes.
 * getLanguageOrDefault checks the system language against that list and falls back to English.
 * showLanguageDialog sizes a dialog to the screen and wires one row per language to applyLanguage.
 * applyLanguage saves the choice under "languagelocale", calls SourceCache.fetchAll, updates the
 * resource configuration through setAppLocale and restarts at the splash activity. Sizes come from
 * static screen values on ActBaseDrawer, so those must be set before the dialog opens.
 */
package app.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ActBaseDrawer;
import com.ActSplash;

import java.util.Locale;

import tarot.love.money.career.R;

public abstract class LocaleHelper {

	/**
	 * Entries must stay exactly two characters, because isSupportedLanguage reads characters 0 and
	 * 1 of each one.
	 */
	public static final String[] supportedLanguages = {"en", "fr", "es", "de", "it"};	// Must be two letters

	public static String getLanguageOrDefault() {
		String systemLanguage = getSystemLanguage();
		if (!isSupportedLanguage(systemLanguage)) return "en";
		return systemLanguage;
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Only the first two characters are compared, so "de" and any longer code starting with "de"
	 * both match. A code shorter than two characters throws StringIndexOutOfBoundsException.
	 */
	public static Boolean isSupportedLanguage(String languageCode) {
		for (int i = 0; i < supportedLanguages.length; i++) {
			if (languageCode.charAt(0) == supportedLanguages[i].charAt(0) &&
					languageCode.charAt(1) == supportedLanguages[i].charAt(1)) return true;
		}
		return false;
	}

	public static void showLanguageDialog(final Context context, final SharedPreferences prefs) {

		final Dialog dialog = new Dialog(context, R.style.DialogRight);
		dialog.setContentView(R.layout.dialog_language);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		final LinearLayout llMain = (LinearLayout) dialog.findViewById(R.id.dialogMainContainer);
		// The dialog width is the screen width times a per-size factor, truncated by the cast. For
		// example, a factor of 0.8 on a 1080 px screen gives 864 px.
		final double scale = ActBaseDrawer.screenWidth * TextSizes.getScaleFactor(ActBaseDrawer.screenSizeKey);
		final int finalWidth = (int) scale;
		ViewGroup.LayoutParams lp = llMain.getLayoutParams();
		lp.width = finalWidth;
		llMain.setLayoutParams(lp);

		// Flag icons are square at 12 percent of the screen width. On a 1080 px screen that is
		// 129.6, truncated to 129 px.
		final int iconSize = (int) (0.12f * ActBaseDrawer.screenWidth);

		// Every language row repeats one pattern: a click dismisses the dialog and applies that
		// row's code, the label gets the same text size, and the flag gets iconSize on both sides.
		LinearLayout llDe = (LinearLayout) dialog.findViewById(R.id.languageGerman);
		llDe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				applyLanguage(context, prefs, "de");

			}
		});
		TextView txtDe = (TextView) dialog.findViewById(R.id.txtLanguageGermanName);
		float textSizeDe = TextSizes.getNonarySize(ActBaseDrawer.screenSizeKey);
		txtDe.setTextSize(textSizeDe);
		ImageView imgDe = (ImageView) dialog.findViewById(R.id.imgLanguageGerman);
		imgDe.getLayoutParams().width = iconSize;
		imgDe.getLayoutParams().height = iconSize;


		LinearLayout llEn = (LinearLayout) dialog.findViewById(R.id.languageEnglish);
		llEn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				applyLanguage(context, prefs, "en");

			}
		});
		TextView txtEn = (TextView) dialog.findViewById(R.id.txtLanguageEnglishName);
		float textSizeEn = TextSizes.getNonarySize(ActBaseDrawer.screenSizeKey);
		txtEn.setTextSize(textSizeEn);
		ImageView imgEn = (ImageView) dialog.findViewById(R.id.imgLanguageEnglish);
		imgEn.getLayoutParams().width = iconSize;
		imgEn.getLayoutParams().height = iconSize;


		LinearLayout llEs = (LinearLayout) dialog.findViewById(R.id.languageSpanish);
		llEs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				applyLanguage(context, prefs, "es");

			}
		});
		TextView txtEs = (TextView) dialog.findViewById(R.id.txtLanguageSpanishName);
		float textSizeEs = TextSizes.getNonarySize(ActBaseDrawer.screenSizeKey);
		txtEs.setTextSize(textSizeEs);
		ImageView imgEs = (ImageView) dialog.findViewById(R.id.imgLanguageSpanish);
		imgEs.getLayoutParams().width = iconSize;
		imgEs.getLayoutParams().height = iconSize;


		LinearLayout llFr = (LinearLayout) dialog.findViewById(R.id.languageFrench);
		llFr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				applyLanguage(context, prefs, "fr");

			}
		});
		TextView txtFr = (TextView) dialog.findViewById(R.id.txtLanguageFrenchName);
		float textSizeFr = TextSizes.getNonarySize(ActBaseDrawer.screenSizeKey);
		txtFr.setTextSize(textSizeFr);
		ImageView imgFr = (ImageView) dialog.findViewById(R.id.imgLanguageFrench);
		imgFr.getLayoutParams().width = iconSize;
		imgFr.getLayoutParams().height = iconSize;


		LinearLayout llIt = (LinearLayout) dialog.findViewById(R.id.languageItalian);
		llIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				applyLanguage(context, prefs, "it");

			}
		});
		TextView txtIt = (TextView) dialog.findViewById(R.id.txtLanguageItalianName);
		float textSizeIt = TextSizes.getNonarySize(ActBaseDrawer.screenSizeKey);
		txtIt.setTextSize(textSizeIt);
		ImageView imgIt = (ImageView) dialog.findViewById(R.id.imgLanguageItalian);
		imgIt.getLayoutParams().width = iconSize;
		imgIt.getLayoutParams().height = iconSize;


		dialog.show();
	}

	private static void applyLanguage(Context context, SharedPreferences prefs, String localeString) {
		// Save selected language
		SharedPreferences.Editor editLanguage = prefs.edit();

		// commit writes synchronously, so the key is stored before the splash activity is started
		// below.
		editLanguage.putString("languagelocale", localeString);
		editLanguage.commit();

		// Receives the newly chosen code before the locale switch and the restart.
		SourceCache.fetchAll(localeString);

		LocaleHelper.setAppLocale(context, localeString);

		// Restart from the splash screen so the new language is applied
		Intent i = new Intent(context, ActSplash.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing splash instance in the
		// task, so the flow starts over in the new language.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
		Toast.makeText(context, context.getString(R.string.restart_app), Toast.LENGTH_SHORT).show();
	}

	public static void setAppLocale(Context context, String localeCodeTwoDigit) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration config = res.getConfiguration();
		// The code is lowercased, so "DE" yields the same locale as "de". updateConfiguration
		// changes this context's Resources in place, so strings loaded afterwards use the new
		// locale.
		Locale l = new Locale(localeCodeTwoDigit.toLowerCase());
		config.locale = l;
		res.updateConfiguration(config, dm);
	}


}
