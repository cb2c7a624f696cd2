// Stand-in for the app invite reader (not rebuilt here): the deep link is the intent's data.
package j1;

import android.content.Intent;

public class d_2 {
    public static String a(Intent intent) {
        return intent.getDataString();
    }
}
