/*
 * Copies a RequestBuilder's untyped fields into final, typed request fields, casting each one. The
 * header list is copied by HeadersBuilder.build, so later edits to the builder don't reach this
 * request.
 */
package http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.request.RequestBuilder;
import httpheaders.Headers;
import httpheaders.HeadersBuilder;

/** An immutable HTTP request. */
public class HttpRequest {
    public final RequestUrl url;
    public final String method;
    public final Headers headers;
    public final RequestContent body;
    public final Map tags;

    public HttpRequest(RequestBuilder builder) {
        this.url = (RequestUrl) builder.callback;
        this.method = (String) builder.method;
        this.headers = ((HeadersBuilder) builder.headersBuilder).build();
        this.body = (RequestContent) builder.body;
        Map map = (Map) builder.headers;
        // An empty map becomes the shared empty map; otherwise an insertion-ordered copy is
        // wrapped read-only.
        this.tags = map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap(map));
    }
}
