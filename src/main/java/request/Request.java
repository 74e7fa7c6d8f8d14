/*
 * A marker interface with no methods, produced by RequestFactory.
 */
package request;

public interface Request {
}
