// Stand-in for the ad SDK's show error (not rebuilt here).
package M0;

public class b_2 {
}
