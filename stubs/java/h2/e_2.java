// Stand-in for the consent SDK's form error (not rebuilt here).
package h2;

public class e_2 {
}
