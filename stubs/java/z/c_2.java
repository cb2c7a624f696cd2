// Stand-in for the splash screen installer (not rebuilt here): nothing to do, as screen_splash is
// the splash.
package z;

import android.app.Activity;

public class c_2 {
    public static void c(Activity activity) {
    }
}
