/*
 * An empty class that declares no fields or methods.
 */
package launch;

public class LaunchParams {
}
