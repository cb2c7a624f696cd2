package app.res2;

import tarot.love.money.career.R;

/**
 * Holds the main layout resource ID from the generated Android R class.
 */
public abstract class LayoutRes {
    public static final int layoutMain = R.layout.layout_main;
}
