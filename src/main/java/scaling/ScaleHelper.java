package scaling;

/**
 * The layout that LayoutProvider builds; no member of it is called.
 */
public class ScaleHelper {
}
