/*
 * Builds one component, drawing its dependencies from the given registry.
 */
package components;

public interface ComponentProvider {
    Object createComponent(ComponentRegistry registry);
}
