/*
 * Holds one GuideContext in a public final field.
 */
package wrapper;

import guide.GuideContext;

public final class ComponentWrapper {
    public final GuideContext context;

    public ComponentWrapper(GuideContext context) {
        this.context = context;
    }
}
