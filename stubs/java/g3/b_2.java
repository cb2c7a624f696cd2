// Stand-in for the billing library's product type (not rebuilt here).
package g3;

public enum b_2 {
    INAPP
}
