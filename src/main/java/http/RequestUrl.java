/*
 * An empty class used as the type of a request's URL.
 */
package http;

public class RequestUrl {
}
