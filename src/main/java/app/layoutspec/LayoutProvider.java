/*
 * Supplies ScaleHelper layouts, either for a given fixed flag or a default one.
 */
package app.layoutspec;

import scaling.ScaleHelper;

public interface LayoutProvider {
    ScaleHelper createLayout(boolean fixed);

    ScaleHelper createDefaultLayout();
}
