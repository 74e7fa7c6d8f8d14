/*
 * An empty class with no state or behaviour of its own.
 */
package bindings;

public class BindingState {
}
