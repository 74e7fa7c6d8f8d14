/*
 * Maps an info object to an event code and an enabled flag.
 */
package options;

public interface EventFlagSource {
    int getEventCode(Object info);

    boolean isEnabled(Object info);
}
