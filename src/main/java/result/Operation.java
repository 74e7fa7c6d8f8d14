/*
 * An empty class that declares no fields or methods.
 */
package result;

public class Operation {
}
