// Stand-in for the billing library's purchase info (not rebuilt here).
package h3;

public class f_2 {
}
