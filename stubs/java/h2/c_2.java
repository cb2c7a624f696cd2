// Stand-in for the consent SDK's consent information (not rebuilt here): an update always
// succeeds, and ads may always be requested.
package h2;

import android.app.Activity;

import java.util.function.Consumer;

public class c_2 {
    public void a(Activity activity, d_2 request, Runnable onSuccess, Consumer<e_2> onFailure) {
        onSuccess.run();
    }

    public boolean b() {
        return true;
    }
}
