/*
 * Lists the request modes; DEFAULT is the only value.
 */
package core;

public enum RequestMode {
    DEFAULT
}
