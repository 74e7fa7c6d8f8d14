/*
 * Holds a set of components exactly as it was passed in.
 */
package componentset;

import java.util.Set;

public final class ComponentSetImpl {
    public final Set<?> components;

    public ComponentSetImpl(Set<?> components) {
        this.components = components;
    }
}
