/*
 * Looks up single components, component sets and providers by class.
 */
package components;

import java.util.Set;

public interface ComponentRegistry {
    Object get(Class<?> type);

    Set<?> getSet(Class<?> type);

    Object getProvider(Class<?> type);
}
