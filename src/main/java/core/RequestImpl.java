/*
 * Pairs a request mode with its options; both references are final after construction.
 */
package core;

import request.Request;

public final class RequestImpl implements Request {
    public final RequestMode mode;
    public final RequestOptions options;

    public RequestImpl(RequestMode mode, RequestOptions options) {
        this.mode = mode;
        this.options = options;
    }
}
