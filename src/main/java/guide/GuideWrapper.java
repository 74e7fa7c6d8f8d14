/*
 * Wraps a single provider object of any type, set once at construction.
 */
package guide;

public final class GuideWrapper {
    public final Object provider;

    public GuideWrapper(Object provider) {
        this.provider = provider;
    }
}
