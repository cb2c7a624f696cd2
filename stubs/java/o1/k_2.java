// Stand-in for the play services result callback (not rebuilt here).
package o1;

public interface k_2 {
    void a(j_2 result);
}
