// Stands in for the WebView support library reflection helper.
package org.chromium.support_lib_boundary.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class BoundaryInterfaceReflectionUtil {
    /** A proxy of the given interface that forwards every call to the handler; null for null. */
    public static <T> T castToSuppLibClass(Class<T> clazz, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler));
    }
}
