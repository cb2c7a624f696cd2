// Stand-in for the ad SDK's load error (not rebuilt here).
package M0;

public class l_2 {
}
