// Stand-in for the ad SDK's banner view (not rebuilt here): loading a banner shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import M0.g_2;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(g_2 request) {
    }
}
