/*
 * A marker interface with no methods, implemented by GuideImpl.
 */
package guide;

public interface GuideContext {
}
