/*
 * Checks which languages LocaleHelper supports and how it falls back from the JVM default locale.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

public class LocaleHelperTest {

    @Test
    public void onlyTheFiveLanguagesAreSupportedByTheirFirstTwoLetters() {
        assertTrue(LocaleHelper.isSupportedLanguage("it"));
        // The three-letter "deu" passes on its first two letters, while "pt" and "ed" are
        // rejected.
        assertTrue(LocaleHelper.isSupportedLanguage("deu"));
        assertFalse(LocaleHelper.isSupportedLanguage("pt"));
        assertFalse(LocaleHelper.isSupportedLanguage("ed"));
    }

    @Test
    public void anUnsupportedDeviceLanguageFallsBackToEnglish() {
        Locale device = Locale.getDefault();
        // The default locale applies to the whole process, so it is restored in finally for the
        // tests that run later.
        try {
            Locale.setDefault(Locale.FRANCE);
            assertEquals("fr", LocaleHelper.getLanguageOrDefault());
            Locale.setDefault(new Locale("pt", "BR"));
            assertEquals("en", LocaleHelper.getLanguageOrDefault());
        } finally {
            Locale.setDefault(device);
        }
    }
}
