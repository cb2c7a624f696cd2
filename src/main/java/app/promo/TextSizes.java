/*
 * Maps a screen-size key to text sizes and one scale factor for the different text roles of the
 * screens. Every method runs the same three substring tests on the key in the order normal, large,
 * xlarge, and each match overwrites the value set before it, so that order alone picks the bucket.
 * A key that matches none of them, such as a small-screen key, keeps the starting value, which
 * equals the normal value in every method. Only getDensitySize also takes the screen height, and
 * it holds two such tables. A null key throws NullPointerException at the first contains call.
 */
package app.promo;

/**
 * Size lookups by screen size qualifier. Later matches take precedence,
 * so "xlarge" (which also contains "large") wins over "large".
 */
public abstract class TextSizes {
    /**
     * Trace for "xlarge-hdpi 125": the normal test fails, the large test matches and sets 24, then
     * the xlarge test matches and sets 31, which is returned. With the last two tests swapped,
     * every xlarge key would return 24.
     */
    public static int getPrimarySize(String screenSizeKey) {
        int size = 18;
        if (screenSizeKey.contains("normal")) {
            size = 18;
        }
        if (screenSizeKey.contains("large")) {
            size = 24;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 31;
        }
        return size;
    }

	/**
	 * Heights up to and including 1800 use the smaller table, and anything above uses the larger
	 * one: a normal key gives 15 at 1800 and 19 at 1801. The height is compared as given, in
	 * whatever unit the caller passes.
	 */
	public static int getDensitySize(String screenSizeKey, float screenHeight) {
        int size = 15;
        if (screenHeight <= 1800) {
            if (screenSizeKey.contains("normal")) {
                size = 15;
            }
            if (screenSizeKey.contains("large")) {
                size = 21;
            }
            if (screenSizeKey.contains("xlarge")) {
                size = 26;
            }
        } else {
            if (screenSizeKey.contains("normal")) {
                size = 19;
            }
            if (screenSizeKey.contains("large")) {
                size = 26;
            }
            if (screenSizeKey.contains("xlarge")) {
                size = 34;
            }
        }
        return size;
	}

	public static int getSecondarySize(String screenSizeKey) {
        int size = 18;
        if (screenSizeKey.contains("normal")) {
            size = 18;
        }
        if (screenSizeKey.contains("large")) {
            size = 26;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 34;
        }
        return size;
    }
    
	public static int getTertiarySize(String screenSizeKey) {
        int size = 12;
        if (screenSizeKey.contains("normal")) {
            size = 12;
        }
        if (screenSizeKey.contains("large")) {
            size = 18;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 24;
        }
        return size;
    }

	public static int getQuaternarySize(String screenSizeKey) {
        int size = 14;
        if (screenSizeKey.contains("normal")) {
            size = 14;
        }
        if (screenSizeKey.contains("large")) {
            size = 20;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 26;
        }
        return size;
    }

	public static int getQuinarySize(String screenSizeKey) {
        int size = 13;
        if (screenSizeKey.contains("normal")) {
            size = 13;
        }
        if (screenSizeKey.contains("large")) {
            size = 17;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 22;
        }
        return size;
    }

	/**
	 * These sizes grow in equal steps of 10 across the buckets (10, 20, 30), unlike the other
	 * tables.
	 */
	public static int getSenarySize(String screenSizeKey) {
        int size = 10;
        if (screenSizeKey.contains("normal")) {
            size = 10;
        }
        if (screenSizeKey.contains("large")) {
            size = 20;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 30;
        }
        return size;
    }

	public static int getSeptenarySize(String screenSizeKey) {
        int size = 20;
        if (screenSizeKey.contains("normal")) {
            size = 20;
        }
        if (screenSizeKey.contains("large")) {
            size = 28;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 38;
        }
        return size;
    }

    public static int getOctonarySize(String screenSizeKey) {
        int size = 14;
        if (screenSizeKey.contains("normal")) {
            size = 14;
        }
        if (screenSizeKey.contains("large")) {
            size = 18;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 24;
        }
        return size;
    }

    public static int getNonarySize(String screenSizeKey) {
        int size = 18;
        if (screenSizeKey.contains("normal")) {
            size = 18;
        }
        if (screenSizeKey.contains("large")) {
            size = 24;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 30;
        }
        return size;
    }

	/**
	 * Unlike the sizes, the factor falls as the bucket grows: 0.80 for normal or unmatched keys,
	 * 0.68 for large and 0.60 for xlarge, so the biggest bucket gets the smallest multiplier.
	 */
	public static float getScaleFactor(String screenSizeKey) {
        float scale = 0.80f;
        if (screenSizeKey.contains("normal")) {
            scale = 0.80f;
        }
        if (screenSizeKey.contains("large")) {
            scale = 0.68f;
        }
        if (screenSizeKey.contains("xlarge")) {
            scale = 0.60f;
        }
        return scale;
    }

	public static int getDenarySize(String screenSizeKey) {
        int size = 16;
        if (screenSizeKey.contains("normal")) {
            size = 16;
        }
        if (screenSizeKey.contains("large")) {
            size = 23;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 31;
        }
        return size;
    }
    
	public static int getUndenarySize(String screenSizeKey) {
        int size = 18;
        if (screenSizeKey.contains("normal")) {
            size = 18;
        }
        if (screenSizeKey.contains("large")) {
            size = 26;
        }
        if (screenSizeKey.contains("xlarge")) {
            size = 34;
        }
        return size;
    }
}
