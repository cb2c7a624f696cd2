package app.res2;

public abstract class LayoutRes {
    public static final int layoutMain = R.layout.layout_main;
}
