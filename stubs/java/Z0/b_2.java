// Stand-in for the ad SDK's interstitial load callback (not rebuilt here): a failed, b loaded.
package Z0;

import M0.l_2;

public abstract class b_2 {
    public void a(l_2 error) {
    }

    public void b(Object ad) {
    }
}
