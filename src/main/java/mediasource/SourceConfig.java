/*
 * An empty final class; PlayerImpl keeps the one passed to its constructor.
 */
package mediasource;

public final class SourceConfig {
}
