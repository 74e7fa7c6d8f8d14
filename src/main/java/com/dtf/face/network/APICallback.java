/*
 * Typed callback for an API result, or an error code and message.
 */
package com.dtf.face.network;

public interface APICallback<T> {
    void onSuccess(T result);

    void onError(String code, String msg, T extra);
}
