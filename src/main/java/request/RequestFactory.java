/*
 * Creates Request objects, either from a mode and options or with defaults.
 */
package request;

import core.RequestMode;
import core.RequestOptions;

public interface RequestFactory {
    Request createRequest(RequestMode mode, RequestOptions options);

    Request createDefaultRequest();
}
