/*
 * An empty marker interface that declares no methods for implementers.
 */
package bridge;

public interface BridgeCallback {
}
