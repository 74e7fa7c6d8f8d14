/*
 * An empty class used as the type of a request's body.
 */
package http;

public class RequestContent {
}
