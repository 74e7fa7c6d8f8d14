/*
 * An empty class that declares no fields or methods.
 */
package handlers;

public class HandlerState {
}
