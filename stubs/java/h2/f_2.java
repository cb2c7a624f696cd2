// Stand-in for the consent SDK's entry point (not rebuilt here): no form is ever needed.
package h2;

import android.app.Activity;
import android.content.Context;

import java.util.function.Consumer;

public class f_2 {
    public static c_2 a(Context context) {
        return new c_2();
    }

    public static void b(Activity activity, Consumer<e_2> onDismissed) {
        onDismissed.accept(null);
    }
}
