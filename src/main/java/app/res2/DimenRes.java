/*
 * Holds three dimension resource IDs from the app's generated Android R class as constants in this
 * package.
 */
package app.res2;

import tarot.love.money.career.R;

public abstract class DimenRes {
    public static final int dimenSmall = R.dimen.dimen_small;
    public static final int dimenMedium = R.dimen.dimen_medium;
    public static final int dimenLarge = R.dimen.dimen_large;
}
