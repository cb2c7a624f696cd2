// Stand-in for the play services status (not rebuilt here): never a success, as no invitation
// exists.
package o1;

public class m_2 {
    public boolean y() {
        return false;
    }
}
