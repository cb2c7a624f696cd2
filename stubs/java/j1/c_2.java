// Stand-in for the app invite result (not rebuilt here): d() is its status, f() its intent.
package j1;

import android.content.Intent;

import o1.j_2;
import o1.m_2;

public class c_2 implements j_2 {
    private final Intent intent;

    public c_2(Intent intent) {
        this.intent = intent;
    }

    public m_2 d() {
        return new m_2();
    }

    public Intent f() {
        return intent;
    }
}
