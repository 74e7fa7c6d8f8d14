/*
 * Receives either one Serializable success value or an error message with a data map.
 */
package result;

import java.io.Serializable;
import java.util.HashMap;

public interface ResultHandler {
    void success(Serializable result);

    void error(String message, HashMap data);
}
