// Stand-in for the consent SDK's consent information (not rebuilt here): an update succeeds unless
// a test has set offline, and ads may always be requested.
package h2;

import android.app.Activity;

import java.util.function.Consumer;

public class c_2 {
    public static boolean offline;

    public void a(Activity activity, d_2 request, Runnable onSuccess, Consumer<e_2> onFailure) {
        if (offline) {
            onFailure.accept(new e_2());
        } else {
            onSuccess.run();
        }
    }

    public boolean b() {
        return true;
    }
}
