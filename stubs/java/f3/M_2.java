// Stand-in for the billing library's client (not rebuilt here, no store to reach): every purchase
// answers unpaid, and no licence key is checked. A purchase reaches the listener only through a
// test's own call of deliverPurchase.
package f3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import h3.a_2;
import h3.f_2;

public class M_2 {
    private N_2 listener;

    public M_2(Context context, String licenceKey) {
    }

    public M_2 O0(List<String> productIds) {
        return this;
    }

    public M_2 Q() {
        return this;
    }

    public M_2 U() {
        return this;
    }

    public M_2 S() {
        return this;
    }

    public void N0(N_2 listener) {
        this.listener = listener;
    }

    public void J0(Activity activity, String productId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.c(M_2.this, new a_2(a_2.b_2.BILLING_UNAVAILABLE));
            }
        });
    }

    public void deliverPurchase(f_2 purchase) {
        listener.b(Collections.singletonList(purchase));
    }
}
