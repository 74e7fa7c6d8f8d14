package facadeverify;

/** Result of one HTTP request. Error code -3 means a timeout. */
public interface NetworkCallback {
    void onSuccess(int status, String body, Object extra, String url);

    void onError(int code, String msg, Object extra, String url);
}
