package app.res2;

import tarot.love.money.career.R;

/**
 * Holds two drawable resource IDs from the generated Android R class as constants.
 */
public abstract class DrawableRes {
    public static final int drawableFirst = R.drawable.drawable_first;
    public static final int drawableSecond = R.drawable.drawable_second;
}
