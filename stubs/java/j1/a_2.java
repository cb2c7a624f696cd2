// Stand-in for the app invite API (not rebuilt here): c is the API, d looks for an invitation and
// finds none.
package j1;

import android.app.Activity;
import android.content.Intent;

import o1.f_2;
import o1.g_2;

public class a_2 {
    public static final a_2 c = new a_2();
    public static final a_2 d = new a_2();

    public g_2 a(f_2 client, Activity activity, boolean autoLaunchDeepLink) {
        return new g_2(new c_2(new Intent()));
    }
}
