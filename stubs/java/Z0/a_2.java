// Stand-in for the ad SDK's interstitial ad (not rebuilt here): loading answers with an ad on the
// main looper, never at once; showing it reports shown, then dismissed.
package Z0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import M0.g_2;
import M0.k_2;

public class a_2 {
    private k_2 callback;

    public static void b(Context context, String adUnitId, g_2 request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.b(new a_2());
            }
        });
    }

    public void c(k_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
