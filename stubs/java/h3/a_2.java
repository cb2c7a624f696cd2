// Stand-in for the billing library's error (not rebuilt here): a() is its type.
package h3;

public class a_2 {
    public enum b_2 {
        ITEM_ALREADY_OWNED,
        BILLING_UNAVAILABLE
    }

    private final b_2 type;

    public a_2(b_2 type) {
        this.type = type;
    }

    public b_2 a() {
        return type;
    }
}
