/*
 * Wraps one provider object so that it can be registered.
 */
package componentset;

public final class ComponentRegistration {
    public final Object provider;

    public ComponentRegistration(Object provider) {
        this.provider = provider;
    }
}
