// Stand-in for the play services API client (not rebuilt here): it only tracks whether it is
// connected.
package o1;

import android.content.Context;

public class f_2 {
    private boolean connected;

    public static class a_2 {
        public a_2(Context context) {
        }

        public a_2 a(j1.a_2 api) {
            return this;
        }

        public f_2 b() {
            return new f_2();
        }
    }

    public void d() {
        connected = true;
    }

    public boolean j() {
        return connected;
    }

    public void e() {
        connected = false;
    }
}
