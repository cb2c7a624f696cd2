// Stand-in for the play services pending result (not rebuilt here): it hands its result to the
// callback at once.
package o1;

public class g_2 {
    private final j_2 result;

    public g_2(j_2 result) {
        this.result = result;
    }

    public void b(k_2 callback) {
        callback.a(result);
    }
}
