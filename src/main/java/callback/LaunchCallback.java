/*
 * An empty marker interface that declares no methods at all.
 */
package callback;

public interface LaunchCallback {
}
