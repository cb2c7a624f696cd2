// Stand-in for the play services result type (not rebuilt here).
package o1;

public interface j_2 {
}
