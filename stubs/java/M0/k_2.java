// Stand-in for the ad SDK's full-screen callback (not rebuilt here): b dismissed, c failed to show, e shown.
package M0;

public abstract class k_2 {
    public void b() {
    }

    public void c(b_2 error) {
    }

    public void e() {
    }
}
