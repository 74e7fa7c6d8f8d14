/*
 * An empty final class that declares no fields or methods.
 */
package guide;

public final class GuidePool {
}
