/*
 * Declares a long-to-long identityLong mapping and an untyped get accessor.
 */
package identity;

public interface IdentityProvider {
    long identityLong(long value);

    Object get();
}
