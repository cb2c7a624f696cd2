/*
 * Pins ScreenUtils' key format for several qualifier sets, and the values that TextSizes and
 * RateDialogs read from such keys.
 */
package app.promo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen-size key and the sizes looked up by it, where "xlarge" also contains "large".
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSizesTest {

    @Test
    public void keyNamesTheSizeBucketAndDensityWithItsScale() {
        RuntimeEnvironment.setQualifiers("normal-xhdpi");
        // The key is the size bucket, a dash, the density name, a space and a number. A density
        // outside the known names, such as xxxhdpi, appears as "unknown".
        assertEquals("normal-xhdpi 90", ScreenUtils.getScreenSizeKey(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("large-mdpi");
        assertEquals("large-mdpi 78", ScreenUtils.getScreenSizeKey(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("xlarge-xxxhdpi");
        assertEquals("xlarge-unknown 125", ScreenUtils.getScreenSizeKey(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("small-ldpi");
        assertEquals("small-ldpi 20", ScreenUtils.getScreenSizeKey(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void xlargeWinsOverLarge() {
        assertEquals(31, TextSizes.getPrimarySize("xlarge-hdpi 125"));
        assertEquals(24, TextSizes.getPrimarySize("large-hdpi 78"));
        // A small key matches no bucket and keeps the default of 18.
        assertEquals(18, TextSizes.getPrimarySize("small-hdpi 20"));
        assertEquals(0.60f, TextSizes.getScaleFactor("xlarge-mdpi 125"), 0f);
        assertEquals(0.68f, TextSizes.getScaleFactor("large-mdpi 78"), 0f);
        // RateDialogs keeps its own table, which differs from getScaleFactor: 0.63 against 0.60
        // for xlarge and 0.78 against 0.80 for normal, with 0.75 for a key that has no bucket.
        assertEquals(0.63f, RateDialogs.getScreenScale("xlarge-mdpi 125"), 0f);
        assertEquals(0.68f, RateDialogs.getScreenScale("large-mdpi 78"), 0f);
        assertEquals(0.78f, RateDialogs.getScreenScale("normal-xhdpi 90"), 0f);
        assertEquals(0.75f, RateDialogs.getScreenScale(" 20"), 0f);
    }

    @Test
    public void tallScreensGetTheLargerDensitySizes() {
        // A height of exactly 1800 still uses the smaller table; one more picks the larger.
        assertEquals(15, TextSizes.getDensitySize("normal-hdpi 82", 1800));
        assertEquals(19, TextSizes.getDensitySize("normal-hdpi 82", 1801));
        assertEquals(34, TextSizes.getDensitySize("xlarge-hdpi 125", 2560));
    }
}
