package app.promo;

/**
 * Size lookups by screen size qualifier. Later matches take precedence,
 * so "xlarge" (which also contains "large") wins over "large".
 */
public abstract class TextSizes {
    public static int getPrimarySize(String packageSizes) {
        int size = 18;
        if (packageSizes.contains("normal")) {
            size = 18;
        }
        if (packageSizes.contains("large")) {
            size = 24;
        }
        if (packageSizes.contains("xlarge")) {
            size = 31;
        }
        return size;
    }

	public static int getDensitySize(String packageSizes, float density) {
        int size = 15;
        if (density <= 1800) {
            if (packageSizes.contains("normal")) {
                size = 15;
            }
            if (packageSizes.contains("large")) {
                size = 21;
            }
            if (packageSizes.contains("xlarge")) {
                size = 26;
            }
        } else {
            if (packageSizes.contains("normal")) {
                size = 19;
            }
            if (packageSizes.contains("large")) {
                size = 26;
            }
            if (packageSizes.contains("xlarge")) {
                size = 34;
            }
        }
        return size;
	}

	public static int getSecondarySize(String packageSizes) {
        int size = 18;
        if (packageSizes.contains("normal")) {
            size = 18;
        }
        if (packageSizes.contains("large")) {
            size = 26;
        }
        if (packageSizes.contains("xlarge")) {
            size = 34;
        }
        return size;
    }
    
	public static int getTertiarySize(String packageSizes) {
        int size = 12;
        if (packageSizes.contains("normal")) {
            size = 12;
        }
        if (packageSizes.contains("large")) {
            size = 18;
        }
        if (packageSizes.contains("xlarge")) {
            size = 24;
        }
        return size;
    }

	public static int getQuaternarySize(String packageSizes) {
        int size = 14;
        if (packageSizes.contains("normal")) {
            size = 14;
        }
        if (packageSizes.contains("large")) {
            size = 20;
        }
        if (packageSizes.contains("xlarge")) {
            size = 26;
        }
        return size;
    }

	public static int getQuinarySize(String packageSizes) {
        int size = 13;
        if (packageSizes.contains("normal")) {
            size = 13;
        }
        if (packageSizes.contains("large")) {
            size = 17;
        }
        if (packageSizes.contains("xlarge")) {
            size = 22;
        }
        return size;
    }

	public static int getSenarySize(String packageSizes) {
        int size = 10;
        if (packageSizes.contains("normal")) {
            size = 10;
        }
        if (packageSizes.contains("large")) {
            size = 20;
        }
        if (packageSizes.contains("xlarge")) {
            size = 30;
        }
        return size;
    }

	public static int getSeptenarySize(String packageSizes) {
        int size = 20;
        if (packageSizes.contains("normal")) {
            size = 20;
        }
        if (packageSizes.contains("large")) {
            size = 28;
        }
        if (packageSizes.contains("xlarge")) {
            size = 38;
        }
        return size;
    }

    public static int getOctonarySize(String packageSizes) {
        int size = 14;
        if (packageSizes.contains("normal")) {
            size = 14;
        }
        if (packageSizes.contains("large")) {
            size = 18;
        }
        if (packageSizes.contains("xlarge")) {
            size = 24;
        }
        return size;
    }

    public static int getNonarySize(String packageSizes) {
        int size = 18;
        if (packageSizes.contains("normal")) {
            size = 18;
        }
        if (packageSizes.contains("large")) {
            size = 24;
        }
        if (packageSizes.contains("xlarge")) {
            size = 30;
        }
        return size;
    }

	public static float getScaleFactor(String packageSizes) {
        float scale = 0.80f;
        if (packageSizes.contains("normal")) {
            scale = 0.80f;
        }
        if (packageSizes.contains("large")) {
            scale = 0.68f;
        }
        if (packageSizes.contains("xlarge")) {
            scale = 0.60f;
        }
        return scale;
    }

	public static int getDenarySize(String packageSizes) {
        int size = 16;
        if (packageSizes.contains("normal")) {
            size = 16;
        }
        if (packageSizes.contains("large")) {
            size = 23;
        }
        if (packageSizes.contains("xlarge")) {
            size = 31;
        }
        return size;
    }
    
	public static int getUndenarySize(String packageSizes) {
        int size = 18;
        if (packageSizes.contains("normal")) {
            size = 18;
        }
        if (packageSizes.contains("large")) {
            size = 26;
        }
        if (packageSizes.contains("xlarge")) {
            size = 34;
        }
        return size;
    }
}
