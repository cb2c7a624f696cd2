// Stand-in for the Firebase app (not rebuilt here): initialising does nothing.
package m2;

import android.content.Context;

public class f_2 {
    public static void q(Context context) {
    }
}
